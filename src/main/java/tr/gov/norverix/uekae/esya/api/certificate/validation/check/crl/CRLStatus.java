package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

/**
 * The outcome of checking a CRL.
 */
public enum CRLStatus {
    /**
     * Only two outcomes; there is no unknown state.
     */
    VALID,
    INVALID
}
