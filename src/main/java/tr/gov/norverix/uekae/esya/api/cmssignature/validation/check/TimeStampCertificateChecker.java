/*
 * Validates the certificate of a time stamp token held as CMS signed data, at a time chosen from
 * the time stamps of the signer that carries the token. _check reads the token's generation time,
 * gathers the sorted times of the signer's time stamp attributes through getTimeStamps and
 * addTimes, and takes the next later stamp, a test time or the current moment as the first check
 * time. It then finds the token signer's certificate in the embedded set or, through
 * findCertificate, among the provided certificates, and passes it to CertificateChecker. The
 * closeFinders field keeps its value between calls unless _check overwrites it.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ContentTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedCertsCrlsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;

public class TimeStampCertificateChecker extends BaseChecker {

    protected static Logger logger = LoggerFactory.getLogger(TimeStampCertificateChecker.class);

    /**
     * The time stamp token; its encapsulated content is the TSTInfo, and its first signer info
     * identifies the certificate that is checked.
     */
    private ESignedData signedData = null;
    /**
     * Passed to CertificateChecker as its last argument; _check sets it only when a later stamp
     * exists or when SEMI_VALIDATION and IS_TURKISH_ESIGNATURE are both true, so on other paths
     * the value from setCloseFinders or an earlier call remains.
     */
    private boolean closeFinders = false;

    public TimeStampCertificateChecker(ESignedData aSignedData) {
        signedData = aSignedData;
    }

    /**
     * <p>
     * IMPLEMENTATION NOTE:
     * - Zaman damgası sertifikası CertificateChecker ile doğrulanır.
     * - Doğrulama zamanı olarak imzadaki bir sonraki zaman damgasının zamanı kullanılır; yoksa parametrelerde verilen
     * zaman ya da şimdiki zaman kullanılır. Doğrulama başarısız olursa zaman damgasının genTime'ı ile tekrar denenir.
     * - ZD'de geçen sertifikanın timestamping extended key usage uzantısına da sahip olması gerekiyor.
     * </p>
     *
     * @param signer the Signer to be verified
     * @return true if the time stamp certificate can be verified, false otherwise.
     */
    @Override
    protected boolean _check(Signer signer, CheckerResult checkerResult) {
        checkerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_CERTIFICATE_CHECKER), TimeStampCertificateChecker.class);

        Calendar reasonTime = null;
        Calendar validationTime = null;
        Calendar nextTs = null;
        try {
            // The token's generation time serves both to find this stamp among the signer's stamps
            // and as the fallback check time.
            reasonTime = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent()).getTime();

            List<Calendar> times = getTimeStamps(signer.getSignerInfo());

            validationTime = reasonTime;
            // indexOf uses Calendar.equals, so only an exact match is found; on no match it
            // returns -1 and the earliest time becomes nextTs. With sorted times [t1, t2, t3] and
            // reasonTime equal to t2, index is 1 and nextTs is t3; for t3 there is no later stamp.
            // With duplicate times the first occurrence is found, so nextTs may equal this stamp's
            // own time.
            int index = times.indexOf(validationTime);

            if (times.size() > index + 1) {
                nextTs = times.get(index + 1);
                if(Boolean.TRUE.equals(getParameters().get(ValidationConstants.SEMI_VALIDATION))
                        || Boolean.TRUE.equals(getParameters().get(ValidationConstants.IS_TURKISH_ESIGNATURE)))
                    closeFinders=true;
                else
                    closeFinders=false;
            } else if (getParameters().containsKey(ValidationConstants.OBTAIN_TS_CERT_HISTORICALLY)) {
                // Only the presence of the OBTAIN_TS_CERT_HISTORICALLY key matters, not its value;
                // TEST_TIME is kept only when it lies after the generation time, otherwise nextTs
                // is null.
                nextTs = (Calendar)getParameters().get(ValidationConstants.TEST_TIME);
                if (nextTs==null || !nextTs.after(validationTime))
                    nextTs = null;
            } else {
                nextTs = Calendar.getInstance();
            }
        } catch (Exception e) {
            // Any failure above, including a TEST_TIME value that is not a Calendar, ends the
            // check with an error message.
            logger.warn(CMSSignatureI18n.getMsg(E_KEYS.ZD_SERTIFIKA_VALIDATION_ERROR), e);
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ZD_SERTIFIKA_VALIDATION_ERROR)));
            return false;
        }
        // Both flags together turn closeFinders on, whichever branch ran above.
        if(Boolean.TRUE.equals(getParameters().get(ValidationConstants.SEMI_VALIDATION)) &&
                Boolean.TRUE.equals(getParameters().get(ValidationConstants.IS_TURKISH_ESIGNATURE)))
            closeFinders=true;

        ESignerIdentifier signerId = signedData.getSignerInfo(0).getSignerIdentifier();
        ECertificate signingCert = null;
        // There is no break, so when several embedded certificates match, the last one is used.
        for (ECertificate certificate : signedData.getCertificateSet().getCertificates()) {
            if (signerId.isEqual(certificate))
                signingCert = certificate;
        }
        if (signingCert == null) {
            signingCert = findCertificate(signerId, checkerResult);
        }
        if (signingCert == null) {
            checkerResult.addMessage(new ValidationMessage((CMSSignatureI18n.getMsg(E_KEYS.TS_CERTIFICATE_NOT_FOUND))));
            return false;
        } else if(!signingCert.isTimeStampingCertificate()) {
            checkerResult.addMessage(new ValidationMessage((CMSSignatureI18n.getMsg(E_KEYS.TS_CERTIFICATE_NOT_QUALIFIED))));
            return false;
        }
        CertificateChecker certChecker = new CertificateChecker();
        // The sub-checker receives this checker's own parameter map.
        certChecker.setParameters(getParameters());
        boolean valid = certChecker.checkCertificateAtTime(signingCert, checkerResult, nextTs, true, closeFinders);
        if (!valid) {
            // retry at the time stamp's own generation time
            checkerResult.removeMessages();
            valid = certChecker.checkCertificateAtTime(signingCert, checkerResult, validationTime, true, closeFinders);
        }
        return valid;
    }

    /**
     * Collects the times of seven kinds of time stamp attribute and sorts them ascending by
     * Calendar's natural order, keeping duplicates.
     */
    private List<Calendar> getTimeStamps(ESignerInfo signerInfo) throws ESYAException {
        List<Calendar> times = new ArrayList<Calendar>();
        addTimes(signerInfo.getUnsignedAttribute(ContentTimeStampAttr.OID), times);
        addTimes(signerInfo.getUnsignedAttribute(SignatureTimeStampAttr.OID), times);
        addTimes(signerInfo.getUnsignedAttribute(CAdES_C_TimeStampAttr.OID), times);
        addTimes(signerInfo.getUnsignedAttribute(TimeStampedCertsCrlsAttr.OID), times);
        addTimes(signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV2), times);
        addTimes(signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestamp), times);
        addTimes(signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3), times);

        Collections.sort(times);


        return times;
    }

    private void addTimes(List<EAttribute> attributes, List<Calendar> times) throws ESYAException {
        for (EAttribute eAttribute : attributes) {
            // Each attribute kind is read through SignatureTimeStampAttr.toTime; any exception
            // propagates to _check, which turns it into a failed result.
            times.add(SignatureTimeStampAttr.toTime(eAttribute));
        }
    }

    /**
     * Searches the certificates in the CERTS_PROVIDED parameter, preferring issuer and serial
     * number over subject key identifier; returns null when the identifier has neither, nothing
     * matches, or the parameter has the wrong type.
     */
    private ECertificate findCertificate(ESignerIdentifier signerId, CheckerResult checkerResult) {
        ECertificate cert = null;
        try {
            CertificateSearchCriteria searchCriteria = null;
            if (signerId.getIssuerAndSerialNumber() != null) {
                searchCriteria = new CertificateSearchCriteria(
                        signerId.getIssuerAndSerialNumber().getIssuer().stringValue(),
                        signerId.getIssuerAndSerialNumber().getSerialNumber()
                );
            } else if (signerId.getSubjectKeyIdentifier() != null) {
                searchCriteria = new CertificateSearchCriteria(signerId.getSubjectKeyIdentifier());
            }

            // Try to find the certificate among the provided certificates
            if (searchCriteria != null) {
                ValidationInfoResolver infoResolver = new ValidationInfoResolver();

                infoResolver.addCertificates((List<ECertificate>) getParameters().get(ValidationConstants.CERTS_PROVIDED));

                List<ECertificate> resultCerts = infoResolver.resolve(searchCriteria);
                cert = resultCerts.isEmpty() ? null : resultCerts.get(0);
            }

        } catch (ClassCastException e) {
            logger.warn(ValidationConstants.MESSAGE_WRONG_PARAMETER_TYPE, e);
            // The wrong type is reported only as a message here; _check then fails with the
            // not-found message.
            checkerResult.addMessage(new ValidationMessage((CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_, ValidationParameters.ProvidedCertList.getName(), "List<Ecertificate>"))));
        }
        return cert;
    }

    public void setCloseFinders(boolean closeFinders) {
        this.closeFinders = closeFinders;
    }
}
