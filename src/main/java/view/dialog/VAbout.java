/*
 * About dialog with a banner image, loaded from the classpath resource image/akis_big.png, above a
 * form of two version rows. On Windows the akisp11 version is read through
 * CUtil.getLibraryVersionInfo; on other platforms a fixed string is shown. The form is packed
 * after all rows are added.
 */
package view.dialog;

import com.sun.jna.Platform;

import controller.Application;
import controller.CUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.MatteBorder;

import view.component.VDialog;

@SuppressWarnings("serial")
public class VAbout extends VDialog
{
	/////////////
	// METHODS //
	/////////////

	public VAbout(Frame parent)
	{
		super(parent, Application.tr("about"));

		// top banner
		ImageIcon banner = new ImageIcon(this.getClass().getClassLoader().getResource("image/akis_big.png"));
		JLabel imgLabel = new JLabel(banner);
		imgLabel.setBorder(new MatteBorder(0, 0, 1, 0, Color.GRAY));
		this.getContentPane().add(imgLabel, BorderLayout.NORTH);

		// form
		String akisp11Version;
		// Both branches add the same row; only where the version text comes from differs.
		if (Platform.isWindows()) {
			akisp11Version = CUtil.getLibraryVersionInfo();
			this.addFormRow("akisp11 "+Application.tr("version")+" :", akisp11Version);
		} else {
			// the library version is only read on Windows
			akisp11Version = "3.2.1";
			this.addFormRow("akisp11 "+Application.tr("version")+" :", akisp11Version);
		}
		this.addFormRow("Akia "+Application.tr("version")+" :", "6.8.4");

		// pack the form
		this.packForm();
	}
}
