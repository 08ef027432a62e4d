package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Checks that a certificate is within its validity period at a time. Paths and revocation are not
 * checked: this library part has no path builder and no CRL or OCSP finder.
 */
public class CertificateChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_CHECKER), CertificateChecker.class);
        // The signer's certificate is checked at the current time, not at the signing time. A
        // missing certificate parameter must not reach here, since the certificate must not be
        // null.
        return checkCertificateAtTime(getSignerCertificate(), aCheckerResult, Calendar.getInstance(), false, false);
    }

    /**
     * Whether the certificate is valid at the time (now when null). aTimeStampCertificate and
     * aCloseFinders choose how revocation finders are used, and there are none here.
     */
    public boolean checkCertificateAtTime(ECertificate aCertificate, CheckerResult aCheckerResult, Calendar aTime,
            boolean aTimeStampCertificate, boolean aCloseFinders) {
        // A null time means now.
        Calendar time = aTime == null ? Calendar.getInstance() : aTime;
        try {
            if (time.before(aCertificate.getNotBefore()) || time.after(aCertificate.getNotAfter())) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_NOT_VALID_AT_TIME,
                        aCertificate.getSerialNumber().toString(), time.getTime())));
                aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                return false;
            }
        } catch (ESYAException e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_NOT_VALID_AT_TIME,
                    aCertificate.getSerialNumber().toString(), time.getTime()), e));
            return false;
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALID_AT_TIME,
                aCertificate.getSerialNumber().toString(), time.getTime())));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}
