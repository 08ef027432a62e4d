package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * A signature scheme: the mechanism the token signs with, and the input it signs.
 */
public interface ISignatureScheme {

    CK_MECHANISM getMechanism() throws SmartCardException;

    /** What the token signs with the mechanism, for the data to be signed. */
    byte[] getSignatureInput(byte[] aTobeSigned) throws SmartCardException, PKCS11Exception;

    void init(boolean aIsSigning);
}
