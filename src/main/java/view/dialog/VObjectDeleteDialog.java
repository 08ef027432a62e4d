package view.dialog;

import controller.Application;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import view.component.VDialog;

/**
 * Confirmation dialog for deleting an object; cancel returns JOptionPane.CANCEL_OPTION and ok
 * returns RESULT_OK.
 */
@SuppressWarnings("serial")
public class VObjectDeleteDialog extends VDialog
{
	////////////////
	// ATTRIBUTES //
	////////////////
	// ok_button
	protected JButton btnOk;
	// cancel_button
	protected JButton btnCancel = this.addButton(Application.tr("cancel"), JOptionPane.CANCEL_OPTION);

	/////////////
	// METHODS //
	/////////////

	public VObjectDeleteDialog(Frame parent)
	{
		// initialize super
		super(parent, Application.tr("delete.object"));

		// buttons
		btnOk = this.addButton(Application.tr("ok"), RESULT_OK);

		// forms
		this.makeForm();
	}
}
