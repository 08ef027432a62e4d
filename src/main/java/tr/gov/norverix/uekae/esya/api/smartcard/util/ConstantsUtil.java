/*
 * Converts digest names to PKCS#11 digest mechanisms, and digest mechanisms to their MGF1
 * generators, through one shared table of mechanism and MGF pairs.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.util;

import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * PKCS#11 constants of the algorithms.
 */
public class ConstantsUtil {

    /**
     * Rows follow the declaration order of DigestAlg because convertHashAlgToPKCS11Constant
     * indexes the table by ordinal; reordering either one breaks the mapping.
     */
    private static final long[][] HASH_AND_MGF = {
        {PKCS11Constants.CKM_SHA_1, PKCS11Constants.CKG_MGF1_SHA1},
        {PKCS11Constants.CKM_SHA224, PKCS11Constants.CKG_MGF1_SHA224},
        {PKCS11Constants.CKM_SHA256, PKCS11Constants.CKG_MGF1_SHA256},
        {PKCS11Constants.CKM_SHA384, PKCS11Constants.CKG_MGF1_SHA384},
        {PKCS11Constants.CKM_SHA512, PKCS11Constants.CKG_MGF1_SHA512},
    };

    /** The digest mechanism of a digest algorithm name. */
    public static long convertHashAlgToPKCS11Constant(String aDigestAlg) throws ESYAException {
        try {
            // For example, SHA-256 gives SHA256, which is ordinal 2, so row 2, column 0 yields
            // CKM_SHA256.
            return HASH_AND_MGF[DigestAlg.fromName(aDigestAlg).ordinal()][0];
        } catch (RuntimeException e) {
            throw new ESYAException("no PKCS#11 digest for " + aDigestAlg, e);
        }
    }

    /** The MGF1 mask generation function that uses the digest mechanism. */
    public static long getMGFAlgorithm(long aHashMechanism) throws ESYAException {
        // Searches column 0, so only the five digest mechanisms in the table are accepted; for
        // example, CKM_SHA384 gives CKG_MGF1_SHA384.
        for (long[] pair : HASH_AND_MGF) {
            if (pair[0] == aHashMechanism) {
                return pair[1];
            }
        }
        throw new ESYAException("no MGF1 for mechanism " + aHashMechanism);
    }
}
