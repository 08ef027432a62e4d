/*
 * Dialog for unlocking the PIN with the PUK and setting a new PIN entered twice. caretUpdate runs
 * on every caret change in any of the three fields. It enables the unlock button only when the PUK
 * has at least 4 characters, the new PIN has at least AKIAConstants.PIN_MIN_LENGTH, and both new
 * entries match. getPuk and getNewPin return the entered values.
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
public class VPinUnlockDialog extends VDialog implements CaretListener
{
	////////////////
	// ATTRIBUTES //
	////////////////
	protected JPasswordField puk = new JPasswordField();
	protected JPasswordField newPin = new JPasswordField();
	protected JPasswordField newPinAgain = new JPasswordField();

	protected JButton btnOk;

	/////////////
	// METHODS //
	/////////////
	public VPinUnlockDialog(Frame parent)
	{
		super(parent, Application.tr("unlock.pin"));

		// create dialog
		CUtil.applyDefaultInputDimension(this.puk);
		this.puk.addCaretListener(this);
		this.newPin.addCaretListener(this);
		this.newPinAgain.addCaretListener(this);
		this.addFormRow("PUK", this.puk);
		this.addFormRow(Application.tr("new.pin"), this.newPin);
		this.addFormRow("(" + Application.tr("again") + ") " + Application.tr("new.pin"), this.newPinAgain);

		// don't let close ok button by default
		this.btnOk = this.addButton(Application.tr("unlock"), RESULT_OK);
		this.btnOk.setEnabled(false);

		// create form
		this.makeForm();
	}
	
	public String getPuk()
	{
		return new String(this.puk.getPassword());
	}
	
	public String getNewPin()
	{
		return new String(this.newPin.getPassword());
	}
	
	@Override
	public void caretUpdate(CaretEvent e)
	{
		// The PUK minimum is the literal 4, separate from the PIN constant; a 3-character PUK
		// keeps the button disabled even if the new PINs match.
		this.btnOk.setEnabled(this.puk.getPassword().length >= 4 && this.newPin.getPassword().length >= AKIAConstants.PIN_MIN_LENGTH && new String(this.newPin.getPassword()).equals(new String(this.newPinAgain.getPassword())));
	}
}
