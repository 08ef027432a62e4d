package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * An encryption scheme: the mechanism the token encrypts or decrypts with, the input it is given
 * and what its output becomes.
 */
public interface IEncryptionScheme {

    void init(boolean aIsEncryption);

    /** What the token is given, for the data. */
    byte[] getResult(byte[] aData) throws SmartCardException;

    CK_MECHANISM getMechanism() throws SmartCardException;

    /** The result, from what the token returned. */
    byte[] finalize(byte[] aData);
}
