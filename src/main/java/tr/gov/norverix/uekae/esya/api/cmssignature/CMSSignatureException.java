package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A failure to build, convert or read a CMS signature.
 */
public class CMSSignatureException extends ESYAException {

    public CMSSignatureException(String message) {
        super(message);
    }

    /**
     * Wraps a lower failure, such as an ESYAException from decoding.
     */
    public CMSSignatureException(Throwable cause) {
        super(cause);
    }

    public CMSSignatureException(String message, Throwable cause) {
        super(message, cause);
    }
}
