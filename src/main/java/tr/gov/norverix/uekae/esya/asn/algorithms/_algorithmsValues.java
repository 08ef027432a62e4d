package tr.gov.norverix.uekae.esya.asn.algorithms;

/**
 * Values of the algorithms module.
 */
public class _algorithmsValues {
    /** Obfuscation flag that ECParameters reads; it decodes and encodes while it is 0. */
    public static int checkFlag = 0;
}
