/*
 * Provides a modal dialog base that subclasses fill with an optional row of file pickers at the
 * top, a two-column label/value form in the middle and a row of buttons at the bottom. Each button
 * carries an integer result code in its action command. Pressing a button stores that code and
 * disposes the dialog. getResult packs, centres and shows the dialog, blocks until it closes, and
 * returns the stored code. Rows must be added before getResult, because the form grid is built
 * from the running row count when the dialog is packed.
 */
package view.component;

import controller.CUtil;
import controller.SpringUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class VDialog extends JDialog 
	implements ActionListener {
	
	protected Frame parent;
	
	public static final int RESULT_OK = 1; 
	public static final int RESULT_CANCEL = 2; 
	public static final int RESULT_FILE = 3; 

	/**
	 * Starts as RESULT_CANCEL, so a dialog closed without pressing any button reports cancel.
	 */
	protected int result = RESULT_CANCEL; 
	protected JPanel bodyPanel = new JPanel();
	protected JPanel buttonPanel = new JPanel();	
	protected JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));	
		
	/**
	 * Counts form rows. Each row adds exactly two components to bodyPanel, which the grid built in
	 * makeForm relies on.
	 */
	protected int rowCount = 0;
	 
	public VDialog(Frame parent, String title) {
		
		super(parent, true);
		this.parent = parent;
		setTitle(title);
	    
		// The custom policy limits Tab focus to text fields and buttons inside this dialog.
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(new myFocusTraversalPolicy());
		
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		// Right-to-left orientation puts the first added button at the right edge, and later
		// buttons extend leftward.
		buttonPanel.setComponentOrientation (ComponentOrientation.RIGHT_TO_LEFT); 	
		buttonPanel.setBorder(new EmptyBorder(5,5,5,5));
		
	    bodyPanel.setBorder(new EmptyBorder(0,20,0,0));	    
	    filePanel.setBorder(new EmptyBorder(0,20,0,0));	    
	    
	    CUtil.setComponentBorder(filePanel, "filePanel");
	    CUtil.setComponentBorder(bodyPanel, "bodyPanel");
	    CUtil.setComponentBorder(buttonPanel, "buttonPanel");	    
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(filePanel, BorderLayout.NORTH);
		getContentPane().add(bodyPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
	}
		
	public int getResult() {
		packForm();
		// Because the dialog is modal, this call blocks until close disposes it, so the result
		// read next is the one set by the button.
		setVisible(true);		// modal object	
		return result;
	}

	protected void close(int result) {
		this.result = result;
		dispose(); 
	}	
	
	// BODY metody ---------------------------------------------------------
	public void addFormRow(String label, String value) {
		addFormRow(label, new JLabel(value));
	}
	
	public void addFormRow(String label, Component component) {
		
		JLabel labelComponent = new JLabel(label,SwingConstants.TRAILING);
		addFormRow(labelComponent, component);
	}	
	public void addFormRow(JLabel labelComponent, Component component) {
		
		// Capping the maximum size at the preferred size keeps the value component from stretching
		// to fill its grid cell.
		component.setMaximumSize(component.getPreferredSize());
		bodyPanel.add(labelComponent);
		bodyPanel.add(component);
		rowCount++;
	}	
	
	// FILE metody ---------------------------------------------------------
	public void addFileRow(String label, Component textField, Component button) {
		JLabel labelComponent = new JLabel(label,SwingConstants.TRAILING);
		addFileRow(labelComponent, textField, button);
	}
	
	public void addFileRow(JLabel labelComponent, Component textField, Component button) {
		
		labelComponent.setMaximumSize(labelComponent.getPreferredSize());
		filePanel.add(labelComponent);
		// File-row text fields and buttons get fixed preferred sizes of 100x20 and 55x20 so the
		// right-aligned flow row stays compact.
		textField.setPreferredSize(new Dimension(100,20));
		filePanel.add(textField);
		button.setPreferredSize(new Dimension(55,20));
		filePanel.add(button);
	}	
	
	public void makeForm() {
		// label and value columns
		bodyPanel.setLayout(new SpringLayout());
		// Lays bodyPanel out as rowCount rows by 2 columns with 5-pixel padding. With 3 form rows,
		// it expects 6 components in label, value order.
		SpringUtilities.makeCompactGrid(bodyPanel, rowCount, 2, 5, 5, 5, 5);		
	}
	
	// BUTTON metody ---------------------------------------------------------
	public JButton addButton(String name, int returnValue) {		
		
		JButton btn = new JButton(name);
		addButton(btn, returnValue);
		return btn;
	}
	
	public void addButton(JButton btn, int returnValue) {		
		
		// The result code travels as the action command string and is parsed back in
		// actionPerformed. Any button whose command is not an integer would make parseInt throw.
		btn.setActionCommand(Integer.toString(returnValue));
		btn.addActionListener(this);
		buttonPanel.add(btn);
		// A 5-pixel strut follows each button to separate it from the next one.
		buttonPanel.add(Box.createHorizontalStrut(5));
	}
	
	public void actionPerformed(ActionEvent ae) {  
		close(Integer.parseInt(ae.getActionCommand()));
	}	

	// pomocne metody -------------------------------------------------------
	// nastavenie dialogu na centralnu poziciu dialogu
	protected void makeCentered() {
		
		// Centres the dialog over the parent. A parent 800 wide and a dialog 300 wide give
		// leftPadding (800-300)/2 = 250. If the dialog is larger than the parent in either
		// direction, that padding stays 0 and the dialog aligns to the parent's edge. The parent
		// must not be null.
		int leftPadding = 0, topPadding = 0;
		
		if (parent.getWidth() > this.getWidth()) {
			leftPadding = (parent.getWidth() - this.getWidth())/2;
		}
		if (parent.getHeight() > this.getHeight()) {
			topPadding = (parent.getHeight() - this.getHeight())/2;
		}
		
		setBounds(parent.getX() + leftPadding, parent.getY() + topPadding, this.getWidth(), this.getHeight());		
	}	

	public void packForm() {
		setResizable(false);
		// The grid must exist before pack measures preferred sizes, and centring must follow pack
		// because it reads the packed width and height.
		makeForm();
		pack(); 	// vupocita rozmery
		makeCentered();				
	}
	
	class myFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy
	{
		protected boolean accept(Component aComp)
		{
			// Focus is accepted only for text fields and buttons, and then only if the default
			// policy also accepts them, so labels and panels are skipped.
			if(aComp instanceof JTextField || aComp instanceof JButton)
				return super.accept(aComp);
			else
				return false;
		}
	}
}
