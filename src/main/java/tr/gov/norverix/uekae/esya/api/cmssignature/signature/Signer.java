package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * A signer of signed data, of a signature type; the types add their unsigned attributes, and convert a
 * signer of a lower type to their own.
 */
public abstract class Signer {

    protected static Logger logger = LoggerFactory.getLogger(Signer.class);

    protected BaseSignedData mSignedData;
    protected ESignerInfo mSignerInfo;
    /**
     * This is set by each subclass's constructor, or by createSigner for the BES class, and is
     * null before that.
     */
    protected ESignatureType mSignatureType;

    Signer(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        mSignedData = aSignedData;
        mSignerInfo = aSignerInfo;
    }

    public ESignerInfo getSignerInfo() {
        return mSignerInfo;
    }

    public ESignatureType getType() {
        return mSignatureType;
    }

    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType) {
        return mSignerInfo.getSignedAttribute(aType);
    }

    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType) {
        return mSignerInfo.getUnsignedAttribute(aType);
    }

    /** The certificate among the signed data's that the signer identifier names, or null. */
    public ECertificate getSignerCertificate() {
        // The result is null when none of the signed data's certificates matches the signer
        // identifier.
        return findCertificate(mSignedData.getSignedData(), mSignerInfo);
    }

    /** The certificate among the signed data's that the signer info's identifier names, or null. */
    static ECertificate findCertificate(ESignedData aSignedData, ESignerInfo aSignerInfo) {
        // The first matching certificate wins. An empty certificate list gives null.
        for (ECertificate certificate : aSignedData.getCertificates()) {
            if (aSignerInfo.getSignerIdentifier().isEqual(certificate)) {
                return certificate;
            }
        }
        return null;
    }

    /**
     * Subclasses call super first, so a lower type's attributes are added before their own, as
     * ESXLong1 does.
     */
    protected abstract void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException;

    /** Converts this signer, now of the given type, to this class's type. */
    protected abstract void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException;
}
