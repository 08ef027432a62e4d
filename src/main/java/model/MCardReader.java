/*
 * Tracks one PC/SC reader and its card, and builds three pieces of state in order: the card
 * connection, the card's command set (cif) and the PKCS#11 token opened with the reader's name.
 * Callers poll refresh, which drops all three when the card leaves. The card-level methods
 * (serial, PIN and PUK counts, PIN changes, default label) go through cif. Login, logout and
 * certificate import go through the token and the shared PKCS#11 wrapper, and after login or
 * logout the token's objects and the KDS certificate read from the card are loaded again.
 */
package model;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import controller.Application;
import controller.CPkcs11;

import error.PUKLockedException;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Arrays;
import java.util.Collections;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.commands.CIFFactory;
import norverix.akis.cif.commands.CommandsV10;
import norverix.akis.cif.functions.CommandTransmitterPCSC;
import norverix.akis.cif.functions.Conversions;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * One PC/SC card reader with its card, the card's command set and the card's PKCS#11 token.
 */
public class MCardReader {

  /** Files under the card's MF: the KDS certificate, its info record and the default label. */
  public static final byte[] KDS_CERTIFICATE_FID = {0x2F, 0x10};
  public static final byte[] KDS_CERTIFICATE_INFO_FID = {0x2F, 0x01};
  public static final byte[] DEFAULT_CERTIFICATE_LABEL_FID = {0x2F, 0x02};

  protected final CardTerminal cardTerminal;

  /**
   * Result of the last refresh; a failed presence check also counts as false.
   */
  protected boolean cardPresent = false;

  protected CommandTransmitterPCSC transmitter; // connection to the present card

  protected AbstractAkisCommands cif; // command set of a recognized card

  /**
   * Null until refresh opens it, and null again after shutdown or a failed open; isTokenPresent
   * reads only this.
   */
  protected MToken token;

  public MCardReader(CardTerminal cardTerminal) {
    this.cardTerminal = cardTerminal;
  }

  public String getName() {
    return cardTerminal.getName();
  }

  @Override
  public String toString() {
    return getName();
  }

  /** Closes the token's session and the card connection. */
  public void shutdown() {
    // Each part is nulled after closing, so the next refresh opens it afresh and a second shutdown
    // does nothing.
    if (null != token) {
      token.shutdown();
      token = null;
    }
    if (null != transmitter) {
      transmitter.closeCardTerminal();
      transmitter = null;
    }
    cif = null;
  }

  /**
   * Follows the card: connects to a new card and asks for its command set; opens the token once
   * the PKCS#11 wrapper is registered and a slot carries this reader's name.
   */
  public void refresh(Application application) {
    try {
      cardPresent = cardTerminal.isCardPresent();
    } catch (CardException e) {
      cardPresent = false;
    }
    if (!cardPresent) {
      shutdown();
      return;
    }

    // Connects once per inserted card. If the connection opens but no command set is found,
    // transmitter stays set and cif stays null, so the card stays unrecognized until it is
    // removed; if the connection itself fails, the next refresh tries again.
    if (null == transmitter) {
      try {
        // not exclusive, so that the PKCS#11 driver can share the card
        transmitter = new CommandTransmitterPCSC(cardTerminal, false);
        cif = CIFFactory.getAkisCIFInstance(transmitter);
      } catch (Exception e) {
        Application.logger.info("card not recognized : " + e.getMessage());
      }
    }

    // A failed open leaves token null, so each refresh tries again. Without a recognized card the
    // label read gives null and the KDS reads give the ERROR bytes, because readCardFile catches
    // the failure.
    if (null == token && null != CPkcs11.getWrapper()) {
      try {
        token = new MToken(getName());
        token.setDefaultCertificateLabel(readDefaultCertificateLabel());
        reloadToken();
      } catch (PKCS11Exception e) {
        token = null;
        Application.logger.fine("no token in " + getName() + " : " + e.getMessage());
      }
    }
  }

  /**
   * The objects are loaded first, then the token gets the KDS certificate and its info record, or
   * the ERROR bytes when the card files can't be read.
   */
  protected void reloadToken() throws PKCS11Exception {
    token.loadObjects();
    token.loadKDSCertificate(getKDSCertificateValue(), getKDSCertificateInfo());
  }

  public boolean isCardPresent() {
    return cardPresent;
  }

  public boolean isRecognizedCardPresent() {
    return cardPresent && null != cif;
  }

  public boolean isTokenPresent() {
    return null != token;
  }

  public MToken getToken() {
    return token;
  }

  /**
   * Needs a recognized card, since cif is null otherwise.
   */
  public String getCardVersion() {
    return cif.getVersion().toString();
  }

  public String getCardSerialNo() {
    try {
      return Conversions.hexBytetoHexString(cif.getSerial());
    } catch (AkisException e) {
      return e.getMessage();
    }
  }

  public String getCardATR() {
    try {
      return Conversions.hexBytetoHexString(transmitter.atr().getBytes());
    } catch (AkisCardException e) {
      return e.getMessage();
    }
  }

  /**
   * A failed login throws before the reload; a successful one reloads so the token's objects match
   * the new login state.
   */
  public void tokenLogin(String pin) throws PKCS11Exception {
    token.login(pin);
    reloadToken();
  }

  public void tokenLogout() throws PKCS11Exception {
    token.logout();
    reloadToken();
  }

  /** The status-bar text of the PIN tries the card has left; empty without a recognized card. */
  public String getRemainedPinCount() {
    try {
      // Any failure, including a null cif or a command set that isn't a CommandsV10, gives the
      // empty string.
      return Application.tr("m.pin.right") + " : " + ((CommandsV10) cif).getRemainingUsageCount(CommandsV10.PIN_REFERENCE);
    } catch (Exception e) {
      return "";
    }
  }

  /** The status-bar text of the PUK tries the card has left. */
  public String getRemainedPukCountStr() throws PUKLockedException {
    int count;
    try {
      count = ((CommandsV10) cif).getRemainingUsageCount(CommandsV10.PUK_REFERENCE);
    } catch (Exception e) {
      return "";
    }
    // Only 0, from status 6983 or 63C0, counts as locked; a failed read returns the empty string
    // instead of throwing.
    if (count == 0) {
      throw new PUKLockedException();
    }
    return Application.tr("m.puk.right") + " : " + count;
  }

  public void tokenChangePin(String oldPin, String newPin) throws AkisCardException, AkisSWException, AkisCIFException {
    cif.changeMFPIN(oldPin.getBytes(), newPin.getBytes());
  }

  public void tokenUnlockPin(String puk, String newPin) throws AkisCardException, AkisSWException, AkisCIFException {
    cif.unlockMFPIN(puk.getBytes(), newPin.getBytes());
  }

  public void tokenChangePuk(String oldPuk, String newPuk) throws AkisCardException, AkisSWException, AkisCIFException {
    // The null new PIN makes changeMFPUK change the PUK alone.
    cif.changeMFPUK(oldPuk.getBytes(), newPuk.getBytes(), null);
  }

  /**
   * Writes the label, zero-padded to the record's size, to the card's default-certificate record
   * and marks it on the token.
   */
  public boolean PKCS15_setDefaultCertificateLabel(byte[] label) throws AkisException {
    // The select runs while the argument is built, so the label record is current when the update
    // runs. Example: a 5-byte label in a 32-byte record is written as 32 bytes, the last 27 zero;
    // a longer label is written whole.
    cif.updateBinaryFile(Arrays.copyOf(label, Math.max(label.length, cif.selectFileUnderMF(DEFAULT_CERTIFICATE_LABEL_FID).size)));
    token.setDefaultCertificateLabel(label);
    return true;
  }

  /** The label in the card's default-certificate record, or null when it can't be read. */
  protected byte[] readDefaultCertificateLabel() {
    byte[] record = readCardFile(DEFAULT_CERTIFICATE_LABEL_FID);
    if (null == record) {
      return null;
    }
    // Strips the padding the setter adds: {0x41, 0x42, 0, 0} becomes {0x41, 0x42}, and an all-zero
    // record becomes empty.
    int end = record.length;
    while (end > 0 && record[end - 1] == 0) {
      end--;
    }
    return Arrays.copyOf(record, end);
  }

  protected byte[] readCardFile(byte[] fid) {
    // Selecting the MF first makes the FID resolve under it whatever file was current; any
    // exception, including one from a null cif, gives null.
    try {
      cif.selectMF();
      return cif.readFileBySelectingUnderActiveDF(fid);
    } catch (Exception e) {
      return null;
    }
  }

  public byte[] getKDSCertificateValue() {
    byte[] value = readCardFile(KDS_CERTIFICATE_FID);
    // An unreadable file gives the bytes of "ERROR" instead of null; reloadToken passes these on
    // to the token.
    return null == value ? "ERROR".getBytes() : value;
  }

  public byte[] getKDSCertificateInfo() {
    byte[] info = readCardFile(KDS_CERTIFICATE_INFO_FID);
    return null == info ? "ERROR".getBytes() : info;
  }

  /**
   * Creates the PKCS#12 file's certificate, private key and public key on the token, under the
   * label and one CKA_ID (the SHA-1 of the modulus).
   */
  public void tokenImportCertificate(String label, String path, String password) throws Exception {
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(path)) {
      keyStore.load(in, password.toCharArray());
    }
    String alias = null;
    // When several key entries exist, the last one listed is used.
    for (String a : Collections.list(keyStore.aliases())) {
      if (keyStore.isKeyEntry(a)) {
        alias = a;
      }
    }
    RSAPrivateCrtKey key = (RSAPrivateCrtKey) keyStore.getKey(alias, password.toCharArray());
    X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
    // The 20-byte SHA-1 of the modulus's two's-complement bytes, which start with a zero byte when
    // the top bit is set; the three objects share this ID and the label so they pair up.
    byte[] id = MessageDigest.getInstance("SHA-1").digest(key.getModulus().toByteArray());
    char[] labelChars = label.toCharArray();

    // CKA_TOKEN true keeps each object on the token after the session ends.
    CK_ATTRIBUTE[] certificateTemplate = {
      new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
      new CK_ATTRIBUTE(CKA_CERTIFICATE_TYPE, CKC_X_509),
      new CK_ATTRIBUTE(CKA_TOKEN, true),
      new CK_ATTRIBUTE(CKA_LABEL, labelChars),
      new CK_ATTRIBUTE(CKA_ID, id),
      new CK_ATTRIBUTE(CKA_SUBJECT, certificate.getSubjectX500Principal().getEncoded()),
      new CK_ATTRIBUTE(CKA_ISSUER, certificate.getIssuerX500Principal().getEncoded()),
      new CK_ATTRIBUTE(CKA_SERIAL_NUMBER, certificate.getSerialNumber().toByteArray()),
      new CK_ATTRIBUTE(CKA_VALUE, certificate.getEncoded()),
    };
    // Private and sensitive: visible only after login, and its secret parts can't be read back
    // out.
    CK_ATTRIBUTE[] privateKeyTemplate = {
      new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY),
      new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA),
      new CK_ATTRIBUTE(CKA_TOKEN, true),
      new CK_ATTRIBUTE(CKA_PRIVATE, true),
      new CK_ATTRIBUTE(CKA_SENSITIVE, true),
      new CK_ATTRIBUTE(CKA_SIGN, true),
      new CK_ATTRIBUTE(CKA_DECRYPT, true),
      new CK_ATTRIBUTE(CKA_LABEL, labelChars),
      new CK_ATTRIBUTE(CKA_ID, id),
      new CK_ATTRIBUTE(CKA_MODULUS, key.getModulus()),
      new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, key.getPublicExponent()),
      new CK_ATTRIBUTE(CKA_PRIVATE_EXPONENT, key.getPrivateExponent()),
      new CK_ATTRIBUTE(CKA_PRIME_1, key.getPrimeP()),
      new CK_ATTRIBUTE(CKA_PRIME_2, key.getPrimeQ()),
      new CK_ATTRIBUTE(CKA_EXPONENT_1, key.getPrimeExponentP()),
      new CK_ATTRIBUTE(CKA_EXPONENT_2, key.getPrimeExponentQ()),
      new CK_ATTRIBUTE(CKA_COEFFICIENT, key.getCrtCoefficient()),
    };
    CK_ATTRIBUTE[] publicKeyTemplate = {
      new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY),
      new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA),
      new CK_ATTRIBUTE(CKA_TOKEN, true),
      new CK_ATTRIBUTE(CKA_VERIFY, true),
      new CK_ATTRIBUTE(CKA_ENCRYPT, true),
      new CK_ATTRIBUTE(CKA_LABEL, labelChars),
      new CK_ATTRIBUTE(CKA_ID, id),
      new CK_ATTRIBUTE(CKA_MODULUS, key.getModulus()),
      new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, key.getPublicExponent()),
    };

    // C_CreateObject needs this session's handle, so the session is opened before the calls.
    token.openSession();
    PKCS11 pkcs11 = CPkcs11.getWrapper();
    // The three creations run under the lock on CPkcs11.class that guards the wrapper; if one
    // fails, the objects created before it stay on the token.
    synchronized (CPkcs11.class) {
      pkcs11.C_CreateObject(token.getSessionHandle(), certificateTemplate);
      pkcs11.C_CreateObject(token.getSessionHandle(), privateKeyTemplate);
      pkcs11.C_CreateObject(token.getSessionHandle(), publicKeyTemplate);
    }
  }
}
