package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The basic electronic signature (CAdES-BES): no unsigned attributes of its own.
 */
public class BES extends Signer {

    BES(BaseSignedData aSignedData) {
        // Builds the signer without a signer info.
        this(aSignedData, null);
    }

    BES(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_BES;
    }

    /**
     * BES adds nothing. Subclasses call super first and build on it.
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
    }

    /**
     * Nothing converts into BES. Every request fails, naming the requested and current types.
     */
    @Override
    protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TYPE_NOT_CONVERTIBLE, aType, mSignatureType));
    }

    /** The time of the first signature time-stamp, or null without one. */
    public Calendar getTime() throws ESYAException {
        // Only the first signature time-stamp counts; later ones are ignored.
        List<EAttribute> timeStamps = getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
        return timeStamps.isEmpty() ? null : SignatureTimeStampAttr.toTime(timeStamps.get(0));
    }

    /** Validates the certificate at the time; aFailOnInvalid: throw when it is not valid then. */
    protected CertificateStatusInfo _validateCertificate(ECertificate aCertificate, Map<String, Object> aParameters, Calendar aTime,
            boolean aFailOnInvalid) throws CMSSignatureException {
        // A new finder per call. The status it gives has no CRL or OCSP entries.
        return new CertRevocationInfoFinder(aFailOnInvalid).validateCertificate(aCertificate, aParameters, aTime);
    }

    /** Validates the certificate of each time-stamp attribute of the type at the time-stamp's time. */
    protected void _addTSCertRevocationValues(Map<String, Object> aParameters, Asn1ObjectIdentifier aType, boolean aFailOnInvalid)
            throws CMSSignatureException {
        // When there are no attributes of the type, nothing happens.
        for (EAttribute attribute : getUnsignedAttribute(aType)) {
            _addTSCertRevocationValues(attribute, aParameters, aFailOnInvalid);
        }
    }

    /** Validates the certificate of the time-stamp attribute's token at the time-stamp's time. */
    protected void _addTSCertRevocationValues(EAttribute aTimeStamp, Map<String, Object> aParameters, boolean aFailOnInvalid)
            throws CMSSignatureException {
        try {
            ESignedData token = SignatureTimeStampAttr.toTimeStampToken(aTimeStamp);
            // Takes the certificate of the token's first signer. When findCertificate gives null,
            // the token is skipped without any validation.
            ECertificate certificate = findCertificate(token, token.getSignerInfo(0));
            if (certificate != null) {
                // Validated at the time-stamp's own time, not the current time.
                _validateCertificate(certificate, aParameters, SignatureTimeStampAttr.toTime(aTimeStamp), aFailOnInvalid);
            }
        } catch (ESYAException e) {
            // CMSSignatureException is an ESYAException, so a failure from the validation is also
            // caught here and comes out wrapped in a new one.
            throw new CMSSignatureException(e);
        }
    }

    /** Whether the signer holds an archive time-stamp of the third version. */
    protected boolean _checkIfSignerIsESAV3() {
        // The attribute's presence is enough; its value is not read.
        return !getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3).isEmpty();
    }
}
