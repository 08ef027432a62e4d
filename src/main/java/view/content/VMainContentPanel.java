/*
 * Main content area laid out with BorderLayout: a toolbar on top, a split pane in the middle with
 * the tree panel on the left and the detail panel on the right, and a status bar at the bottom.
 * The one ActionListener given to the constructor is passed to the left panel, the right panel and
 * the toolbar, so their events all reach the same handler.
 */
package view.content;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import view.component.VStatusBar;
import view.skeleton.ApplicationToolBar;

@SuppressWarnings("serial")
public class VMainContentPanel extends JPanel
{
	////////////////
	// ATTRIBUTES //
	////////////////
	private ActionListener listener;

	public VMainContentLeftPanel leftPanel;
	public VMainContentRightPanel rightPanel;
	public ApplicationToolBar toolBar;
	public VStatusBar statusBar;
	public JSplitPane splitPane;

	/////////////
	// METHODS //
	/////////////

	// constructor
	public VMainContentPanel(ActionListener listener)
	{
		// remember the given listener
		this.listener = listener;

		// make GUI
		this.init();
	}

	// init
	protected void init()
	{
		// initialize panels
		this.leftPanel = new VMainContentLeftPanel(this.listener);
		this.rightPanel = new VMainContentRightPanel(this.listener);
		this.statusBar = new VStatusBar();

		// split pane
		this.splitPane = new JSplitPane();
		// The tree side starts 250 pixels wide, and the divider is 5 pixels thick.
		this.splitPane.setDividerLocation(250);
		this.splitPane.setDividerSize(5);
		this.splitPane.setLeftComponent(this.leftPanel);
		this.splitPane.setRightComponent(this.rightPanel);

		// tool bar
		this.toolBar = new ApplicationToolBar(this.listener);

		// set layout
		BorderLayout mainLayout = new BorderLayout(0, 0);
		// The 3-pixel vertical gap separates the toolbar, split pane and status bar; the
		// horizontal gap stays 0.
		mainLayout.setVgap(3);
		this.setLayout(mainLayout);

		// add components
		this.add(this.toolBar, BorderLayout.NORTH);
		this.add(this.splitPane, BorderLayout.CENTER);
		this.add(this.statusBar, BorderLayout.SOUTH);
	}

}
