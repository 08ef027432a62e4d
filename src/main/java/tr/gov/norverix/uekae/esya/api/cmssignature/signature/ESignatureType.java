package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

/**
 * The CAdES signature types (RFC 5126, ETSI TS 101 733), each with the attributes it must hold, from the
 * lowest to the highest: a signer is of the last type whose attributes it holds.
 */
public enum ESignatureType {
    /**
     * The declaration order is from lowest to highest, so reordering the constants changes which
     * type a signer is found to be. BES and EPES need no unsigned attributes; they differ only in
     * EPES's signature policy.
     */
    TYPE_BES(),
    TYPE_EPES(),
    TYPE_EST(AttributeOIDs.id_aa_signatureTimeStampToken),
    TYPE_ESC(AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs),
    TYPE_ESX_Type1(AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_escTimeStamp),
    TYPE_ESX_Type2(AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_certCRLTimestamp),
    TYPE_ESXLong(AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_certValues, AttributeOIDs.id_aa_ets_revocationValues),
    TYPE_ESXLong_Type1(AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_escTimeStamp, AttributeOIDs.id_aa_ets_certValues,
            AttributeOIDs.id_aa_ets_revocationValues),
    TYPE_ESXLong_Type2(AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_certCRLTimestamp, AttributeOIDs.id_aa_ets_certValues,
            AttributeOIDs.id_aa_ets_revocationValues),
    /** Any archive time-stamp makes an archive signature; SignatureParser looks for them itself. */
    TYPE_ESA(AttributeOIDs.id_aa_ets_archiveTimestamp),
    TYPE_ESAv2(AttributeOIDs.id_aa_ets_archiveTimestampV2);

    /**
     * This array is shared by every caller of getMandatoryUnSignedAttributes, so it must not be
     * modified.
     */
    private final Asn1ObjectIdentifier[] mandatoryUnsignedAttributes;

    ESignatureType(Asn1ObjectIdentifier... aMandatoryUnsignedAttributes) {
        mandatoryUnsignedAttributes = aMandatoryUnsignedAttributes;
    }

    /**
     * The signed attributes that every signer of the type holds: the message digest, with the content type
     * unless it counter-signs (RFC 5652, 11.1); the signature policy for EPES.
     */
    public Asn1ObjectIdentifier[] getMandatorySignedAttributes(boolean aIsCounterSigner) {
        // A counter-signer has no content type, so the message digest takes its place and is
        // listed twice. A new array is built on each call.
        Asn1ObjectIdentifier contentType = aIsCounterSigner ? AttributeOIDs.id_messageDigest : AttributeOIDs.id_contentType;
        if (this == TYPE_EPES) {
            return new Asn1ObjectIdentifier[]{contentType, AttributeOIDs.id_messageDigest, ESignerInfo.oid_aa_ets_sigPolicyId};
        }
        return new Asn1ObjectIdentifier[]{contentType, AttributeOIDs.id_messageDigest};
    }

    public Asn1ObjectIdentifier[] getMandatoryUnSignedAttributes() {
        return mandatoryUnsignedAttributes;
    }

    /** The signer of the type over the signer info. */
    public static Signer createSigner(ESignatureType aType, BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        // ESA and ESAv2 both get an ESAv2 signer.
        switch (aType) {
            case TYPE_EST:
                return new EST(aSignedData, aSignerInfo);
            case TYPE_ESC:
                return new ESC(aSignedData, aSignerInfo);
            case TYPE_ESX_Type1:
                return new ESX1(aSignedData, aSignerInfo);
            case TYPE_ESX_Type2:
                return new ESX2(aSignedData, aSignerInfo);
            case TYPE_ESXLong:
                return new ESXLong(aSignedData, aSignerInfo);
            case TYPE_ESXLong_Type1:
                return new ESXLong1(aSignedData, aSignerInfo);
            case TYPE_ESXLong_Type2:
                return new ESXLong2(aSignedData, aSignerInfo);
            case TYPE_ESA:
            case TYPE_ESAv2:
                return new ESAv2(aSignedData, aSignerInfo);
            default:
                // BES and EPES share the BES class. The type is assigned after construction, so an
                // EPES signer reports TYPE_EPES.
                BES signer = new BES(aSignedData, aSignerInfo);
                signer.mSignatureType = aType;
                return signer;
        }
    }
}
