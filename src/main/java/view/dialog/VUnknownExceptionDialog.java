package view.dialog;

import controller.Application;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import view.component.VDialog;

/**
 * Error dialog showing an exception's class and message, with an optional stack trace.
 */
@SuppressWarnings("serial")
public class VUnknownExceptionDialog extends VDialog
{
	////////////////
	// ATTRIBUTES //
	////////////////

	// exception
	protected Exception e;

	// show_details_button
	protected JButton detailsButton;

	/////////////
	// METHODS //
	/////////////

	// constructor
	public VUnknownExceptionDialog(Frame parent, Exception e)
	{
		// initialize super class
		super(parent, Application.tr("m.unknown.error.has.occured"));

		// remember the exception
		this.e = e;

		// init buttons
		this.addButton(Application.tr("ok"), RESULT_OK);

		// create relative form
		this.addFormRow(Application.tr("error.type") + " :", new JLabel(e.getClass().getName()));
		// A null exception message gives an empty label.
		this.addFormRow(Application.tr("message") + " :", new JLabel(e.getMessage()));

		// init details button
		this.detailsButton = new JButton(Application.tr("show.details"));
		// The details button is put straight into buttonPanel, so it sits next to the ok button
		// and carries no close code.
		this.detailsButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				VUnknownExceptionDialog.this.showDetails();
			}
		});
		this.buttonPanel.add(this.detailsButton);

		// pack the form
		this.packForm();
	}

	// show details
	protected void showDetails()
	{
		// text area
		JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setRows(8);
		textArea.setColumns(15);
		// One line per stack frame; the cause chain is not listed.
		for (StackTraceElement it : this.e.getStackTrace())
			textArea.append(it.toString() + "\n");

		// save the stack trace to scroll pane
		JScrollPane stackTrace = new JScrollPane(textArea);

		// align stack trace label to the top
		JLabel detailsLabel = new JLabel(Application.tr("details") + " :", JLabel.TRAILING);
		// The label is aligned to the top so it lines up with the first line of the tall trace
		// area.
		detailsLabel.setVerticalAlignment(SwingConstants.TOP);

		// start occupying stack trace label and text area
		this.addFormRow(detailsLabel, stackTrace);

		// hide the details button
		this.buttonPanel.remove(this.detailsButton);

		// repack the form
		this.packForm();
	}

}
