/*
 * Builds a two-column label/value grid on a tinted background using SpringLayout. Every added row
 * puts two components into the panel and bumps rowCount. It then calls pack, which re-applies the
 * compact grid, so the panel stays laid out after each addition. Header rows and plain rows share
 * the same grid and counter.
 */
package view.component;

import controller.SpringUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

public class VFormPanel  extends JPanel{
	
	public static final Color BODY_COLOR =  new Color(0xFFF5EE);
	
	/**
	 * Number of label/value pairs added. The grid in pack assumes exactly twice this many child
	 * components.
	 */
	protected int rowCount = 0;
	
	public VFormPanel() {
		
		// vlozenie do Spring layout panela ------------------------------------------------
		SpringLayout springLayout = new SpringLayout();
		
		setLayout(springLayout);
		setAlignmentX(Component.LEFT_ALIGNMENT);
		setBackground(BODY_COLOR);
	}

	public VFormPanel(LinkedHashMap<String, String> rows) {
		this();
		addRow(rows);
	}
	
	/**
	 * Unlike Window.pack, this only rebuilds the SpringLayout constraints as rowCount rows by 2
	 * columns with 5-pixel gaps.
	 */
	public void pack() {
		SpringUtilities.makeCompactGrid(this, rowCount, 2, 5, 5, 5, 5);	
	}
		
	public void addRow(String rowLabel, String rowValue) {
		
		// The label text gets " :" appended and is right-aligned toward the value column.
		JLabel label = new JLabel(rowLabel + " :",SwingConstants.TRAILING);
		label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		add(label);
		
		JPanel valuePanel = new JPanel();
		valuePanel.setBackground(Color.WHITE);
		valuePanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.X_AXIS));
		
		// A read-only JTextField shows the value so it can be selected and copied. The fixed
		// 1000x20 minimum and maximum let the field span wide values, while the glue fills any
		// leftover space.
		JTextField valueLabel = new JTextField(rowValue);
		valueLabel.setMinimumSize(new Dimension(1000,20));
		valueLabel.setMaximumSize(new Dimension(1000,20));
		valueLabel.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 1));
		valueLabel.setEditable(false);
		valueLabel.setBackground(Color.WHITE);	
		valuePanel.add(valueLabel);
		valuePanel.add(Box.createHorizontalGlue());
		
		add(valuePanel);
		rowCount ++;
		pack();		
	}
	
	/**
	 * Header rows have a bold label and value on the panel's own colour, each underlined by a
	 * 2-pixel light grey bottom border, and use one grid row like a normal row.
	 */
	public void addRowHeader(String rowLabel, String rowValue) {
		
		JPanel labelPanel = new JPanel();
		labelPanel.setBackground(BODY_COLOR);
		labelPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY));
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
		
		JLabel label = new JLabel(rowLabel,SwingConstants.TRAILING);
		label.setFont(new Font("Tahoma", Font.BOLD, 11));
		label.setForeground(Color.DARK_GRAY);
		labelPanel.add(label);
		
		JPanel valuePanel = new JPanel();
		valuePanel.setBackground(BODY_COLOR);
		valuePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY));
		valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.X_AXIS));
		
		JLabel valueLabel = new JLabel(rowValue);
		valueLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		valueLabel.setForeground(Color.DARK_GRAY);
		valueLabel.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 1));
		valuePanel.add(valueLabel);
		valuePanel.add(Box.createHorizontalGlue());

		add(labelPanel);
		add(valuePanel);
		
		rowCount ++;
		pack();		
	}
	
	public void addRow(LinkedHashMap<String, String> row) {
		
		// The map's insertion order fixes the row order, because LinkedHashMap iterates keys in
		// the order they were inserted.
		Iterator it = row.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = row.get(key);
			addRow(key, value);
		}		
	}
}
