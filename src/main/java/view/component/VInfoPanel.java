/*
 * Builds a panel with a tinted title bar on top and a scrollable, vertically stacked body below.
 * Callers set the title once or more, then append headings, spacers and VFormPanel sections to the
 * body in display order. Everything except the title goes into the body inside the scroll pane
 * rather than into this panel itself.
 */
package view.component;

import controller.CUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class VInfoPanel extends JPanel {
	
	protected JPanel header = new JPanel();
	protected JPanel body = new JPanel();
	
	public VInfoPanel() {
		
		body.setBorder(new EmptyBorder(10, 10, 0, 0));
		body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
		body.setBackground(new Color(0xFFF5EE));
		
		//hlavicka informacneho okna
		header.setBackground(new Color(0xD2B48C));
		header.setBorder(new MatteBorder(0, 0, 1, 0, new Color(128, 128, 128)));			
		setLayout(new BorderLayout(0, 0));
		add(header, BorderLayout.NORTH);
		header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
				
		// jedno scroll okno obsahuje vsetky info panely --------------------------------------
	    JScrollPane scrollPane = new JScrollPane();
	    // A unit increment of 16 pixels makes wheel and arrow scrolling move a useful distance
	    // instead of the default small step.
	    scrollPane.getVerticalScrollBar().setUnitIncrement(16);	// nastavenie korisku scrollu
	    scrollPane.setBorder(null);	    
	    scrollPane.setViewportView(body);	    	    
		add(scrollPane, BorderLayout.CENTER);
	}
	
	
	public void setHeader(String title) {
		
		// Clearing the header first means each call replaces the previous title instead of adding
		// another label.
		header.removeAll();
    	JLabel label = new JLabel(title,SwingConstants.LEADING);
    	label.setBorder(new EmptyBorder(2, 5, 2, 0));
    	label.setFont(new Font("Tahoma", Font.BOLD, 11));
    	header.add(label);
	}
	
	public void addHeading(String text) {
		
        // Each heading is a 10-pixel gap, a label and a separator, so consecutive headings are
        // spaced apart.
        body.add(Box.createVerticalStrut(10));
        JLabel headingLabel = new JLabel(CUtil.toUpperCaseFirst(text));
        headingLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        
        // sirka separatora natiahnutia na celu dlzku panela
    	Dimension d = separator.getPreferredSize();
        // Giving the separator its full maximum width with its preferred height lets the vertical
        // BoxLayout stretch it across the body without making it taller.
        d.width = separator.getMaximumSize().width;
        separator.setMaximumSize(d);

        body.add(headingLabel);
        body.add(separator);		
	}
	
	public void addHeading2(String name) {

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout (new BoxLayout(headerPanel, BoxLayout.X_AXIS));				

		JLabel label = new JLabel(name);
		headerPanel.add(label);
		body.add(headerPanel);
	}	

    	
	public void addSpace(int padding) {
		body.add(Box.createVerticalStrut(padding));
	}	
	
	/**
	 * This overload is chosen only when the argument's static type is VFormPanel. Such a panel
	 * goes into the scrolling body, whereas a plain Component reaches JPanel.add and lands on this
	 * panel itself.
	 */
	public void add(VFormPanel formPanel) {
		body.add(formPanel);
	}

}
