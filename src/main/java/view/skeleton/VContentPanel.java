/*
 * Wraps the main content panel in a card layout with no gaps, passing the shared action listener
 * down to it.
 */
package view.skeleton;

import controller.CUtil;

import java.awt.CardLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import view.content.VMainContentPanel;

public class VContentPanel extends JPanel {
	
	private ActionListener listener;

	public VMainContentPanel mainContentPanel;	

	public VContentPanel(ActionListener actionListener) {		
		listener = actionListener;		
		init();
	}

	protected void init() {
		CUtil.setComponentBorder(this, "contentPanel");
		mainContentPanel = new VMainContentPanel(listener);	
		
		// Only one card is added, so the main content panel is always the one shown.
		setLayout(new CardLayout(0, 0));
		add(mainContentPanel, "name_427938313897716");
	}
	
}
