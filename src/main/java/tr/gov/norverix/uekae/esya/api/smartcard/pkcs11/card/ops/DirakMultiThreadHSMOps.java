package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * The PKCS#11 operations of the multi-threaded DIRAK HSM: the common ones.
 */
public class DirakMultiThreadHSMOps implements IPKCS11Ops {
}
