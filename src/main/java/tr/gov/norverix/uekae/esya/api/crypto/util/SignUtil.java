package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Signature verification, on the JDK's providers.
 */
public class SignUtil {

    /** Whether the signature over the data verifies with the key; the algorithms here take no parameters. */
    public static boolean verify(SignatureAlg aAlgorithm, AlgorithmParams aParams, byte[] aData, byte[] aSignature, PublicKey aKey)
            throws CryptoException {
        try {
            // aParams is not read. A new Signature is made per call, looked up by JCA name on the
            // installed providers.
            Signature signature = Signature.getInstance(aAlgorithm.getName());
            signature.initVerify(aKey);
            signature.update(aData);
            // False means the signature does not match. A badly encoded signature may throw
            // SignatureException instead, which becomes a CryptoException.
            return signature.verify(aSignature);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("the signature could not be verified with " + aAlgorithm.getName(), e);
        }
    }
}
