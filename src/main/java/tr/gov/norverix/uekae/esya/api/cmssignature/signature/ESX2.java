/*
 * Builds a CAdES-X Type 2 signer by adding the references time-stamp attribute on top of what ESC
 * adds. For a new signature, ESC's attributes come first and the time-stamp comes last. Converting
 * from BES, EPES or EST runs ESC's conversion first. Converting from ESC adds only the time-stamp.
 * Any other source type fails with a localized not-convertible message.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedCertsCrlsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;

/**
 * CAdES-X type 2: CAdES-C with a time-stamp over the certificate and revocation references.
 */
public class ESX2 extends ESC {

    ESX2(BaseSignedData aSignedData) {
        super(aSignedData);
        // Set after super, so this type overrides any type that a superclass constructor records.
        mSignatureType = ESignatureType.TYPE_ESX_Type2;
    }

    ESX2(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESX_Type2;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        // ESC's attributes must come first, since they include the references that this time-stamp
        // covers.
        super._addUnsignedAttributes(aParameters);
        addReferencesTimeStamp(aParameters);
    }

    /**
     * The token must already be in the parameters under the attribute's dotted identifier. If it
     * is absent or is not a byte array, setValue throws before anything is added to the signer.
     */
    private void addReferencesTimeStamp(Map<String, Object> aParameters) throws CMSSignatureException {
        TimeStampedCertsCrlsAttr attribute = new TimeStampedCertsCrlsAttr();
        attribute.setParameters(aParameters);
        attribute.setValue();
        mSignerInfo.addUnsignedAttribute(attribute.getAttribute());
    }

    @Override
    protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        // From these types, ESC's conversion first brings the signer up to CAdES-C, and then the
        // time-stamp is added. An ESC source already holds the references, so only the time-stamp
        // is added.
        if (aType == ESignatureType.TYPE_BES || aType == ESignatureType.TYPE_EPES || aType == ESignatureType.TYPE_EST) {
            super._convert(aType, aParameters);
            addReferencesTimeStamp(aParameters);
        } else if (aType == ESignatureType.TYPE_ESC) {
            addReferencesTimeStamp(aParameters);
        } else {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TYPE_NOT_CONVERTIBLE, aType, mSignatureType));
        }
    }
}
