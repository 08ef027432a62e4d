/*
 * Checks that a signer's revocation data matches its Turkish e-signature profile. The checker is
 * built with a CertificateStatusInfo and a sign flag, and _check reads the signer's profile and
 * signature type. For P3_1 it searches that info for a valid CRL, and for P4_1 for a valid OCSP
 * response. Two private helpers write the outcome message and status into the CheckerResult and
 * return the matching boolean.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ProfileRevocationValueMatcherChecker extends BaseChecker {
	
	private static final String						warnMessage = (new String("".toCharArray())).intern();
	
	protected static Logger logger = LoggerFactory.getLogger(ProfileRevocationValueMatcherChecker.class);
	
	/**
	 * Supplies the CRL and OCSP lists searched by _check; this class only reads it.
	 */
	CertificateStatusInfo certificateStatusInfo;
	/**
	 * Decides the early outcome for BES, EPES, EST and ESC signatures under P3_1 or P4_1: true
	 * passes them, false fails them.
	 */
	boolean sign;
		
	/**
	 * Leaves sign false, so those early signature types always fail under this constructor.
	 */
	public ProfileRevocationValueMatcherChecker(CertificateStatusInfo aCsi){
		certificateStatusInfo = aCsi;
		sign = false;
	}
	
	public ProfileRevocationValueMatcherChecker(CertificateStatusInfo aCsi, boolean aSign){
		certificateStatusInfo = aCsi;
		sign = aSign;
	}
	
	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {

		// The name is set before any branch, so every outcome carries it, including the exception
		// path.
		aCheckerResult
				.setCheckerName(CMSSignatureI18n
						.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER),
						ProfileRevocationValueMatcherChecker.class);
		try {		
			TurkishESigProfile profile = aSigner.getSignerInfo().getProfile();
			ESignatureType signatureType = aSigner.getType();
				
			// Signature types without revocation values: the outcome depends only on whether this is a signing check
			if((signatureType == ESignatureType.TYPE_BES || signatureType == ESignatureType.TYPE_EPES || signatureType == ESignatureType.TYPE_EST || signatureType == ESignatureType.TYPE_ESC)
					&& (profile == TurkishESigProfile.P3_1 || profile == TurkishESigProfile.P4_1))
				return sign ? successResult(aCheckerResult) : failureResult(aCheckerResult);
			
			// The first VALID CRL is enough. For example, a list of two CRLs where only the second
			// is VALID succeeds, while an empty list or one with no VALID entry fails.
			if(profile == TurkishESigProfile.P3_1){
				for (CRLStatusInfo crlStatusInfo : certificateStatusInfo.getCRLInfoList()) {
					if (crlStatusInfo.getCRLStatus() == CRLStatus.VALID) {
						return successResult(aCheckerResult);
					}
				}	
				return failureResult(aCheckerResult);
			}else if (profile == TurkishESigProfile.P4_1){
				// Uses the same rule as the CRL branch, applied to OCSP responses instead.
				for (OCSPResponseStatusInfo ocspResponseStatusInfo : certificateStatusInfo.getOCSPResponseInfoList()) {
					if (ocspResponseStatusInfo.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID) {
						return successResult(aCheckerResult);
					}
				}	
				return failureResult(aCheckerResult);
			}					
		}
		catch (ESYAException e) {
			// An ESYAException from the lookups above is logged and turned into a failure instead
			// of being propagated.
			logger.warn(warnMessage, e);
			return failureResult(aCheckerResult);
		}
		// Profiles other than P3_1 and P4_1, including a null profile, reach here and pass.
		return successResult(aCheckerResult);
	}

	/**
	 * Returns true so _check can return this call directly.
	 */
	private boolean successResult(CheckerResult aCheckerResult){
		aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n
				.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_SUCCESSFUL)));
		aCheckerResult
				.setResultStatus(Types.CheckerResult_Status.SUCCESS);
		return true;
	}
	
	/**
	 * Returns false so _check can return this call directly.
	 */
	private boolean failureResult(CheckerResult aCheckerResult){
		aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n
				.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_UNSUCCESSFUL)));
		aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
		return false;
	}
}
