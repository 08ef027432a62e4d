package view.content;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import model.MCardReader;
import model.MSystem;
import model.token.MTokenCertificate;
import model.token.MTokenObject;

import view.component.VFormPanel;
import view.component.VInfoPanel;
import view.tree.node.VCardReader;
import view.tree.node.VSystem;
import view.tree.node.VTokenCertificate;

/**
 * Detail panel on the right, whose whole content is replaced by each show overload for the
 * selected tree node.
 */
@SuppressWarnings("serial")
public class VMainContentRightPanel extends JPanel
{
	////////////////
	// ATTRIBUTES //
	////////////////
	private ActionListener listener;

	/////////////
	// METHODS //
	/////////////

	// constructor
	public VMainContentRightPanel(ActionListener listener)
	{
		// remember the given listener
		this.listener = listener;

		// make GUI
		this.init();
	}

	// init
	protected void init()
	{
		this.setLayout(new BorderLayout(10, 10));
	}

	// refresh
	protected void refresh()
	{
		// Lay out and repaint the freshly replaced children.
		this.revalidate();
		this.repaint();
	}

	/**
	 * show(MTokenObject)
	 */
	public void show(MTokenObject model)
	{
		// remove stuff
		this.removeAll();

		// make panel
		VInfoPanel panel = new VInfoPanel();
		// A generic token object gets a header with its type name and a single form row with its
		// info.
		panel.setHeader(model.getTypeString());
		VFormPanel info = new VFormPanel();
		info.addRow(model.getInfo());
		panel.add(info);

		// add the final panel
		this.add(panel);

		// refresh
		this.refresh();
	}

	/**
	 * show(MCardReader)
	 */
	public void show(MCardReader model)
	{
		// remove stuff
		this.removeAll();

		// add main panel
		this.add(new VCardReader(model), BorderLayout.CENTER);

		// refresh
		this.refresh();
	}

	/**
	 * show(MTokenCertificate)
	 */
	public void show(MTokenCertificate model)
	{
		// remove stuff
		this.removeAll();

		// add main panel
		this.add(new VTokenCertificate(model), BorderLayout.CENTER);

		// refresh
		this.refresh();
	}

	/**
	 * show(MSystem)
	 */
	public void show(MSystem model)
	{
		// Unlike the other overloads, no constraint is given here, and BorderLayout treats that as
		// CENTER.
		this.removeAll();
		this.add(new VSystem(model));
		this.refresh();
	}
}
