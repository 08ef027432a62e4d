package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Holds the runtime licence key that the generated classes register. No key is held.
 */
public class KeyConstants {
    /**
     * This is null, so code reading this key must accept a null value.
     */
    public static final String KEY = null;
}
