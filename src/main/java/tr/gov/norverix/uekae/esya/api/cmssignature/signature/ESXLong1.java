/*
 * Builds CAdES-X Long type 1 signers on top of the ESX1 signer. It keeps everything ESX1 adds and
 * then appends the certificate and revocation values through ESXLong.addValidationAttributes, both
 * when a signer is created and when one of a lower type is converted.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;

/**
 * CAdES-X Long type 1: CAdES-X type 1 with the certificate and revocation values.
 */
public class ESXLong1 extends ESX1 {

    /**
     * The type is set after super returns, so getType reports TYPE_ESXLong_Type1 whatever the
     * superclass constructor assigned.
     */
    ESXLong1(BaseSignedData aSignedData) {
        super(aSignedData);
        mSignatureType = ESignatureType.TYPE_ESXLong_Type1;
    }

    ESXLong1(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESXLong_Type1;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        // The superclass attributes go in first; only then are the values appended.
        super._addUnsignedAttributes(aParameters);
        ESXLong.addValidationAttributes(mSignerInfo, aParameters);
    }

    @Override
    protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        // For a lower type, the superclass first raises the signer to CAdES-X type 1, and the
        // values are added after that.
        if (aType == ESignatureType.TYPE_BES || aType == ESignatureType.TYPE_EPES || aType == ESignatureType.TYPE_EST
                || aType == ESignatureType.TYPE_ESC) {
            super._convert(aType, aParameters);
            ESXLong.addValidationAttributes(mSignerInfo, aParameters);
        } else if (aType == ESignatureType.TYPE_ESX_Type1) {
            // An ESX type 1 signer already holds the time-stamp and references, so only the values
            // are missing.
            ESXLong.addValidationAttributes(mSignerInfo, aParameters);
        } else {
            // Any other source type is rejected with both types named, for example TYPE_ESX_Type2
            // or TYPE_ESXLong.
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TYPE_NOT_CONVERTIBLE, aType, mSignatureType));
        }
    }
}
