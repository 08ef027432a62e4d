/*
 * Adds the complete-certificate-reference and complete-revocation-reference unsigned attributes to
 * a signer, both built from the shared parameter map after the parent's EST attributes. New
 * signatures reach the helper through _addUnsignedAttributes. BES and EPES signers are first
 * converted by the parent. An EST signer has its certificate validated at the signature's time, so
 * revocation references can be computed into the map first. Converting from ESC or any other type
 * throws.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteCertRefAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteRevRefAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Complete Certificate reference and Complete Revocation reference
 *
 */
public class ESC extends EST {

	// parameter keys and messages, stored masked and unmasked on class load
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Each character is XORed with the key entry at its index modulo the key length, and the
	 * result is interned.
	 */
	private static String decode(String masked) {
		int[] key = {90, 46, 101, 40, 10};
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	ESC(BaseSignedData aSigned) {
		super(aSigned);
		mSignatureType = ESignatureType.TYPE_ESC;
	}
	
	ESC(BaseSignedData aSigned, ESignerInfo aSI) {
		super(aSigned, aSI);
		mSignatureType = ESignatureType.TYPE_ESC;
	}
	
	@Override
	protected void _addUnsignedAttributes(Map<String,Object> aParameters) throws CMSSignatureException {
		super._addUnsignedAttributes(aParameters);
		addCompleteReferences(aParameters);
	}

	private void addCompleteReferences(Map<String,Object> aParameters) throws CMSSignatureException {

		// Add Complete Certificate and Complete Revocation Reference Attributes
		CompleteCertRefAttr completeCertRefAttr = new CompleteCertRefAttr();
		CompleteRevRefAttr completeRevRefAttr = new CompleteRevRefAttr();
		
		// Both attributes read the same map, so any entry they need must be present before
		// setValue.
		completeCertRefAttr.setParameters(aParameters);
		completeRevRefAttr.setParameters(aParameters);
		completeCertRefAttr.setValue();
		completeRevRefAttr.setValue();

		// Certificate references are appended before revocation references in the signer info.
		mSignerInfo.addUnsignedAttribute(completeCertRefAttr.getAttribute());
		mSignerInfo.addUnsignedAttribute(completeRevRefAttr.getAttribute());
	}

	@Override
	protected void _convert(ESignatureType aSignatureType, Map<String,Object> aParamMap) throws CMSSignatureException {

		if ((aSignatureType.equals(ESignatureType.TYPE_BES)) ||
				(aSignatureType.equals(ESignatureType.TYPE_EPES))) {

			super._convert(aSignatureType, aParamMap);

			addCompleteReferences(aParamMap);
			
		} else if (aSignatureType == ESignatureType.TYPE_EST) {

			// The signer certificate is taken from the map under STRINGS[4].
			ECertificate signercert = (ECertificate) aParamMap.get(STRINGS[4]);
			Calendar signingTime;
			try {
				// The signing time comes from this signature, and its ESYAException is rewrapped
				// as a CMSSignatureException.
				signingTime = getTime();
			} catch (ESYAException e) {
				throw new CMSSignatureException(e);
			}

			CertRevocationInfoFinder crif = new CertRevocationInfoFinder(true);
			// The certificate is validated at the signing time, and the revocation references are
			// extracted from that validation result.
			List revRefs = crif.getCertRevRefs(crif.validateCertificate(signercert, aParamMap, signingTime));

			// The references are stored under STRINGS[2] before addCompleteReferences builds both
			// attributes from the map.
			aParamMap.put(STRINGS[2], revRefs);
			addCompleteReferences(aParamMap);

		} else if (aSignatureType == ESignatureType.TYPE_ESC) {
			// A signer that is already ESC cannot be converted to ESC again.
			throw new CMSSignatureException(STRINGS[3]);

		} else {
			// The message is built as STRINGS[1], then the type name, then STRINGS[0].
			throw new CMSSignatureException(STRINGS[1] + aSignatureType.name() + STRINGS[0]);
		}
	}
}
