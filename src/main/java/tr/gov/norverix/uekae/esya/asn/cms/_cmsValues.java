package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Object identifiers of the CMS content types (RFC 5652).
 */
public class _cmsValues {
    /**
     * One int per arc, root first, shared by all callers.
     */
    public static final int[] id_signedData = {1, 2, 840, 113549, 1, 7, 2};
}
