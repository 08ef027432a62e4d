/*
 * Scroll pane that shows the shared MTree model as a JTree and passes every selection change to
 * the controller. The listener from the constructor is read only when a selection event fires;
 * there it is cast to Application and given the event's path through
 * trigger_tree_selection_changed, so a listener of any other type fails with a ClassCastException
 * on the first selection.
 */
package view.content;

import controller.Application;
import controller.CUtil;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.MatteBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import model.MTree;

import view.VTreeCellRenderer;

@SuppressWarnings("serial")
public class VMainContentLeftPanel extends JScrollPane
{
	////////////////
	// ATTRIBUTES //
	////////////////
	private ActionListener listener;
	/**
	 * Assigned only in init, which the constructor calls, so it is set once construction finishes.
	 */
	public JTree tree;
	
	/////////////
	// METHODS //
	/////////////
	
	// constructor
	public VMainContentLeftPanel(ActionListener listener)
	{
		// initialize super
		super();
		
		// set the viewport border
		this.setViewportBorder(new MatteBorder(5, 5, 0, 0, Color.WHITE));

		// remember the given listener
		this.listener = listener;
		
		// make GUI
		this.init();
	}
	
	// initializer
	protected void init()
	{
		// initialize super borders
		CUtil.setComponentBorder(this, "mainContent - leftPanel");
		
		// set scrollbars
		this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The tree scrolls only vertically; rows wider than the pane are cut off rather than
		// scrolled sideways.
		this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		// add elements
		this.tree = new JTree(MTree.getInstance());
		// When the selection changes, the parents of the selected path are expanded so the
		// selected row is visible.
		this.tree.setExpandsSelectedPaths(true);
		this.tree.setRowHeight(20);
		this.tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				((Application) listener).trigger_tree_selection_changed(e.getPath());
			}
		});
		this.tree.setCellRenderer(new VTreeCellRenderer());

		// add the tree to the panel
		this.setViewportView(this.tree);
	}
}
