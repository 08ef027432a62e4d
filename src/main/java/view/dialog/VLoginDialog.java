/*
 * PIN entry dialog whose login button stays disabled until the PIN has at least
 * AKIAConstants.PIN_MIN_LENGTH characters. caretUpdate checks the length again on every caret
 * change in the field, and the caller reads the text through getPin.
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
public class VLoginDialog extends VDialog implements CaretListener
{
	////////////////
	// ATTRIBUTES //
	////////////////
	protected JPasswordField pin = new JPasswordField();

	/**
	 * Field initializers run before the constructor body, so the button already exists when the
	 * constructor disables it and makes it the default button for Enter.
	 */
	protected JButton btnOk = this.addButton(Application.tr("login"), RESULT_OK);

	/////////////
	// METHODS //
	/////////////
	public VLoginDialog(Frame parent)
	{
		super(parent, Application.tr("login"));

		// don't let close ok button by default
		this.btnOk.setEnabled(false);

		// set default button
		this.getRootPane().setDefaultButton(this.btnOk);

		// create dialog
		CUtil.applyDefaultInputDimension(this.pin);
		this.pin.addCaretListener(this);
		this.addFormRow("PIN", this.pin);
	}

	public String getPin()
	{
		// Builds a new String from the field's char array; an empty field gives an empty string.
		return new String(this.pin.getPassword());
	}

	@Override
	public void caretUpdate(CaretEvent e)
	{
		this.btnOk.setEnabled(this.pin.getPassword().length >= AKIAConstants.PIN_MIN_LENGTH);
	}

}
