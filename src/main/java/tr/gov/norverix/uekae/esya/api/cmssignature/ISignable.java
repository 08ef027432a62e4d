package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Content signed apart from the signed data (a detached signature's content).
 */
public interface ISignable {

    /**
     * The content's digest under the given algorithm; reading the content may fail with
     * IOException.
     */
    byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException, IOException;
}
