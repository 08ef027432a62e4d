package tr.gov.norverix.uekae.esya.asn.passport;

/**
 * Holds the runtime licence key that the generated classes register. No key is held.
 */
public class PassportKeyHolder {
    /**
     * Always null, so every reader of KEY gets no key.
     */
    public static final String KEY = null;
}
