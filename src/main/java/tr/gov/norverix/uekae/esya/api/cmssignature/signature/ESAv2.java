/*
 * Upgrades a CMS signer to an archive-timestamped form. It runs after the ESXLong steps, stores
 * revocation values for a timestamp's certificate, and then appends an archive timestamp v2
 * attribute. New signatures reach the shared private helper through _addUnsignedAttributes.
 * Existing signers reach it through _convert, where the source type decides which timestamp's
 * certificate is stored. The helper puts the signed data and signer info into the caller's
 * parameter map before computing the attribute. When a map flag asks for it, the helper validates
 * the new timestamp with two checkers and throws if either fails.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESAv2 extends ESXLong
{
	// parameter keys and messages, stored masked and unmasked on class load
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Each character is XORed with the key entry at its index modulo the key length (index 6 uses
	 * key[1]), and the result is interned.
	 */
	private static String decode(String masked) {
		int[] key = {88, 112, 62, 72, 121};
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	ESAv2(BaseSignedData aSigned) {
		super(aSigned);
		// Assigned after super() so this type is the value left in place.
		mSignatureType = ESignatureType.TYPE_ESAv2;
	}

	ESAv2(BaseSignedData aSigned, ESignerInfo aSI) {
		super(aSigned, aSI);
		mSignatureType = ESignatureType.TYPE_ESAv2;
	}

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        // Order matters: the parent's attributes and the timestamp-certificate revocation values
        // are added first, so they exist before the archive timestamp is computed.
        super._addUnsignedAttributes(aParameters);

	    //save TSCERT in resources
	    _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken, true);

	    addArchiveTimeStampV2(aParameters);
    }

	private void addArchiveTimeStampV2(Map<String, Object> aParameters) throws CMSSignatureException {
		ArchiveTimeStampV2Attr atsAttr = new ArchiveTimeStampV2Attr();
		atsAttr.setParameters(aParameters);
		// The signed data and signer info go into the shared map under STRINGS[2] and STRINGS[3]
		// before setValue computes the attribute.
		aParameters.put(STRINGS[2], mSignedData.getSignedData());
		aParameters.put(STRINGS[3], mSignerInfo);
		atsAttr.setValue();
		// The digest computed while building the timestamp is kept so the checkers below can
		// compare against it.
		byte[] calculatedIMD = atsAttr.getCalculatedMessageDigest();
		mSignerInfo.addUnsignedAttribute(atsAttr.getAttribute());
		
		//check if ats is valid
		if(((Boolean)aParameters.get(STRINGS[6]))){
			ArrayList checkers = new ArrayList();
			checkers.add(new ArchiveTimeStampAttrChecker());
			checkers.add(new ArchiveTimeStampV2AttrChecker());
			CheckAllChecker checker = new CheckAllChecker(checkers,true);
			
			// The checkers get a copy, so removing STRINGS[4] and adding the digest under
			// STRINGS[7] leave the caller's map unchanged.
			Map chParameters = new HashMap<String, Object>(aParameters);
			chParameters.remove(STRINGS[4]);
			chParameters.put(STRINGS[7], calculatedIMD);

			checker.setParameters(chParameters);
			CheckerResult result = new CheckerResult();
			// On failure the checker result is logged and signing aborts with STRINGS[5].
			if(!checker.check(this,result)){
				logger.error(result.toString());
				throw new CMSSignatureException(STRINGS[5]);
			}
		}
	} 

	@Override
	protected void _convert(ESignatureType aSignatureType, Map<String, Object> aParamMap) throws CMSSignatureException {

		//Addition of following attributes is prohibited
		if(_checkIfSignerIsESAV3()){
			throw new CMSSignatureException(STRINGS[0]); 
		}
		aParamMap.put(STRINGS[1], mSignerInfo);
		// BES, EPES, EST and ESC signers are first converted by the parent, then get
		// signature-timestamp certificate values and the archive timestamp. A type matched by no
		// branch leaves the signer unchanged without error.
		if ((aSignatureType == ESignatureType.TYPE_BES) ||
				(aSignatureType == ESignatureType.TYPE_EPES) ||
				(aSignatureType == ESignatureType.TYPE_EST) ||
				(aSignatureType == ESignatureType.TYPE_ESC)){

			super._convert(aSignatureType, aParamMap);

			//save TSCERT in resources
			_addTSCertRevocationValues(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken, true);
			
			addArchiveTimeStampV2(aParamMap);
		}
		else if ((aSignatureType == ESignatureType.TYPE_ESXLong) ||
				(aSignatureType == ESignatureType.TYPE_ESXLong_Type1) ||
				(aSignatureType == ESignatureType.TYPE_ESXLong_Type2)||
				(aSignatureType == ESignatureType.TYPE_ESA) ||
				(aSignatureType == ESignatureType.TYPE_ESAv2)){
			
			Asn1ObjectIdentifier oid = null;
			// Picks the timestamp whose certificate revocation values are stored; for example
			// TYPE_ESXLong_Type1 uses the ESC timestamp, and ESA or ESAv2 use the existing archive
			// timestamp, so a new one is stacked on top.
			switch (aSignatureType) {
	            case TYPE_ESXLong:
	                oid = AttributeOIDs.id_aa_signatureTimeStampToken;
	                break;
	            case TYPE_ESXLong_Type1:
	                oid = AttributeOIDs.id_aa_ets_escTimeStamp;
	                break;
	            case TYPE_ESXLong_Type2:
	                oid = AttributeOIDs.id_aa_ets_certCRLTimestamp;
	                break;
	            case TYPE_ESA:
	                oid = AttributeOIDs.id_aa_ets_archiveTimestampV2;
	                break;
	            case TYPE_ESAv2:
	                oid = AttributeOIDs.id_aa_ets_archiveTimestampV2;
	                break;
	        }

	        _addTSCertRevocationValues(aParamMap, oid, true);

            addArchiveTimeStampV2(aParamMap);
		}
		else if (aSignatureType == ESignatureType.TYPE_ESX_Type1){

			// ESX_Type1 is first brought to long form by ESXLong1 working on this same signer
			// info.
			ESXLong1 xl1 = new ESXLong1(mSignedData, mSignerInfo);
			xl1._convert(aSignatureType, aParamMap);

			//save TSCERT in resources
			_addTSCertRevocationValues(aParamMap, AttributeOIDs.id_aa_ets_escTimeStamp, true);

            addArchiveTimeStampV2(aParamMap);
		}
		else if (aSignatureType == ESignatureType.TYPE_ESX_Type2){
			// ESX_Type2 is handled the same way through ESXLong2, keyed on the cert-CRL timestamp.
			ESXLong2 xl2 = new ESXLong2(mSignedData, mSignerInfo);
			xl2._convert(aSignatureType, aParamMap);

			//save TSCERT in resources
			_addTSCertRevocationValues(aParamMap, AttributeOIDs.id_aa_ets_certCRLTimestamp, true);

            addArchiveTimeStampV2(aParamMap);
		}
	}
}
