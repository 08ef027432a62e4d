/*
 * Checks that a timestamp is not older than the timestamps it covers on a CMS signer. The
 * constructor's signed data holds the timestamp token being checked, and its time is decoded
 * first. Each timestamp found in the signer's unsigned attributes must not be later than that
 * time. For ESC and ES_REFS the signature timestamp must be present. For ESA and ESAv3 the
 * signature, ESC and cert/CRL timestamps are compared when present, and allTimesNotAfter does
 * every decode and comparison. Any failure adds a message and returns false, and only a full pass
 * sets SUCCESS status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Checks that the timestamps already present in the signer's unsigned attributes
 * are not later than the time of the given timestamp.
 */
public class TimeStampTimeChecker extends BaseChecker{

    /**
     * Decides which branches run; for a type other than ESC, ES_REFS, ESA or ESAv3, no attributes
     * are compared and the check succeeds.
     */
    private Types.TS_Type tsType = null;
    private ESignedData signedData = null;

    public TimeStampTimeChecker(Types.TS_Type aTSType, ESignedData aSignedData) {
        tsType = aTSType;
        signedData = aSignedData;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {

        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_TIME_CHECKER) ,TimeStampTimeChecker.class);
        Calendar tsTime;

        try {
            // A null signed data or content that is not a TSTInfo is caught here and reported as a
            // time error instead of propagating.
            ETSTInfo tstInfo = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
            tsTime = tstInfo.getTime();
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_TIME_ERROR),e));
            return false;
        }

        try{
            if((tsType == Types.TS_Type.ESC)|| (tsType == Types.TS_Type.ES_REFS)){
                List<EAttribute> signatureTimeStampTokenAttribute;
                try{
                    signatureTimeStampTokenAttribute = aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);

                    // An empty list means the signer has no signature timestamp; the thrown
                    // exception is caught just below and reported as a comparison error.
                    if(signatureTimeStampTokenAttribute.isEmpty()){
                        throw new ESYAException(errorTexts[3] + AttributeOIDs.id_aa_signatureTimeStampToken +
                                errorTexts[0]);
                    }

                    // Equal times pass because only a strictly later timestamp fails: a signature
                    // timestamp at 10:00:00 against a timestamp time of 10:00:00 is accepted.
                    if (!allTimesNotAfter(tsTime, signatureTimeStampTokenAttribute)){
                        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_UNSUCCESSFUL)));
                        return false;
                    }
                }catch (Exception e){
                    aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_COMPARISON_ERROR),e));
                    return false;
                }
            }
        }catch (Exception e){ throw e;}

        try {
            if((tsType == Types.TS_Type.ESA) || (tsType == Types.TS_Type.ESAv3)){
                try{

                    List<EAttribute> signatureTimeStampTokenAttribute =
                            aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);

                    // ESAv3 tolerates a missing signature timestamp and goes on to the other
                    // attributes, while ESA treats it as an error.
                    if(!signatureTimeStampTokenAttribute.isEmpty()){
                        if(!allTimesNotAfter(tsTime, signatureTimeStampTokenAttribute)){
                            aCheckerResult.addMessage(
                                    new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_EST)));
                            return false;
                        }
                    }else if((tsType == Types.TS_Type.ESA)){
                        throw new ESYAException(errorTexts[1] + AttributeOIDs.id_aa_signatureTimeStampToken +
                                errorTexts[2] );
                    }

                    // The ESC and cert/CRL timestamps are optional, and each is compared only when
                    // the signer carries it.
                    List<EAttribute> ets_escTimeStampAttribute =
                            aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_ets_escTimeStamp);
                    if(!ets_escTimeStampAttribute.isEmpty()){
                        if(!allTimesNotAfter(tsTime, ets_escTimeStampAttribute)){
                            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(
                                    E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_ESC)));
                            return false;
                        }
                    }

                    List<EAttribute> ets_certCRLTimeStampAttribute =
                            aSigner.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certCRLTimestamp);
                    if(!ets_certCRLTimeStampAttribute.isEmpty()){
                        if(!allTimesNotAfter(tsTime, ets_certCRLTimeStampAttribute)){
                            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(
                                    E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_REFS)));
                            return false;
                        }
                    }

                }catch (Exception e) {
                    aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_COMPARISON_ERROR),e));
                    return false;
                }
            }
        }catch (Exception e){throw e;}

        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_SUCCESSFUL)));
        // Status is set only on this path, so every failing return leaves the result status as it
        // was.
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    /**
     * Reads only the first value of each attribute, unwrapping it as ContentInfo, then SignedData,
     * then TSTInfo. All tokens are decoded before any time is compared, so a malformed token makes
     * the method throw even if an earlier one is already too late. An empty list returns true.
     */
    private boolean allTimesNotAfter(Calendar aTSTime, List<EAttribute> aTimestampAttributes) throws ESYAException {

        List<Calendar> atsHashIndexTimes = new ArrayList<Calendar>();

        for(EAttribute attribute : aTimestampAttributes){
            EContentInfo contentInfo = new EContentInfo(attribute.getValue(0));
            ESignedData sd = new ESignedData(contentInfo.getContent());
            ETSTInfo tstInfo = new ETSTInfo(sd.getEncapsulatedContentInfo().getContent());
            atsHashIndexTimes.add(tstInfo.getTime());
        }

        for(Calendar atsHashIndexTime : atsHashIndexTimes){
            // Calendar.after is strictly later, so a timestamp equal to aTSTime does not fail.
            if (atsHashIndexTime.after(aTSTime)) {
                return false;
            }
        }
        return true;
    }

    // Decodes an XOR-obfuscated string constant
    private static String decode(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the position modulo five, so the same five keys repeat along the
            // string.
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

	private static final String[] errorTexts = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
}
