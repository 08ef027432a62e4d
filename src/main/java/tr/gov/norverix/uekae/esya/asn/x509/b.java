package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * Holds the runtime licence key that the generated classes register. No key is held.
 */
public class b {
    /**
     * Null, so a class that registers this field registers no key.
     */
    public static final String a = null;
}
