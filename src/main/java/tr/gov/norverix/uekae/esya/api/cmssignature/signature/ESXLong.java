/*
 * Builds a CAdES-X Long signer by adding the certificate values and revocation values attributes
 * after those that ESC adds. New signatures and conversions both use the shared static helper.
 * Converting from BES, EPES or EST runs ESC's conversion first. Converting from ESC adds only the
 * values. Other source types fail with a localized not-convertible message.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CertValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.RevocationValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;

/**
 * CAdES-X Long: CAdES-C with the certificate and revocation values.
 */
public class ESXLong extends ESC {

    ESXLong(BaseSignedData aSignedData) {
        super(aSignedData);
        // Set after super, so this type overrides any type that a superclass constructor records.
        mSignatureType = ESignatureType.TYPE_ESXLong;
    }

    ESXLong(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESXLong;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        super._addUnsignedAttributes(aParameters);
        addValidationAttributes(mSignerInfo, aParameters);
    }

    /** Adds the certificate and revocation values that the parameters hold to the signer info. */
    static void addValidationAttributes(ESignerInfo aSignerInfo, Map<String, Object> aParameters) throws CMSSignatureException {
        CertValuesAttr certValuesAttr = new CertValuesAttr();
        RevocationValuesAttr revocationValuesAttr = new RevocationValuesAttr();
        certValuesAttr.setParameters(aParameters);
        revocationValuesAttr.setParameters(aParameters);
        certValuesAttr.setValue();
        revocationValuesAttr.setValue();
        // The certificate values attribute is added before the revocation values attribute, and
        // both go after any unsigned attributes already present.
        aSignerInfo.addUnsignedAttribute(certValuesAttr.getAttribute());
        aSignerInfo.addUnsignedAttribute(revocationValuesAttr.getAttribute());
    }

    @Override
    protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        // From these types, ESC's conversion first adds the CAdES-C attributes, and then the
        // values are appended. An ESC source gets only the values.
        if (aType == ESignatureType.TYPE_BES || aType == ESignatureType.TYPE_EPES || aType == ESignatureType.TYPE_EST) {
            super._convert(aType, aParameters);
            addValidationAttributes(mSignerInfo, aParameters);
        } else if (aType == ESignatureType.TYPE_ESC) {
            addValidationAttributes(mSignerInfo, aParameters);
        } else {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TYPE_NOT_CONVERTIBLE, aType, mSignatureType));
        }
    }
}
