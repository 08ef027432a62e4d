package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

/**
 * The status of an OCSP response that a certificate's validation checked.
 */
public class OCSPResponseStatusInfo {

    /**
     * Has the same two outcomes as CRLStatus, but is a separate type.
     */
    public enum OCSPResponseStatus {
        VALID,
        INVALID
    }

    private final OCSPResponseStatus ocspResponseStatus;

    /**
     * The status is fixed at construction.
     */
    public OCSPResponseStatusInfo(OCSPResponseStatus aOCSPResponseStatus) {
        ocspResponseStatus = aOCSPResponseStatus;
    }

    public OCSPResponseStatus getOCSPResponseStatus() {
        return ocspResponseStatus;
    }
}
