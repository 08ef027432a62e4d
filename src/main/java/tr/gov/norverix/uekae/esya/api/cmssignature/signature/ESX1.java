/*
 * Extends the timestamped signature to the type 1 extended form by adding a CAdES-C timestamp
 * after the inherited unsigned attributes. addCadesCTimeStamp first adds the certificate and
 * revocation values of the signature timestamp token, then builds and appends the CAdES-C
 * timestamp and can check it. _convert puts the signer info in the parameter map and decides
 * whether the inherited conversion runs before that timestamp or only the timestamp is added. Keys
 * and error text come from the messages array built in the static block.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CAdES_C_TimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESX1 extends ESC {

    /**
     * The type is set after the superclass constructor, so it replaces whatever type the parent
     * chain assigned.
     */
    ESX1(BaseSignedData signedData) {
		super(signedData);
		mSignatureType = ESignatureType.TYPE_ESX_Type1;
	}

    ESX1(BaseSignedData signedData, ESignerInfo signerInfo) {
		super(signedData, signerInfo);
		mSignatureType = ESignatureType.TYPE_ESX_Type1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters)
			throws CMSSignatureException {
        // The parent attributes, including the signature timestamp, are added first, because
        // addCadesCTimeStamp then adds values tied to the signature timestamp token.
        super._addUnsignedAttributes(aParameters);
        addCadesCTimeStamp(aParameters);
	}

    private void addCadesCTimeStamp(Map<String, Object> aParameters)
            throws CMSSignatureException {

        CAdES_C_TimeStampAttr cAdES_C_TimeStampAttr = new CAdES_C_TimeStampAttr();
        cAdES_C_TimeStampAttr.setParameters(aParameters);

        // These values are added before setValue, so they are already in the signer info when the
        // CAdES-C timestamp value is computed.
        _addTSCertRevocationValues(aParameters,
                AttributeOIDs.id_aa_signatureTimeStampToken, true);
        cAdES_C_TimeStampAttr.setValue();

        mSignerInfo.addUnsignedAttribute(cAdES_C_TimeStampAttr.getAttribute());
        if ((Boolean) aParameters.get(messages[1])) {
            // validate cades_c timestamp
            CAdES_C_TimeStampAttrChecker checker = new CAdES_C_TimeStampAttrChecker();
            // The checker gets a copy of the map without the messages[0] entry, leaving the
            // caller's map unchanged; a failed check logs the result and throws
            // CADES_C_TIMESTAMP_INVALID.
            Map<String, Object> params = new HashMap<String, Object>(aParameters);
            params.remove(messages[0]);
            checker.setParameters(params);
            CheckerResult result = new CheckerResult();
            if (!checker.check(this, result)) {
                logger.error(result.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CADES_C_TIMESTAMP_INVALID));
            }
        }
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	protected void _convert(ESignatureType aTo, Map<String, Object> aParameters)
			throws CMSSignatureException {
           // The signer info is stored before any branch, so both the inherited conversion and the
           // CAdES-C timestamp get it. From BES, EPES or EST, the parent first adds a signature
           // timestamp; from ESC or ESX type 1, only a new CAdES-C timestamp is added; other
           // targets throw.
           aParameters.put(messages[3], mSignerInfo);
        if (aTo.equals(ESignatureType.TYPE_BES) || aTo.equals(ESignatureType.TYPE_EPES)
                || aTo == ESignatureType.TYPE_EST) {
            super._convert(aTo, aParameters);
            addCadesCTimeStamp(aParameters);
        } else if (aTo == ESignatureType.TYPE_ESC
                || aTo == ESignatureType.TYPE_ESX_Type1) {
            addCadesCTimeStamp(aParameters);
        } else {
            throw new CMSSignatureException(messages[4] + aTo.name() + messages[2]);
        }
	}
    /**
     * Filled once by the static block; the indexes used above depend on this order.
     */
    private static final String[] messages;

    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        messages = decoded;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
