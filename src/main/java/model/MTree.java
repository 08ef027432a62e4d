/*
 * Maintains one shared Swing tree model. The root node wraps an MSystem, and each child of the
 * root is a node for one card reader; when a token is present, that reader node holds one child
 * per token object. refresh lists the terminals through PlatformSpecificTerminalFactory, updates
 * the root's MSystem, drops reader nodes that are no longer listed, and then updates or inserts a
 * node for each scanned terminal. Every lookup, update and removal matches reader nodes by name
 * through findCardReaderTreeNodeIndex. Each structural change ends with reload() so attached views
 * redraw, and the state field limits root selection to the first refresh.
 */
package model;

import controller.Application;
import controller.CUtil;
import controller.PlatformSpecificTerminalFactory;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardTerminal;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import model.token.MTokenObject;

/**
 * Represents tree model of the program.
 */
public class MTree extends DefaultTreeModel {

    /**
     * Refresh progress values held in state; refresh only ever moves state forward, from 0 to 1 to
     * 2.
     */
    public static final int STATE_NO_REFRESH_PERFORMED_YET = 0;

    public static final int STATE_FIRST_REFRESH_FINISHED = 1;

    public static final int STATE_FOLLOWING_REFRESH_FINISHED = 2;

    /**
     * Starts at no refresh performed, and reaches STATE_FOLLOWING_REFRESH_FINISHED at the end of
     * the first refresh, so the root is selected only once per instance.
     */
    protected int state = STATE_NO_REFRESH_PERFORMED_YET;

    private static MTree instance = null;

    protected MTree() {
        // The root's user object is a new MSystem, which refresh later casts back to MSystem.
        super(new DefaultMutableTreeNode(new MSystem()));
    }

    /**
     * Creates the instance lazily; synchronized so that concurrent first calls still produce a
     * single instance.
     */
    public static synchronized MTree getInstance() {
        if (instance == null) {
            instance = new MTree();
        }

        return instance;
    }

    public void refresh(Application application,
                        List<CardTerminal> cardTerminals) {
        List<CardTerminal> scannedCardTerminals;
        try {
            // Any failure while listing terminals is treated as no readers attached, so the
            // removal pass below then drops every existing reader node.
            scannedCardTerminals = PlatformSpecificTerminalFactory
                    .getInstance().terminals().list();
        } catch (Exception e) {
            scannedCardTerminals = new ArrayList<CardTerminal>();
        }

        ((MSystem) ((DefaultMutableTreeNode) this.root).getUserObject())
                .update(scannedCardTerminals);

        // delete nodes of removed card readers
        for (int i = this.getCardReaderCount() - 1; i >= 0; i--) {
            // The loop walks from the last child down so that removing a node never shifts the
            // children still to be visited; with 3 readers and index 1 removed, the next visit is
            // index 0, which has not moved.
            MCardReader existingCardReader = (MCardReader) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) this.root)
                    .getChildAt(i)).getUserObject();
            if (!CUtil.isCardReaderInList(existingCardReader,
                    scannedCardTerminals)) {
                removeCardReader(existingCardReader);
            }
        }

        // insert/update nodes of new/existing card readers
        for (int i = 0; i < scannedCardTerminals.size(); i++) {
            CardTerminal ct = scannedCardTerminals.get(i);
            // Readers already in the tree are refreshed in place, and updateCardReader adjusts
            // their child nodes only when token presence changes.
            if (isCardReaderInTree(ct.getName())) {
                updateCardReader(ct.getName(), application);
            } else {
                MCardReader cardReader = new MCardReader(ct);
                // The new reader is refreshed before insertion so that insertCardReader sees its
                // token, if any, and adds the object nodes in the same step.
                cardReader.refresh(application);
                insertCardReader(cardReader);
            }
        }

        // set selection
        if (this.state == STATE_NO_REFRESH_PERFORMED_YET) {
            this.state = STATE_FIRST_REFRESH_FINISHED;
        }

        // The two checks run one after the other, so on the first call state goes 0, 1, 2 and the
        // root is selected; later calls find 2 and leave the user's selection alone.
        if (this.state == STATE_FIRST_REFRESH_FINISHED) {
            application.frame
                    .setTreeSelection((DefaultMutableTreeNode) this.root);
            this.state = STATE_FOLLOWING_REFRESH_FINISHED;
        }
    }

    public int getCardReaderCount() {
        // Every child of the root is a reader node, so the child count equals the reader count.
        return ((DefaultMutableTreeNode) this.root).getChildCount();
    }

    /**
     * Rebuilds one reader's object nodes from its token's current object list; a slot name not
     * found in the tree is ignored.
     */
    public void reloadTokenObjects(String slotName) {
        int index = findCardReaderTreeNodeIndex(slotName);
        if (index < 0) {
            return;
        }

        DefaultMutableTreeNode cardReaderNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) this.root)
                .getChildAt(index);
        // Old children are cleared first so that the re-added objects are not duplicated.
        cardReaderNode.removeAllChildren();
        MCardReader cardReader = (MCardReader) cardReaderNode.getUserObject();

        // if a token present then insert its objects
        if (cardReader.isTokenPresent()) {
            ArrayList<MTokenObject> objects = cardReader.getToken()
                    .getObjects();
            for (int i = 0; i < objects.size(); i++) {
                cardReaderNode.add(new DefaultMutableTreeNode(objects.get(i)));
            }
        }

        this.reload();
    }

    protected boolean isCardReaderInTree(String slotName) {
        return findCardReaderTreeNodeIndex(slotName) >= 0;
    }

    /**
     * Linear search by reader name that returns the index of the first match, or -1 when none
     * matches; a null slotName matches nothing because equals(null) is false.
     */
    protected int findCardReaderTreeNodeIndex(String slotName) {
        int existingCardReaderCount = this.getCardReaderCount();
        for (int i = 0; i < existingCardReaderCount; i++) {
            MCardReader tcr = (MCardReader) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) this.root)
                    .getChildAt(i)).getUserObject();
            if (tcr.getName().equals(slotName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Shuts down each reader but leaves its node in the tree.
     */
    public void shutdown() {
        // shutdown all card readers
        for (int i = this.getCardReaderCount() - 1; i >= 0; i--) {
            MCardReader cardReader = (MCardReader) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) this.root)
                    .getChildAt(i)).getUserObject();
            cardReader.shutdown();
        }
    }

    /**
     * Acts only on a change in token presence across the refresh. For example, false before and
     * true now adds the object nodes and selects the reader; true before and false now clears the
     * nodes, selects the root and posts the card-removed and PIN-count messages.
     */
    public void updateCardReader(String name, Application application) {
        int index = findCardReaderTreeNodeIndex(name);
        if (index < 0) {
            return;
        }

        DefaultMutableTreeNode cardReaderNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) this.root)
                .getChildAt(index);
        MCardReader cardReader = (MCardReader) cardReaderNode.getUserObject();
        boolean tokenPresentBefore = cardReader.isTokenPresent();
        cardReader.refresh(application);
        boolean tokenPresentNow = cardReader.isTokenPresent();

        if (tokenPresentBefore == tokenPresentNow) {
            return;
        } else if (tokenPresentNow) {
            cardInserted(cardReaderNode);
            // Selection comes after cardInserted so the reader node already has its object
            // children when selected.
            application.frame.setTreeSelection(cardReaderNode);
        } else {
            cardRemoved(cardReaderNode);

            application.frame
                    .setTreeSelection((DefaultMutableTreeNode) this.root);

            application
                    .setStatusMessage(Application.tr("m.card.removed"));
            application.setPinUsageCountMessage(cardReader.getRemainedPinCount());
        }
    }

    /**
     * Requires a token to be present, since getToken() is dereferenced; updateCardReader calls
     * this only when tokenPresentNow is true.
     */
    protected void cardInserted(DefaultMutableTreeNode cardReaderNode) {
        MCardReader cardReader = (MCardReader) cardReaderNode.getUserObject();
        ArrayList<MTokenObject> objects = cardReader.getToken().getObjects();
        for (int i = 0; i < objects.size(); i++) {
            cardReaderNode.add(new DefaultMutableTreeNode(objects.get(i)));
        }
        this.reload();
    }

    /**
     * The reader node itself stays in the tree; only its object children are removed, and the
     * reader is shut down.
     */
    protected void cardRemoved(DefaultMutableTreeNode cardReaderNode) {
        cardReaderNode.removeAllChildren();
        MCardReader cardReader = (MCardReader) cardReaderNode.getUserObject();
        cardReader.shutdown();
        this.reload();
    }

    protected void removeCardReader(MCardReader cardReader) {
        // Looks the reader up by name, not by identity; if no node has that name, the reader is
        // neither shut down nor removed.
        int index = findCardReaderTreeNodeIndex(cardReader.getName());
        if (index < 0) {
            return;
        }
        cardReader.shutdown();
        ((DefaultMutableTreeNode) this.root).remove(index);
        this.reload();
    }

    /**
     * Appends at the end without checking for an existing node of the same name; refresh guards
     * this with isCardReaderInTree.
     */
    public void insertCardReader(MCardReader cardReader) {
        DefaultMutableTreeNode cardReaderNode = new DefaultMutableTreeNode(
                cardReader);
        if (cardReader.isTokenPresent()) {
            ArrayList<MTokenObject> objects = cardReader.getToken()
                    .getObjects();
            for (int i = 0; i < objects.size(); i++) {
                cardReaderNode.add(new DefaultMutableTreeNode(objects.get(i)));
            }
        }
        ((DefaultMutableTreeNode) this.root).add(cardReaderNode);
        this.reload();
    }

}
