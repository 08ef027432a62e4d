/*
 * Thin static helpers around the PKCS#11 wrapper kept in the registry under "pkcs11.wrapper". They
 * list the slots that hold a token, read slot and token info, and test whether a card is present.
 * They also find a slot ID from its description text. The slot-list and slot-info calls lock on
 * CPkcs11.class, the same lock as the synchronized getWrapper, so those native calls run one at a
 * time.
 */
package controller;

import model.MRegistry;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_SLOT_INFO;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public class CPkcs11 {
    /**
     * A group of commonly used PKCS11 templates
     */
    public static class Templates {
        public CK_ATTRIBUTE[] tokenTemplate = new CK_ATTRIBUTE[1];
        public CK_ATTRIBUTE[] IDTemplate = new CK_ATTRIBUTE[1];
        public CK_ATTRIBUTE[] labelTemplate = new CK_ATTRIBUTE[1];
        public CK_ATTRIBUTE[] classTemplate = new CK_ATTRIBUTE[1];
        public CK_ATTRIBUTE[] serialTemplate = new CK_ATTRIBUTE[1];

        /**
         * Only tokenTemplate has a value preset, CKA_TOKEN set to TRUE. The others set just the
         * attribute type and leave pValue null.
         */
        public Templates() {
            tokenTemplate[0] = new CK_ATTRIBUTE();
            tokenTemplate[0].type = PKCS11Constants.CKA_TOKEN;
            tokenTemplate[0].pValue = Boolean.TRUE;

            IDTemplate[0] = new CK_ATTRIBUTE();
            IDTemplate[0].type = PKCS11Constants.CKA_ID;

            labelTemplate[0] = new CK_ATTRIBUTE();
            labelTemplate[0].type = PKCS11Constants.CKA_LABEL;

            classTemplate[0] = new CK_ATTRIBUTE();
            classTemplate[0].type = PKCS11Constants.CKA_CLASS;

            serialTemplate[0] = new CK_ATTRIBUTE();
            serialTemplate[0].type = PKCS11Constants.CKA_SERIAL_NUMBER;
        }
    }

    /**
     * Returns the globally referenced PKCS11 handle.
     * @return PKCS11 handle
     */
    public static synchronized PKCS11 getWrapper() {
        // The cast needs the registry entry to be a PKCS11 object, or it throws
        // ClassCastException; an empty entry gives null.
        return (PKCS11) MRegistry.getInstance().get("pkcs11.wrapper");
    }

    /**
     * Returns a list of slot IDs with a token present.
     * @return list of slot IDs, or null if no PKCS11 handle is registered
     */
    public static long[] getSlotIDs() throws PKCS11Exception {
        long[] slotIDs = null;
        PKCS11 pkcs11 = getWrapper();
        if(pkcs11 == null) {
            return null;
        }
        synchronized (CPkcs11.class) {
            // Passing true asks only for slots in which a token is present.
            slotIDs = pkcs11.C_GetSlotList(true);
        }
        return slotIDs;
    }

    public static CK_TOKEN_INFO getTokenInfo(long slotId) throws PKCS11Exception {
        PKCS11 pkcs11 = getWrapper();

        return pkcs11.C_GetTokenInfo(slotId);
    }

    public static CK_SLOT_INFO getSlotInfo(long slotID) throws PKCS11Exception {
        CK_SLOT_INFO slotInfo = null;
        PKCS11 pkcs11 = getWrapper();
        synchronized (CPkcs11.class) {
            slotInfo = pkcs11.C_GetSlotInfo(slotID);
        }
        return slotInfo;
    }

    /**
     * True when exactly one of the two snapshots has the token-present flag set, whichever way the
     * change went.
     */
    public static boolean cardPresenceStateChanged(CK_SLOT_INFO x, CK_SLOT_INFO y) {
        return isCardPresent(x) != isCardPresent(y);
    }

    public static boolean isCardPresent(CK_SLOT_INFO slotInfo) {
        // Tests the single CKF_TOKEN_PRESENT bit, so other flags in the word have no effect on the
        // result.
        return (slotInfo.flags & PKCS11Constants.CKF_TOKEN_PRESENT) == PKCS11Constants.CKF_TOKEN_PRESENT;
    }

    /**
     * The description is a fixed-size byte field. The text ends at the first zero byte, or it
     * fills the whole array when no zero byte is found, and it is decoded with the platform
     * default charset.
     */
    public static String getSlotDescription(CK_SLOT_INFO slotInfo) {
        int i;
        for (i = 0; i < slotInfo.slotDescription.length; i++) {
            if (slotInfo.slotDescription[i] == 0) {
                break;
            }
        }
        return new String(slotInfo.slotDescription, 0, i);
    }

    /**
     * Slots are tried in the order the wrapper lists them, and the first match wins.
     * PKCS11Exception with code -1 is thrown when no slot matches.
     */
    public static long getSlotID(String slotDescription) throws PKCS11Exception {
        long[] slotIDs = getSlotIDs();
        for (int i = 0; i < slotIDs.length; i++) {
            CK_SLOT_INFO slotInfo = getSlotInfo(slotIDs[i]);
            String osName = System.getProperty("os.name").toLowerCase();
            // On Linux or macOS, a name longer than 64 characters only has to contain the slot's
            // description. For example, a 70-character reader name matches a slot whose
            // description is its first 64 characters. Everywhere else the match must be exact.
            if ((osName.contains("linux") || osName.contains("mac")) && slotDescription.length() > 64) {
                if (slotDescription.contains(getSlotDescription(slotInfo))) {
                    return slotIDs[i];
                }
                continue;
            }
            if (slotDescription.equals(getSlotDescription(slotInfo))) {
                return slotIDs[i];
            }
        }
        throw new PKCS11Exception(-1, null);
    }
}
