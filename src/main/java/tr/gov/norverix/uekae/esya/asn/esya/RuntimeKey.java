package tr.gov.norverix.uekae.esya.asn.esya;

/**
 * Holds the runtime licence key that the generated classes register. No key is held.
 */
public class RuntimeKey {
    public static final String KEY = null;
}
