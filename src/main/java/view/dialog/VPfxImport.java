/*
 * Dialog that collects a .pfx file path, a label and a password for importing a certificate onto a
 * card. The browse button's action command is RESULT_FILE. actionPerformed opens a file chooser
 * for that command and closes the dialog with the parsed command value for any other. Choosing a
 * file fills the path field and sets the label from the same path passed through
 * CUtil.removeExtension. The import button is enabled only while all three fields hold text.
 */
package view.dialog;

import controller.Application;
import controller.CUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import view.component.VDialog;

@SuppressWarnings("serial")
public class VPfxImport extends VDialog implements CaretListener
{
	////////////////
	// ATTRIBUTES //
	////////////////
	protected JPasswordField password = new JPasswordField();
	protected JTextField label = new JTextField();
	protected JTextField path = new JTextField();
	
	protected JButton btnOk;
	protected JButton btnBrowse;

	public VPfxImport(Frame parent)
	{
		super(parent, Application.tr("import.certificate.to.card"));
		
		CUtil.applyDefaultInputDimension(this.password);
		CUtil.applyDefaultInputDimension(this.label);
		
		this.btnBrowse = new JButton("...");
		// RESULT_FILE is handled in actionPerformed as opening the file chooser instead of closing
		// the dialog.
		this.btnBrowse.setActionCommand(Integer.toString(RESULT_FILE));
		this.btnBrowse.addActionListener(this);
		
		this.addFileRow(Application.tr("pfx.path"), path, this.btnBrowse);
		this.addFormRow(Application.tr("pfx.label"), label);
		this.addFormRow(Application.tr("pfx.password"), password);
		
		this.btnOk = this.addButton(Application.tr("pfx.import"), RESULT_OK);
		this.btnOk.setEnabled(false);
		
		// The path field cannot be typed into, so it changes only through the file chooser.
		this.path.setEnabled(false);
		// The import button is rechecked whenever the path, the label or the password changes.
		this.password.addCaretListener(this);
		this.label.addCaretListener(this);
		this.path.addCaretListener(this);
		
		this.makeForm();
	}
	
	@Override
 	public void actionPerformed(ActionEvent e)
	{
		// Every action command that reaches this method must be an integer string, or parseInt
		// throws NumberFormatException.
		int action = Integer.parseInt(e.getActionCommand());
		if (action == RESULT_FILE)
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle(Application.tr("import.certificate.to.card"));
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	 		
	 		FileNameExtensionFilter filter = new FileNameExtensionFilter(".pfx files", "pfx");
	 		
	 		chooser.setFileFilter(filter);
			
	 		int choice = chooser.showOpenDialog(this);
	 		// Cancelling or closing the chooser returns without touching the path or label fields.
	 		if (choice != JFileChooser.APPROVE_OPTION) return;
	 		
	 		// The label is built from the full selected path, not just the file name, before
	 		// CUtil.removeExtension is applied.
	 		String dLabel = chooser.getSelectedFile().toString();
	 		dLabel = CUtil.removeExtension(dLabel);
			 
			String fPath = chooser.getSelectedFile().toString();
			
			this.path.setText(fPath);
			this.label.setText(dLabel);
	 		
		}
		else this.close(Integer.parseInt(e.getActionCommand()));
	}
	
	public String getPassword()
	{
		return new String(this.password.getPassword());
	}
	
	public String getLabel()
	{
		return this.label.getText();
	}
	
	public String getPath()
	{
		return this.path.getText();
	}

	@Override
	public void caretUpdate(CaretEvent e)
	{
		// All three fields need at least one character; the password's length and content are not
		// checked further here.
		this.btnOk.setEnabled(!label.getText().isEmpty() && !path.getText().isEmpty() && !password.getText().isEmpty());	
	}

}
