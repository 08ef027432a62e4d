package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * The PKCS#11 operations of GemPlus cards: the common ones.
 */
public class GemPlusOps implements IPKCS11Ops {
}
