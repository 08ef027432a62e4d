package model;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VALUE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKF_RW_SESSION;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKF_SERIAL_SESSION;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_CERTIFICATE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_DATA;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_PRIVATE_KEY;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_PUBLIC_KEY;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_SECRET_KEY;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKU_USER;

import controller.Application;
import controller.CPkcs11;

import java.util.ArrayList;
import java.util.Arrays;

import model.token.MTokenCertificate;
import model.token.MTokenData;
import model.token.MTokenObject;
import model.token.MTokenPrivateKey;
import model.token.MTokenPublicKey;
import model.token.MTokenSecretKey;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * One PKCS#11 slot with its session, login state, cached PIN and cached objects; every wrapper
 * call locks on CPkcs11.class.
 */
public class MToken {

  protected CK_TOKEN_INFO tokenInfo; // pkcs11 token info

  protected long slotID;

  protected long sessionHandle = 0L;

  protected ArrayList<MTokenObject> objects; // cached objects on card/token

  protected byte[] defaultCertificateLabel = null;

  protected boolean loggedIn = false; // is logged in as user via pin

  public final boolean cachePin = true; // cache the pin for later use

  protected String pin = null;

  public MToken(String slotName) throws PKCS11Exception {

    // initialize token to use in the process
    slotID = CPkcs11.getSlotID(slotName);
    tokenInfo = CPkcs11.getTokenInfo(slotID);

    objects = new ArrayList<MTokenObject>();
  }

  public void setDefaultCertificateLabel(byte[] label) {
    defaultCertificateLabel = label;
    refreshCertificatesDefaultness();
  }

  /**
   * Runs only when a default label is set; labels are compared byte by byte.
   */
  protected void refreshCertificatesDefaultness() {
    if(null != defaultCertificateLabel) {
      for(int i = 0; i < objects.size(); i++) {
        if(objects.get(i).getType() == CKO_CERTIFICATE) {
          final MTokenCertificate certificateObject = (MTokenCertificate) objects.get(i);
          certificateObject.setDefault(Arrays.equals(certificateObject.getLabel(), defaultCertificateLabel));
        }
      }
    }
  }

  /** Returns cached objects
   * @return an arraylist containing the card objects
   */
  public ArrayList<MTokenObject> getObjects() {
    // The live list is returned, so changes by callers affect the cache.
    return objects;
  }

  /** Returns cached pin
   * @return an string containing the pin supplied to login as user, only when loggedin
   */
  public String getCachedPin () {
    return pin;
  }

  /** Returns token p11 session handle
   * @return possible value zero or more -> invalid or valid
   */
  public long getSessionHandle() {
    return sessionHandle;
  }

  /** Closes the session to token
   */
  public void closeSession() {

    if(!isSessionOpen()) {
      return;
    }

    // The handle is cleared before the close call, so a failed close still leaves the token marked
    // as closed.
    final long handle = sessionHandle;
    sessionHandle = 0L;

    final PKCS11 pkcs11 = CPkcs11.getWrapper();
    try {

      synchronized(CPkcs11.class) {
        pkcs11.C_CloseSession(handle);
      }
      sessionHandle = 0L;
    } catch (PKCS11Exception e) {
      ;
    }
  }

  /** Shutdowns the token
   */
  public void shutdown() {
    closeSession();
  }

  /** Opens p11 session for this token object,
   * can be called explicitly eg. to keep the token session alive
   */
  public void openSession() throws PKCS11Exception {

    if (isSessionOpen()) {
      return;
    }

    final PKCS11 pkcs11 = CPkcs11.getWrapper();

    // The lock keeps other tokens' calls off the shared wrapper while the session opens.
    synchronized(CPkcs11.class) {

      // Open a read/write serial session to the device identified by slotID,
      // with no notification callback.
      // The return value is a session handle.

      sessionHandle = pkcs11.C_OpenSession(slotID, CKF_RW_SESSION | CKF_SERIAL_SESSION , null, null);
      Application.logger.fine("pkcs11 session opened");
    }
  }

  /** Checks if the session to token is open
   * @return true if open false if not
   */
  public boolean isSessionOpen() {
    // Zero is the no-session marker, so a handle of 0 would read as closed.
    return sessionHandle != 0L;
  }

  /** Reloads the token info and the cached objects
   * i.e. after a modification done on the token object
   */
  public void refresh () {
    // Errors are logged and leave the previous token info and objects in place.
    try {
      tokenInfo = CPkcs11.getTokenInfo(slotID);
      loadObjects();
    } catch (PKCS11Exception e) {
      Application.logger.warning(e.getMessage());
    }
  }

  /** Caches the objects stored on token for later selection and processing
   */
  public void loadObjects() throws PKCS11Exception {

    openSession();

    final PKCS11 pkcs11 = CPkcs11.getWrapper();
    final CPkcs11.Templates templates = new CPkcs11.Templates();
    // At most 55 objects are loaded; any beyond that are silently left out.
    final long maxObjNum = 55L;
    long[] objectHandles = null;

    synchronized(CPkcs11.class) {

      // initialize a card object search with the token template
      pkcs11.C_FindObjectsInit( sessionHandle, templates.tokenTemplate );

      // find the first maxObjNum number of objects matching our template
      // if more than maxObjNum objects match this template, the remaining
      // objects will *not* be returned by this method call
      objectHandles = pkcs11.C_FindObjects(sessionHandle, maxObjNum);
      // Final must follow the search, or a later FindObjectsInit on the session fails.
      pkcs11.C_FindObjectsFinal( sessionHandle );
    }

    long cardObjectType = 0L; // doesn't matter what is init to

    // The cache is rebuilt from scratch, so KDS certificates added earlier are dropped.
    objects.clear();
    for(int i = 0; i < objectHandles.length; i++) {

      MTokenObject cardObject = null;

      try {
        // An object whose type cannot be read is skipped; other types, or a failed build, are
        // dropped too.
        cardObjectType = MTokenObject.fetchType(sessionHandle, objectHandles [i]);
      } catch(PKCS11Exception e) {
        Application.logger.severe(e.getMessage());
        continue;
      }

      try {
        if (cardObjectType == CKO_PRIVATE_KEY) {
          cardObject = new MTokenPrivateKey(objectHandles[i], this);
        } else if (cardObjectType == CKO_PUBLIC_KEY) {
          cardObject = new MTokenPublicKey(objectHandles[i], this);
        }else if (cardObjectType == CKO_SECRET_KEY) {
          cardObject = new MTokenSecretKey(objectHandles[i], this);
        } else if (cardObjectType == CKO_CERTIFICATE) {
          cardObject = new MTokenCertificate(objectHandles[i], this);
        } else if (cardObjectType == CKO_DATA) {
          cardObject = new MTokenData(objectHandles[i], this);
        }
      } catch(PKCS11Exception e) {
        cardObject = null;
      }
      if (null != cardObject) {
        objects.add(cardObject);
      }
    }

    // Newly built certificate objects get their default flag from the stored label.
    refreshCertificatesDefaultness();
  }

  /** Adds kdscertificate to objects list
   */
  public void loadKDSCertificate(byte[] kdsCertificateValue, byte[] kdsCertificateInfo) {

    // An "ERROR" response in either argument means nothing is added.
    final byte[] responseError = "ERROR".getBytes();
    if(Arrays.equals(kdsCertificateValue, responseError)) {
      return;
    }
    if(Arrays.equals(kdsCertificateInfo, responseError)) {
      return;
    }

    try {
      // 999 is a fixed handle for this object, which does not come from a token search.
      final MTokenCertificate cardObject = new MTokenCertificate(999L, this, kdsCertificateValue, kdsCertificateInfo);
      cardObject.setKDSCertificate(true);

      objects.add(cardObject);
    } catch (PKCS11Exception e) {
      throw new RuntimeException(e);
    }
  }

  public boolean isLoggedIn() {
    return loggedIn;
  }

  /** Logouts from token
   */
  public void logout() throws PKCS11Exception {

    if(!isLoggedIn()) {
      return;
    }

    final PKCS11 pkcs11 = CPkcs11.getWrapper();

    // Logs out on the current handle; if the session was closed, that handle is 0.
    synchronized(CPkcs11.class) {
      pkcs11.C_Logout(sessionHandle);
    }

    loggedIn = false;
    pin = null;
  }

  /** Logins to token and accesses user
   * @param pin string pin to use to access and login to token
   */
  public void login(String pin) throws PKCS11Exception {
    openSession();

    final PKCS11 pkcs11 = CPkcs11.getWrapper();

    synchronized(CPkcs11.class) {

      // Login the session as user
      loggedIn = false;
      pkcs11.C_Login(sessionHandle, CKU_USER, pin.toCharArray());

      loggedIn = true;
    }

    // The PIN is cached only after a successful login and is cleared at logout.
    if(cachePin) {
      this.pin = pin;
    }
  }

  /** Get value of card object
   * @return bytes containing the value of buffer
   */
  public byte[] getObjectValue(final MTokenObject cardObject) throws PKCS11Exception {

    final PKCS11 pkcs11 = CPkcs11.getWrapper();
    final CK_ATTRIBUTE[] valueTemplate = new CK_ATTRIBUTE[1];
    valueTemplate[0] = new CK_ATTRIBUTE();
    valueTemplate[0].type = CKA_VALUE;

    openSession();

    // A failed read is only logged; the result is then whatever pValue holds, possibly null.
    synchronized(CPkcs11.class) {

      try {
        pkcs11.C_GetAttributeValue(sessionHandle, cardObject.getHandle(), valueTemplate);
      } catch(Exception ex ) {
        Application.logger.warning(ex.getMessage());
      }
    }

    return (byte[]) valueTemplate[0].pValue;
  }

}
