/*
 * Builds, in a single constructor pass, a titled panel that lists the entries of a LinkedHashMap
 * as bold label / plain value rows inside a scroll pane. Rows are appended in the map's insertion
 * order. The two-column SpringLayout grid is built once after all rows exist.
 */
package view.component;

import controller.CUtil;
import controller.SpringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class VInfoPanelOld extends JPanel{
	
	protected JPanel body = new JPanel();
	protected JPanel header = new JPanel();
	/**
	 * Counts rows added by addRow. The final compact grid needs it to equal half the body's
	 * component count.
	 */
	protected int rowCount = 0;
	
	public VInfoPanelOld(String title, LinkedHashMap<String, String> rows) {
		
		setLayout(new BorderLayout(0, 0));
		
		// vypise informacie do scrollovaci okna aby bolo jednotne s ostatnymi
		// priecinkami ---------------------------------------------------------
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);		

		body.setBackground(new Color(0xFFF5EE));
		body.setBorder(new EmptyBorder(0, 10, 0, 0));
		body.setLayout(new SpringLayout());
		scrollPane.setViewportView(body);
		add(scrollPane, BorderLayout.CENTER);

		// hlavicka -------------------------------------------------------------
		header.setBackground(new Color(0xD2B48C));
		header.setBorder(new MatteBorder(0, 0, 1, 0, new Color(128, 128, 128)));		
		header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
		
		JLabel label = new JLabel(title, SwingConstants.LEADING);
		label.setBorder(new EmptyBorder(2, 5, 2, 0));
        label.setFont(new Font("Tahoma", Font.BOLD, 11));
		header.add(label);
		add(header, BorderLayout.NORTH);

		// label and value columns ---------------------------------
		Iterator it = rows.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = rows.get(key);
			addRow(key, value);
		}	
		// The grid is built only here, so any rows added after construction would also need this
		// call repeated to be positioned.
		SpringUtilities.makeCompactGrid(body, rowCount, 2, 5, 5, 5, 5);	
	}
	
	protected void addRow(String rowLabel, String rowValue)	{
		
		// Each label is passed through CUtil.toUpperCaseFirst, gets " : " appended, and is
		// right-aligned against the value column.
		JLabel rowLabelComponent = new JLabel(CUtil.toUpperCaseFirst(rowLabel)+" : ",SwingConstants.TRAILING);
		rowLabelComponent.setFont(new Font("Tahoma", Font.BOLD, 11));
		body.add(rowLabelComponent);
		body.add(new JLabel(rowValue));
		rowCount ++;
	}	
}
