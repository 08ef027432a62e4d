/*
 * Holds ten object identifier values as int arrays of arcs, one per public constant. They share
 * their first eight arcs and differ only in the last arc, numbered 1 to 10 in declaration order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * Object identifiers of the PKIX key purposes (RFC 5280).
 */
public class _ImplicitValues {
    /**
     * The arrays are shared, not copied, so a write into one is seen by every reader of that
     * constant.
     */
    public static final int[] id_kp_serverAuth = {1, 3, 6, 1, 5, 5, 7, 3, 1};
    public static final int[] id_kp_clientAuth = {1, 3, 6, 1, 5, 5, 7, 3, 2};
    public static final int[] id_kp_codeSigning = {1, 3, 6, 1, 5, 5, 7, 3, 3};
    public static final int[] id_kp_emailProtection = {1, 3, 6, 1, 5, 5, 7, 3, 4};
    public static final int[] id_kp_ipsecEndSystem = {1, 3, 6, 1, 5, 5, 7, 3, 5};
    public static final int[] id_kp_ipsecTunnel = {1, 3, 6, 1, 5, 5, 7, 3, 6};
    public static final int[] id_kp_ipsecUser = {1, 3, 6, 1, 5, 5, 7, 3, 7};
    public static final int[] id_kp_timeStamping = {1, 3, 6, 1, 5, 5, 7, 3, 8};
    public static final int[] id_kp_OCSPSigning = {1, 3, 6, 1, 5, 5, 7, 3, 9};
    public static final int[] id_kp_dvcs = {1, 3, 6, 1, 5, 5, 7, 3, 10};
}
