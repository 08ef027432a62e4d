package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * A smart card or token reached through PKCS#11; a caller hands it in.
 */
public interface ISmartCard {

    /** The mechanisms the token in the slot supports. */
    long[] getMechanismList(long aSlotID) throws PKCS11Exception;
}
