/*
 * Builds and converts CMS signatures of the ESXLong Type 2 kind on top of the ESX Type 2 behaviour
 * it inherits, by appending certificate-values and revocation-values unsigned attributes to the
 * signer info. Both the creation path and the conversion path end in one helper, which reads its
 * inputs from the shared parameter map and writes into the inherited signer info.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CertValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.RevocationValuesAttr;

public
class ESXLong2 extends ESX2
{
	private static final String[] MESSAGES = {
		unmask(""),
		unmask(""),
		unmask(""),
		unmask("")
	};

	/**
	 * Each constructor sets the type after the parent constructor returns, so this value replaces
	 * any type the parent assigned.
	 */
	ESXLong2(BaseSignedData aBaseSignedData) {
		super(aBaseSignedData);
        mSignatureType = ESignatureType.TYPE_ESXLong_Type2;
	}

	ESXLong2(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
		super(aBaseSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESXLong_Type2;
	}

	// stored strings are XOR-masked with a five-value key
	private static String unmask(String aMasked) {
		char[] chars = aMasked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The mask value cycles with the character index, so index 7 uses the same value as
			// index 2.
			switch (i % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal message texts share one object.
		return new String(chars).intern();
	}
	
	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
		// The parent's unsigned attributes are added before the validation values.
		super._addUnsignedAttributes(aParameters);
		
		addValidationAttributes(aParameters);
	}
	
	private void addValidationAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
		CertValuesAttr certValuesAttr = new CertValuesAttr();
		RevocationValuesAttr revocationValuesAttr = new RevocationValuesAttr();
		// Both attributes read the same map, and each setValue comes after its setParameters and
		// before getAttribute. Because the adds come last, a failure in either setValue leaves
		// both attributes out of the signer info.
		certValuesAttr.setParameters(aParameters);
		revocationValuesAttr.setParameters(aParameters);
		
		certValuesAttr.setValue();
		revocationValuesAttr.setValue();
		
		mSignerInfo.addUnsignedAttribute(certValuesAttr.getAttribute());
		mSignerInfo.addUnsignedAttribute(revocationValuesAttr.getAttribute());
	}
	
    /**
     * Converts a lower level signature by adding certificate and revocation values.
     */
	@Override
	protected void _convert(ESignatureType aToType, Map<String, Object> aParamMap) throws CMSSignatureException {
		// The signer info goes into the map before any branch, so every branch passes it on. It
		// stays in the caller's map afterwards.
		aParamMap.put(MESSAGES[2], mSignerInfo);
		// Lower types first go through the parent's conversion and then gain the validation
		// values. An ESX Type 2 signature only needs the values. Converting to this same type is
		// rejected, and any other target is rejected with its name in the message.
		if ((aToType == ESignatureType.TYPE_BES) || (aToType == ESignatureType.TYPE_EPES) || (aToType == ESignatureType.TYPE_EST) || (aToType == ESignatureType.TYPE_ESC)) {
			super._convert(aToType, aParamMap);
		
			addValidationAttributes(aParamMap);
		}else if (aToType == ESignatureType.TYPE_ESX_Type2) {
			addValidationAttributes(aParamMap);
		}else if (aToType == ESignatureType.TYPE_ESXLong_Type2) {
			throw new CMSSignatureException(MESSAGES[0]);
		}else {
			throw new CMSSignatureException(MESSAGES[3] + aToType.name() + MESSAGES[1]);
		}
	}	
}
