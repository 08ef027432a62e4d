/*
 * Dialog for changing the PIN: the old PIN and then the new PIN, entered twice. caretUpdate is
 * registered on all three fields. It enables the change button only when the old and new PIN each
 * have at least AKIAConstants.PIN_MIN_LENGTH characters and both new entries are equal. getOldPin
 * and getNewPin return the field contents as strings.
 */
package view.dialog;

import controller.Application;
import controller.CUtil;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import model.AKIAConstants;

import view.component.VDialog;

@SuppressWarnings("serial")
public class VPinChangeDialog extends VDialog implements CaretListener
{
	////////////////
	// ATTRIBUTES //
	////////////////
	protected JPasswordField oldPin = new JPasswordField();
	protected JPasswordField newPin = new JPasswordField();
	protected JPasswordField newPinAgain = new JPasswordField();

	protected JButton btnOk;

	/////////////
	// METHODS //
	/////////////
	public VPinChangeDialog(Frame parent)
	{
		super(parent, Application.tr("change.pin"));

		// create dialog
		CUtil.applyDefaultInputDimension(this.oldPin);
		this.oldPin.addCaretListener(this);
		this.newPin.addCaretListener(this);
		this.newPinAgain.addCaretListener(this);
		this.addFormRow(Application.tr("old.pin"), this.oldPin);
		this.addFormRow(Application.tr("new.pin"), this.newPin);
		this.addFormRow("(" + Application.tr("again") + ") " + Application.tr("new.pin"), this.newPinAgain);

		// don't let close ok button by default
		this.btnOk = this.addButton(Application.tr("change"), RESULT_OK);
		this.btnOk.setEnabled(false);

		// create form
		this.makeForm();
	}
	
	public String getOldPin()
	{
		return new String(this.oldPin.getPassword());
	}
	
	public String getNewPin()
	{
		return new String(this.newPin.getPassword());
	}
	
	@Override
	public void caretUpdate(CaretEvent e)
	{
		// The repeat field's length is not checked on its own, because it must equal newPin.
		// Example: valid old and new PINs with one differing character in the repeat field keep
		// the button disabled.
		this.btnOk.setEnabled(this.oldPin.getPassword().length >= AKIAConstants.PIN_MIN_LENGTH && this.newPin.getPassword().length >= AKIAConstants.PIN_MIN_LENGTH && new String(this.newPin.getPassword()).equals(new String(this.newPinAgain.getPassword())));
	}
}
