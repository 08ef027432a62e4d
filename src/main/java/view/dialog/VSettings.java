/*
 * Settings dialog that edits the language, whether to keep a log, and the log level. The form is
 * set from the MSettings passed to the constructor, and getSettings builds a new MSettings from
 * the current choices. The level label and combo box are enabled only while keep-log is ticked.
 * The checkbox's action listener updates them on each click, and the constructor sets the same
 * state from the incoming settings. In the returned settings, logging off is level 0.
 */
package view.dialog;

import controller.Application;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import model.MLanguage;
import model.MSettings;

import view.component.VDialog;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class VSettings extends VDialog
{
	////////////////
	// ATTRIBUTES //
	////////////////

	// keep log
	protected JCheckBox keepLog = new JCheckBox();
	// log_level
	protected JComboBox logLevels = new JComboBox();
	// language
	protected JComboBox languages = new JComboBox();

	// log level label
	protected JLabel lblLogLevel = new JLabel(Application.tr("log.level"));

	/////////////
	// METHODS //
	/////////////

	// constructor
	public VSettings(MSettings settings, Frame parent)
	{
		// initialize super
		super(parent, Application.tr("settings"));

		// keep_log action
		this.keepLog.addActionListener(new ActionListener()
		{
			// A level can be chosen only while logging is kept, so both level controls follow the
			// checkbox state.
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				VSettings.this.lblLogLevel.setEnabled(VSettings.this.keepLog.isSelected());
				VSettings.this.logLevels.setEnabled(VSettings.this.keepLog.isSelected());
			}
		});

		// log_level
		for (int i = 1; i <= 8; ++i)
			this.logLevels.addItem(i);

		// languages
		try
		{
			// turkish
			this.languages.addItem(new MLanguage("tr"));
			// english
			this.languages.addItem(new MLanguage("en"));
		} catch (Exception e)
		{
			// log it
			Application.logger.severe("unsupported language");
		}

		// add form
		this.addFormRow(Application.tr("language"), this.languages);
		// The log level row uses the stored label, not a string, so the label can be enabled and
		// disabled together with the combo box.
		this.addFormRow(Application.tr("keep.log") + " ?", this.keepLog);
		this.addFormRow(this.lblLogLevel, this.logLevels);

		// add buttons
		this.addButton(Application.tr("cancel"), JOptionPane.CANCEL_OPTION);
		// The save button returns RESULT_OK and cancel returns JOptionPane.CANCEL_OPTION.
		this.addButton(Application.tr("save"), RESULT_OK);

		// add strut to keep dialog wide enough
		this.getContentPane().add(Box.createHorizontalStrut(200), BorderLayout.NORTH);

		// pack components
		packForm();

		// default selected item
		if (settings.getLanguage().isTurkish())
			this.languages.setSelectedIndex(0);
		else if (settings.getLanguage().isEnglish())
			this.languages.setSelectedIndex(1);

		// The language stays at the combo box's first item unless the stored language is Turkish
		// or English.
		if (settings.isLoggingEnabled())
		{
			// setSelected does not fire the checkbox's action listener, so the enabled state of
			// the level controls is set here by hand. If the stored level is not one of the
			// Integers 1 to 8, setSelectedItem leaves the first level selected.
			this.keepLog.setSelected(true);
			this.logLevels.setSelectedItem(settings.getLogLevel());
			this.logLevels.setEnabled(true);
			this.lblLogLevel.setEnabled(true);
		}
		else
		{
			this.keepLog.setSelected(false);
			this.logLevels.setEnabled(false);
			this.lblLogLevel.setEnabled(false);
		}
	}

	public MSettings getSettings()
	{
		// A new MSettings is returned instead of changing the one passed to the constructor, so
		// cancelling leaves that object untouched.
		MSettings settings = new MSettings();

		// get the language
		settings.setLanguage((MLanguage) this.languages.getSelectedItem());

		// manipulate the model; level 0 turns logging off
		if (this.keepLog.isSelected())
			settings.setLogLevel((Integer) this.logLevels.getSelectedItem());
		else
			settings.setLogLevel(0);

		// For example, English with keep-log unticked gives language English and log level 0,
		// whatever level the combo box shows.
		return settings;
	}
}
