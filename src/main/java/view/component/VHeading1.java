/*
 * Creates a one-line heading strip with an etched border and a bold label inset 5 pixels from the
 * left. Its maximum size keeps the preferred height but takes the full maximum width, so a
 * BoxLayout parent stretches it horizontally and never vertically.
 */
package view.component;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class VHeading1  extends JPanel{

	public VHeading1(String label)	{
		
	      setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
	      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	      add(Box.createHorizontalStrut(5));
	      	      
	      JLabel labelTextInfo = new JLabel(label);
	      labelTextInfo.setFont(new Font("Tahoma", Font.BOLD, 11));
	      add(labelTextInfo);	      	      
	      add(Box.createHorizontalGlue());	      
	      
	      Dimension d = getPreferredSize();
          d.width = getMaximumSize().width;
          setMaximumSize(d);		
	}

}
