/*
 * Abstract base for objects found on a token, holding the object handle, the owning MToken, the
 * PKCS#11 object class, and the ID and label that subclasses fill in. Each static helper reads one
 * attribute through the shared PKCS11 wrapper using a single-entry CK_ATTRIBUTE template. Each
 * native call is made while holding the CPkcs11 class lock, so calls from different threads are
 * serialized. getInfo builds the ordered name and ID table that subclasses extend.
 */
package model.token;

import controller.Application;
import controller.CPkcs11;
import controller.Conversions;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import model.MToken;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public abstract class MTokenObject {

    /**
     * Translation key passed to Application.tr by getTypeString; each subclass overwrites it in
     * its constructor.
     */
    protected String typeString = "unknown.object";

    protected MToken token;

    protected boolean fetched = false;

    /**
     * Stays null until a subclass fetch succeeds; toString then shows "Not Found".
     */
    protected String label = null;

    /**
     * Boxed PKCS#11 object class constant chosen by the subclass constructor.
     */
    protected Long type;

    /**
     * Public and set by subclass fetch methods; getInfo reads ID for its table.
     */
    public byte[] serialNumber;
    public byte[] ID;

    protected long handle;

    public MTokenObject(long pHandle, MToken token, long pType) {
        this.handle = pHandle;
        this.token = token;
        this.type = pType;
    }

    public MToken getToken() {
        return this.token;
    }

    public String getTypeString() {
        return Application.tr(typeString);
    }

    public byte[] getLabel(){
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is not
            // expected to run.
            return this.label.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Application.logger.severe(e.getMessage());
            return null;
        }
    }

    public boolean isFetched() {
        return this.fetched;
    }

    @Override
    public String toString() {
        // DefaultMutableTreeNode.toString delegates to the user object, so this is the text shown
        // for the node in the tree.
        if (label == null) {
            return "Not Found";
        } else {
            return label;
        }
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public static long fetchType(long hSession, long hObject) throws PKCS11Exception {
        CK_ATTRIBUTE attribute = new CK_ATTRIBUTE();
        attribute.type = PKCS11Constants.CKA_CLASS;
        CK_ATTRIBUTE[] templates = new CK_ATTRIBUTE[1];
        templates[0] = attribute;
        PKCS11 pkcs11 = CPkcs11.getWrapper();
        // Locking on CPkcs11.class serializes this call with every other native call made by these
        // helpers.
        synchronized (CPkcs11.class) {
            pkcs11.C_GetAttributeValue(hSession, hObject, templates);
        }
        // C_GetAttributeValue fills the template in place; for CKA_CLASS, pValue holds a Long.
        return (Long) templates[0].pValue;
    }

    public static byte[] fetchID(long hSession, long hObject) throws PKCS11Exception {
        CK_ATTRIBUTE attribute = new CK_ATTRIBUTE();
        attribute.type = PKCS11Constants.CKA_ID;
        CK_ATTRIBUTE[] templates = new CK_ATTRIBUTE[1];
        templates[0] = attribute;
        PKCS11 pkcs11 = CPkcs11.getWrapper();
        synchronized (CPkcs11.class) {
            pkcs11.C_GetAttributeValue(hSession, hObject, templates);
        }
        return (byte[]) templates[0].pValue;
    }

    public static String fetchLabel(long hSession, long hObject) throws PKCS11Exception {
        CK_ATTRIBUTE attribute = new CK_ATTRIBUTE();
        attribute.type = PKCS11Constants.CKA_LABEL;
        CK_ATTRIBUTE[] templates = new CK_ATTRIBUTE[1];
        templates[0] = attribute;
        PKCS11 pkcs11 = CPkcs11.getWrapper();
        synchronized (CPkcs11.class) {
            pkcs11.C_GetAttributeValue(hSession, hObject, templates);
        }
        // The wrapper returns the label as a char array, which is copied into a String.
        return new String((char[]) templates[0].pValue);
    }

    public static byte[] fetchSerialNumber(long hSession, long hObject) throws PKCS11Exception {
        CK_ATTRIBUTE attribute = new CK_ATTRIBUTE();
        attribute.type = PKCS11Constants.CKA_SERIAL_NUMBER;
        CK_ATTRIBUTE[] templates = new CK_ATTRIBUTE[1];
        templates[0] = attribute;
        PKCS11 pkcs11 = CPkcs11.getWrapper();
        synchronized (CPkcs11.class) {
            pkcs11.C_GetAttributeValue(hSession, hObject, templates);
        }
        return (byte[]) templates[0].pValue;
    }

    public LinkedHashMap<String, String> getInfo() {
        LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();
        info.put(Application.tr("name"), this.toString());
        // The "name" key is translated but "ID" is not; the ID bytes are rendered by
        // Conversions.asn1encoder.
        info.put("ID", Conversions.asn1encoder(this.ID));
        return info;
    }

    /**
     * Uses the session and object handles passed in, not this object's own handle; any exception
     * from the destroy call is caught and reported as false.
     */
    public boolean deleteObject(long hSession, long hObject) throws PKCS11Exception {
        PKCS11 pkcs11 = CPkcs11.getWrapper();
        try {
            synchronized (CPkcs11.class) {
                pkcs11.C_DestroyObject(hSession, hObject);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
