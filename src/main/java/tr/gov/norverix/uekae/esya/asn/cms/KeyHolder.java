package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Holds the runtime licence key that the generated classes register. No key is held.
 */
public class KeyHolder {
    /**
     * Like KeyConstants.KEY, this is null, so readers must accept null.
     */
    public static final String key = null;
}
