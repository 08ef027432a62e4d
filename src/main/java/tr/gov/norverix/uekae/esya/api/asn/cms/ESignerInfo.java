/*
 * Reads one CMS signer (its certificate identifier, algorithms, signature and attributes) and can
 * append unsigned attributes. Every lookup of an attribute by type goes through attributesOf,
 * which treats an absent attribute set like an empty one. getProfile builds on getSignedAttribute
 * to find the signature policy and hands the policy's OID to TurkishESigProfile.fromOID.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.Attributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicyId;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * A signer of signed data: its certificate's identifier, algorithms, attributes and signature.
 */
public class ESignerInfo extends BaseASNWrapper<SignerInfo> {

    /**
     * Attribute type of the signature policy identifier, a signed attribute of electronic
     * signatures; getProfile looks it up.
     */
    public static final Asn1ObjectIdentifier oid_aa_ets_sigPolicyId = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 15});

    public ESignerInfo(SignerInfo aObject) {
        super(aObject);
    }

    public ESignerInfo(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new SignerInfo());
    }

    public ESignerIdentifier getSignerIdentifier() {
        return new ESignerIdentifier(mObject.sid);
    }

    public EAlgorithmIdentifier getDigestAlgorithm() {
        return new EAlgorithmIdentifier(mObject.digestAlgorithm);
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    public byte[] getSignature() {
        return mObject.signature.value;
    }

    /** The signed attributes, or null without them. */
    public EAttributes getSignedAttributes() {
        return mObject.signedAttrs == null ? null : new EAttributes(mObject.signedAttrs);
    }

    /** The unsigned attributes, or null without them. */
    public EAttributes getUnsignedAttributes() {
        return mObject.unsignedAttrs == null ? null : new EAttributes(mObject.unsignedAttrs);
    }

    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType) {
        return attributesOf(mObject.signedAttrs, aType);
    }

    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType) {
        return attributesOf(mObject.unsignedAttrs, aType);
    }

    public void addUnsignedAttribute(EAttribute aAttribute) {
        // When there are no unsigned attributes yet, the method starts from an empty array, so the
        // first addition yields a set with one element.
        Attribute[] attributes = mObject.unsignedAttrs == null ? new Attribute[0] : mObject.unsignedAttrs.elements;
        attributes = Arrays.copyOf(attributes, attributes.length + 1);
        attributes[attributes.length - 1] = aAttribute.getObject();
        // The set is replaced, not changed in place, so an EAttributes taken earlier from
        // getUnsignedAttributes keeps the old elements. The signature itself is not touched,
        // because unsigned attributes lie outside what it covers.
        mObject.unsignedAttrs = new Attributes(attributes);
    }

    /** The Turkish electronic signature profile that the signature policy attribute names, or null. */
    public TurkishESigProfile getProfile() throws ESYAException {
        List<EAttribute> policies = getSignedAttribute(oid_aa_ets_sigPolicyId);
        // Only the first value of the first policy attribute is read. 0x30 is the SEQUENCE tag of
        // an explicit policy identifier, and any other first byte gives null.
        if (policies.isEmpty() || policies.get(0).getValue(0)[0] != 0x30) {
            return null; // no policy, or signaturePolicyImplied
        }
        SignaturePolicyId policyId = new SignaturePolicyId();
        try {
            policyId.decode(new Asn1DerDecodeBuffer(policies.get(0).getValue(0)));
        } catch (Exception e) {
            // Any decoding failure, checked or not, is rethrown as ESYAException with its cause
            // kept.
            throw new ESYAException("the signature policy could not be decoded", e);
        }
        return TurkishESigProfile.fromOID(policyId.sigPolicyId);
    }

    private static List<EAttribute> attributesOf(Attributes aAttributes, Asn1ObjectIdentifier aType) {
        List<EAttribute> found = new ArrayList<EAttribute>();
        // The null test sits in the loop condition, so a missing set ends the loop at once and
        // yields an empty list.
        for (int i = 0; aAttributes != null && i < aAttributes.elements.length; i++) {
            if (aAttributes.elements[i].type.equals(aType)) {
                found.add(new EAttribute(aAttributes.elements[i]));
            }
        }
        return found;
    }
}
