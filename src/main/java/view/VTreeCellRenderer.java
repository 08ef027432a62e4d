/*
 * Picks the icon for each node of a JTree by looking at the user object inside its
 * DefaultMutableTreeNode. The default renderer first sets up the label, selection colours and a
 * default icon. One special node is matched by its string form, and the rest are matched by model
 * type. Card readers and certificates pick among variants based on their own state.
 */
package view;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import model.MCardReader;
import model.MIcon;
import model.MSystem;
import model.token.MTokenCertificate;
import model.token.MTokenObject;
import model.token.MTokenPrivateKey;
import model.token.MTokenPublicKey;
import model.token.MTokenSecretKey;

public class VTreeCellRenderer extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object node,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
	
		// Let the superclass set text, colours and its default icon first, so nodes matching no
		// branch below keep that icon.
		super.getTreeCellRendererComponent(
				tree, node, sel,expanded, leaf, row, hasFocus);
		
		MIcon icon = MIcon.getInstance();
	   	Object nodeObject = ((DefaultMutableTreeNode) node).getUserObject();
				
		// Matched by string before any type test, so this node gets the closed-folder icon
		// whatever its class.
		if (nodeObject.toString().equals("3f00")) {
			setIcon(getDefaultClosedIcon());
		}
		else if (nodeObject instanceof MSystem) {
			setIcon(icon.SYSTEM);
		}				
		else if (nodeObject instanceof MCardReader) {
			MCardReader cardReader = (MCardReader) nodeObject;
			// A recognized card and an unrecognized but present card both give the with-card icon;
			// only an empty reader differs.
			if (cardReader.isRecognizedCardPresent())
				setIcon(icon.CARD_READER_WITH_CARD);
			else if (cardReader.isCardPresent())
				setIcon(icon.CARD_READER_WITH_CARD);
			else
				setIcon(icon.CARD_READER_WITHOUT_CARD);
		
		}
		else if (nodeObject instanceof MTokenCertificate) {
			// The default flag is tested before the KDS flag, so a certificate that has both shows
			// the default icon.
			if (((MTokenCertificate) nodeObject).isDefault())
				setIcon(icon.CERTIFICATE_DEFAULT);
			else if (((MTokenCertificate) nodeObject).isKDSCertificate())
				setIcon(icon.CERTIFICATE_KDS);
			else
				setIcon(icon.CERTIFICATE);
		}
		else if (nodeObject instanceof MTokenPublicKey)
			setIcon(icon.PUBLIC_KEY);
		else if (nodeObject instanceof MTokenPrivateKey)
			setIcon(icon.PRIVATE_KEY);
		else if (nodeObject instanceof MTokenSecretKey)
			setIcon(icon.SECRET_KEY);
		else if (nodeObject instanceof MTokenObject)
			setIcon(icon.DATA_OBJECT);
		
		// The renderer itself is the component, so one instance is reused for every cell.
		return this;
	 }
}
