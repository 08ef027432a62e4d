package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CertificateChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

/**
 * Validates a certificate at a time and gives the revocation information that the validation used.
 * This library part has no CRL or OCSP finder, so the status holds none.
 */
public class CertRevocationInfoFinder {

    private final boolean mFailOnInvalid;

    /** aFailOnInvalid: throw when the certificate is not valid at the time. */
    public CertRevocationInfoFinder(boolean aFailOnInvalid) {
        mFailOnInvalid = aFailOnInvalid;
    }

    public CertificateStatusInfo validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters, Calendar aTime)
            throws CMSSignatureException {
        // A new checker per call, so parameters do not carry over between calls.
        CertificateChecker checker = new CertificateChecker();
        checker.setParameters(aParameters);
        CheckerResult result = new CheckerResult();
        // The check always runs. Without aFailOnInvalid, an invalid certificate still gives a
        // status and the checker's result is dropped. With it, the exception message is the
        // result's text.
        if (!checker.checkCertificateAtTime(aCertificate, result, aTime, false, false) && mFailOnInvalid) {
            throw new CMSSignatureException(result.toString());
        }
        // The status holds no CRL or OCSP entries, since nothing is added to it here.
        return new CertificateStatusInfo(aCertificate);
    }

    /** The references of the revocation information: the status of each CRL and OCSP response. */
    public List<Object> getCertRevRefs(CertificateStatusInfo aStatusInfo) {
        // CRL statuses come first, then OCSP ones. For a status from validateCertificate, the list
        // is empty.
        List<Object> references = new ArrayList<Object>(aStatusInfo.getCRLInfoList());
        references.addAll(aStatusInfo.getOCSPResponseInfoList());
        return references;
    }
}
