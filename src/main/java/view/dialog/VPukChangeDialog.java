/*
 * Dialog for changing the PUK: the old PUK and then the new PUK, entered twice. caretUpdate is
 * registered on all three fields. It enables the change button only when the old and new PUK each
 * have at least 4 characters and both new entries are equal. getOldPuk and getNewPuk return the
 * field contents as strings.
 */
package view.dialog;

import controller.Application;
import controller.CUtil;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import view.component.VDialog;

@SuppressWarnings("serial")
public class VPukChangeDialog extends VDialog implements CaretListener
{
	////////////////
	// ATTRIBUTES //
	////////////////
	protected JPasswordField oldPuk = new JPasswordField();
	protected JPasswordField newPuk = new JPasswordField();
	protected JPasswordField newPukAgain = new JPasswordField();

	protected JButton btnOk;

	/////////////
	// METHODS //
	/////////////
	public VPukChangeDialog(Frame parent)
	{
		super(parent, Application.tr("change.puk"));

		// create dialog
		CUtil.applyDefaultInputDimension(this.oldPuk);
		this.oldPuk.addCaretListener(this);
		this.newPuk.addCaretListener(this);
		this.newPukAgain.addCaretListener(this);
		this.addFormRow(Application.tr("old.puk"), this.oldPuk);
		this.addFormRow(Application.tr("new.puk"), this.newPuk);
		this.addFormRow("(" + Application.tr("again") + ") " + Application.tr("new.puk"), this.newPukAgain);

		// don't let close ok button by default
		this.btnOk = this.addButton(Application.tr("change"), RESULT_OK);
		this.btnOk.setEnabled(false);

		// create form
		this.makeForm();
	}
	
	public String getOldPuk()
	{
		return new String(this.oldPuk.getPassword());
	}
	
	public String getNewPuk()
	{
		return new String(this.newPuk.getPassword());
	}
	
	@Override
	public void caretUpdate(CaretEvent e)
	{
		// The minimum of 4 is a literal, not an AKIAConstants value; for example, old PUK "1234"
		// with new PUK "5678" typed twice enables the button, and "567" does not.
		this.btnOk.setEnabled(this.oldPuk.getPassword().length >= 4 && this.newPuk.getPassword().length >= 4 && new String(this.newPuk.getPassword()).equals(new String(this.newPukAgain.getPassword())));
	}
}
