/*
 * Holds JCA algorithm names and derives digest facts from them through DigestAlg: the output
 * length of a digest, and the digest named inside a signature algorithm. An unknown digest name
 * surfaces as the unchecked ESYARuntimeException from getLengthofDigestAlg but as the checked
 * ESYAException from getDigestAlgOfSignatureAlg.
 */
package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Names of the algorithms, as the JDK's providers know them.
 */
public class Algorithms {

    public static final String DIGEST_SHA1 = "SHA-1";
    public static final String DIGEST_SHA224 = "SHA-224";
    public static final String DIGEST_SHA256 = "SHA-256";
    public static final String DIGEST_SHA384 = "SHA-384";
    public static final String DIGEST_SHA512 = "SHA-512";

    public static final String SIGNATURE_ECDSA = "NONEwithECDSA";
    public static final String SIGNATURE_ECDSA_SHA1 = "SHA1withECDSA";
    public static final String SIGNATURE_ECDSA_SHA224 = "SHA224withECDSA";
    public static final String SIGNATURE_ECDSA_SHA256 = "SHA256withECDSA";
    public static final String SIGNATURE_ECDSA_SHA384 = "SHA384withECDSA";
    public static final String SIGNATURE_ECDSA_SHA512 = "SHA512withECDSA";

    public static final String CIPHER_RSA_PKCS1 = "RSA/NONE/PKCS1Padding";

    /** The length in bytes of the digest's output. */
    public static int getLengthofDigestAlg(String aDigestAlg) {
        // An unknown name throws ESYARuntimeException from DigestAlg.fromName; for example,
        // SHA-384 gives 48.
        return DigestAlg.fromName(aDigestAlg).getDigestLength();
    }

    /** The digest of a signature algorithm named DIGESTwithKEY: SHA256withECDSA gives SHA-256. */
    public static String getDigestAlgOfSignatureAlg(String aSignatureAlg) throws ESYAException {
        int with = aSignatureAlg.indexOf("with");
        // indexOf gives -1 when there is no "with" and 0 when the name begins with it; both cases
        // leave no digest prefix.
        if (with <= 0) {
            throw new ESYAException("no digest in " + aSignatureAlg);
        }
        try {
            return DigestAlg.fromName(aSignatureAlg.substring(0, with)).getName();
        } catch (RuntimeException e) {
            throw new ESYAException("no digest in " + aSignatureAlg, e);
        }
    }
}
