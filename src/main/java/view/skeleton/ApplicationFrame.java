/*
 * Builds the main window, giving the content panel and menu bar the same action listener so their
 * commands reach one handler, and centres a 900 by 400 frame on the screen.
 */
package view.skeleton;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import model.MIcon;

/* 
 * Main application window:
 *	 - holds VContentPanel as its contentPane,
 *	 - uses VGlassPane as glass pane while busy.
 */
public class ApplicationFrame extends JFrame {

	public  VContentPanel 	 contentPanel;
	public  ApplicationMenuBar menuBar;
	
			
	public  ApplicationFrame(ActionListener listener) {	
		super();
					
		setIconImage(MIcon.getInstance().APPLICATION.getImage());
		setTitle("Akia");

		contentPanel = new VContentPanel(listener);
		menuBar      = new ApplicationMenuBar(listener);
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setJMenuBar	   (   menuBar);
		setContentPane (contentPanel);

		setGlassPane(new VGlassPane());
		
		initGeometry();
	}
	
	
	/**
	 * On a 1920 by 1080 screen x = (1920 - 900) / 2 = 510 and y = (1080 - 400) / 2 = 340; a screen
	 * dimension no larger than the frame keeps that offset at 0.
	 */
	protected void initGeometry() {
		int frameWidth  = 900;
		int frameHeight = 400;

    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    	
    	int x = 0;
    	int y = 0;
    	
        if (screenSize.width > frameWidth) {
        	x = (screenSize.width - frameWidth) / 2;
        }
        
        if (screenSize.height > frameHeight) {
        	y = (screenSize.height - frameHeight) / 2;
        }
        
        setBounds(x, y, frameWidth, frameHeight);			
	}
	
	
	/**
	 * Showing the glass pane over the content while busy goes with the wait cursor; false hides it
	 * and restores the default cursor.
	 */
	public void setBusy(boolean isBusy) {
		getGlassPane().setVisible(isBusy);
		
		if (isBusy) {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}
		else {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}	
	
	/**
	 * The node must not be null; its path from the root selects and expands it in the left tree,
	 * and the split pane divider moves to 250 pixels.
	 */
	public void setTreeSelection(DefaultMutableTreeNode node) {
		TreePath path = new TreePath(node.getPath());
		
		contentPanel.mainContentPanel.leftPanel.tree.setSelectionPath(path);
		contentPanel.mainContentPanel.leftPanel.tree.expandPath(path);
		contentPanel.mainContentPanel.splitPane.setDividerLocation(250);
	}
	
}
