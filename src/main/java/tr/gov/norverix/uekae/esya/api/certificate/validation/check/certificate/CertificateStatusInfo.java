/*
 * Holds the outcome of validating one certificate: the certificate and two lists, one of CRL
 * statuses and one of OCSP response statuses. Both lists start empty, and the getters return the
 * live lists, so whoever runs the checks adds entries through them. CertRevocationInfoFinder later
 * joins the two lists, CRLs first, into the revocation references.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;

/**
 * What the validation of a certificate found: the status of each CRL and OCSP response checked.
 */
public class CertificateStatusInfo {

    private final ECertificate certificate;
    private final List<CRLStatusInfo> crlInfoList = new ArrayList<CRLStatusInfo>();
    private final List<OCSPResponseStatusInfo> ocspResponseInfoList = new ArrayList<OCSPResponseStatusInfo>();

    public CertificateStatusInfo(ECertificate aCertificate) {
        certificate = aCertificate;
    }

    public ECertificate getCertificate() {
        return certificate;
    }

    public List<CRLStatusInfo> getCRLInfoList() {
        return crlInfoList;
    }

    public List<OCSPResponseStatusInfo> getOCSPResponseInfoList() {
        return ocspResponseInfoList;
    }
}
