package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

/**
 * The status of a CRL that a certificate's validation checked.
 */
public class CRLStatusInfo {

    private final CRLStatus crlStatus;

    /**
     * The status is fixed at construction.
     */
    public CRLStatusInfo(CRLStatus aCRLStatus) {
        crlStatus = aCRLStatus;
    }

    public CRLStatus getCRLStatus() {
        return crlStatus;
    }
}
