package tr.gov.norverix.uekae.esya.asn.algorithms;

/**
 * Holds the runtime licence key that the generated classes register. No key is held.
 */
public class KeySource {
    /**
     * Always null, since the field is final and assigned null, so any reader of the key must
     * handle null.
     */
    public static final String key = null;
}
