/*
 * Rebuilds a PublicKey from a decoded SubjectPublicKeyInfo by asking BouncyCastle's KeyFactory for
 * the key's algorithm identifier and handing it the key info's encoding as an X.509 key spec.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Keys from their encodings, on BouncyCastle's provider (which names key algorithms by object identifier).
 */
public class KeyUtil {

    /**
     * The provider is passed to getInstance directly, so it need not be registered with
     * java.security.Security.
     */
    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    public static PublicKey decodePublicKey(ESubjectPublicKeyInfo aKeyInfo) throws CryptoException {
        String algorithm = aKeyInfo.getAlgorithm().getAlgorithm().toString();
        try {
            return KeyFactory.getInstance(algorithm, PROVIDER).generatePublic(new X509EncodedKeySpec(aKeyInfo.getEncoded()));
        } catch (GeneralSecurityException e) {
            // An unknown algorithm and a malformed key are wrapped alike, with the identifier
            // named in the message.
            throw new CryptoException("the public key (" + algorithm + ") could not be decoded", e);
        }
    }
}
