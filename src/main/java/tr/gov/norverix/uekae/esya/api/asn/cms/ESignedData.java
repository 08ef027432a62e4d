/*
 * Reads CMS signed data, from a decoded object or from its BER encoding, and hands out wrappers
 * for the signed content, the signers and the certificates. Each wrapper holds this object's own
 * parts, so changes made through them, such as an added unsigned attribute, show up in
 * getEncoded().
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;

/**
 * CMS signed data (RFC 5652, 5.1).
 */
public class ESignedData extends BaseASNWrapper<SignedData> {

    public ESignedData(SignedData aObject) {
        super(aObject);
    }

    public ESignedData(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new SignedData());
    }

    public EEncapsulatedContentInfo getEncapsulatedContentInfo() {
        return new EEncapsulatedContentInfo(mObject.encapContentInfo);
    }

    public ESignerInfo getSignerInfo(int aIndex) {
        // An index outside the signer list throws ArrayIndexOutOfBoundsException.
        return new ESignerInfo(mObject.signerInfos.elements[aIndex]);
    }

    /** The certificates; an empty set without them. */
    public ECertificateSet getCertificateSet() {
        return new ECertificateSet(mObject.certificates == null ? new CertificateSet(0) : mObject.certificates);
    }

    public List<ECertificate> getCertificates() {
        // Never null: when the certificates field is absent, the result is an empty list.
        return getCertificateSet().getCertificates();
    }
}
