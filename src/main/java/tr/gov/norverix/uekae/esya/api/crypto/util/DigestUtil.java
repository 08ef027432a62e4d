/*
 * Computes a digest in one call by asking the JDK for a MessageDigest under the DigestAlg's name,
 * such as SHA-256.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Digests, on the JDK's providers.
 */
public class DigestUtil {

    public static byte[] digest(DigestAlg aAlgorithm, byte[] aData) throws CryptoException {
        try {
            // A new MessageDigest is obtained per call, so no state carries between calls; empty
            // data still yields a full-length digest, 32 bytes for SHA-256.
            return MessageDigest.getInstance(aAlgorithm.getName()).digest(aData);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("no provider for " + aAlgorithm.getName(), e);
        }
    }
}
