package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

/**
 * Finds the key an operation uses; a caller hands it in.
 */
public interface KeyFinder {

    /** The length of the key in bits. */
    int getKeyLenght();
}
