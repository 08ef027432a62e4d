package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

/**
 * RSA encryption with PKCS#1 v1.5 padding, which the token applies and removes itself.
 */
public class RSAPKCS_ES implements IEncryptionScheme {

    /**
     * Encryption and decryption use the same mechanism, so there is nothing to set.
     */
    @Override
    public void init(boolean aIsEncryption) {
    }

    @Override
    public byte[] getResult(byte[] aData) {
        // Data goes to the token unchanged. CKM_RSA_PKCS pads it, so it must fit in the modulus
        // length minus 11 bytes.
        return aData;
    }

    @Override
    public CK_MECHANISM getMechanism() {
        return new CK_MECHANISM(PKCS11Constants.CKM_RSA_PKCS);
    }

    @Override
    public byte[] finalize(byte[] aData) {
        return aData;
    }
}
