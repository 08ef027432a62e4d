/*
 * Builds the EST form of a CMS signature by adding a signature timestamp attribute to the signer
 * info, both when a new signature is finished and when an existing one is converted. Both
 * _addUnsignedAttributes and _convert go through addSignatureTimeStamp, which puts the signer info
 * in the shared parameter map and appends the timestamp attribute. Then, depending on the profile
 * and on flags in that map, it adds the timestamp certificate and revocation values, checks the
 * new timestamp, or validates the timestamp certificate at the signing time. The messages array,
 * decoded once when the class loads, supplies the map keys and error text.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class EST extends BES{

	/**
	 * Each constructor runs the BES constructor and then overwrites the type, so a subclass that
	 * sets its own type after this call replaces TYPE_EST again.
	 */
	EST(BaseSignedData signedData) {
		super(signedData);
		mSignatureType = ESignatureType.TYPE_EST;
	}

    EST(BaseSignedData signedData, ESignerInfo signerInfo) {
        super(signedData, signerInfo);
        mSignatureType = ESignatureType.TYPE_EST;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters)
            throws CMSSignatureException {
        /*
         * Place CertValues and RevocationValues Attributes After Timestamp
         */

        addSignatureTimeStamp(aParameters);
    }

    /**
     * Adds a SignatureTimeStampAttribute to SignerInfo
     * @param aParameters
     * @throws CMSSignatureException
     */
    private void addSignatureTimeStamp(
            Map<String, Object> aParameters)
            throws CMSSignatureException {
        aParameters.put(messages[3], mSignerInfo);

        SignatureTimeStampAttr signatureTSAttr = new SignatureTimeStampAttr();
        signatureTSAttr.setParameters(aParameters);
        // setValue runs after setParameters, so the attribute appended below is built from the map
        // just given, which now also holds the signer info.
        signatureTSAttr.setValue();

        mSignerInfo.addUnsignedAttribute(signatureTSAttr.getAttribute());

        /*
         * Place CertValues and RevocationValues as last attribute if
         * profile is TurkishESigProfile P4_1
         */

        boolean isTurkish = false;
        try {
            // With profile P4_1, the timestamp certificate and revocation values are added right
            // after the timestamp attribute, and the timestamp check below is skipped; a failure
            // in getProfile is rethrown as CMSSignatureException with messages[8].
            isTurkish = (getSignerInfo().getProfile() == TurkishESigProfile.P4_1);
            if (isTurkish) {
                _addTSCertRevocationValues(signatureTSAttr.getAttribute(), aParameters, true);
            }
        }
        catch (ESYAException e) {
            throw new CMSSignatureException(messages[8], e);
        }

        Boolean ttValidate = (Boolean) aParameters.get(messages[5]);
        if (ttValidate && !isTurkish) {
            // validate timestamp
            SignatureTimeStampAttrChecker checker = new SignatureTimeStampAttrChecker();
            // The checker gets a copy of the map without the messages[4] entry, so the caller's
            // map keeps that entry; a failed check logs the checker result and throws
            // SIGNATURE_TIMESTAMP_INVALID.
            Map<String, Object> params = new HashMap<String, Object>(aParameters);
            params.remove(messages[4]);
            checker.setParameters(params);
            CheckerResult result = new CheckerResult();
            if (!checker.check(this, result)) {
                logger.error(result.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID));
            }
        }

        Boolean addRevocationValues = (Boolean) aParameters.get(messages[6]);
        // This block runs when the flag under messages[6] is set, and also whenever the type is
        // not TYPE_EST, as happens when a subclass constructor has set another type; the timestamp
        // certificate is then validated at the time returned by getTime.
        if ((mSignatureType != ESignatureType.TYPE_EST) || addRevocationValues) {

            // timestamp'den gelen cert value ekle
            ECertificate tsCert = (ECertificate) aParameters.get(messages[2]);
            Calendar signingTime = null;
            try {
                signingTime = getTime();
            } catch (ESYAException e) {
                throw new CMSSignatureException(e);
            }
            if (logger.isDebugEnabled()) {
                logger.debug(tsCert.toString());
                logger.debug(messages[7] + signingTime.getTime());
            }
            _validateCertificate(tsCert, aParameters, signingTime, true); // generate ve add values
        }
    }     
	
	
	/**
	 * Converts BES signature to the EST signature. Timestamp must be provided in parameters
	 * which contains also timestamp server properties.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void _convert(ESignatureType aTo, Map<String, Object> aParameters)
			throws CMSSignatureException {
		// Converting to BES, EPES or EST adds one more signature timestamp; any other target is
		// rejected with an exception naming that type.
		if (aTo.equals(ESignatureType.TYPE_BES) || aTo.equals(ESignatureType.TYPE_EPES)
                || aTo.equals(ESignatureType.TYPE_EST)) {
            addSignatureTimeStamp(aParameters);
		} else {
			throw new CMSSignatureException(messages[0] + aTo.name() + messages[1]);
		}
	}

    /**
     * The array is filled once by the static block, and each index is used as a map key or message
     * part, so the array order has to match every call site.
     */
    private static final String[] messages;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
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
                    key = 79;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
