package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * The PKCS#11 operations of one kind of card, which its card template gives.
 */
public interface IPKCS11Ops {
}
