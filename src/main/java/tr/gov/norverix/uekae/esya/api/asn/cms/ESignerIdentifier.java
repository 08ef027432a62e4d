package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1OctetString;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;

/**
 * The certificate of a signer: its issuer and serial number, or its subject key identifier.
 */
public class ESignerIdentifier extends BaseASNWrapper<SignerIdentifier> {

    public ESignerIdentifier(SignerIdentifier aObject) {
        super(aObject);
    }

    /** The issuer and serial number, or null when the subject key identifier names the certificate. */
    public EIssuerAndSerialNumber getIssuerAndSerialNumber() {
        // The choice ID decides which of the two getters returns non-null.
        return mObject.getChoiceID() == SignerIdentifier._ISSUERANDSERIALNUMBER
                ? new EIssuerAndSerialNumber((IssuerAndSerialNumber) mObject.getElement()) : null;
    }

    /** The subject key identifier, or null when the issuer and serial number name the certificate. */
    public byte[] getSubjectKeyIdentifier() {
        return mObject.getChoiceID() == SignerIdentifier._SUBJECTKEYIDENTIFIER
                ? ((Asn1OctetString) mObject.getElement()).value : null;
    }

    /** Whether this identifier names the certificate. */
    public boolean isEqual(ECertificate aCertificate) {
        EIssuerAndSerialNumber issuerAndSerial = getIssuerAndSerialNumber();
        if (issuerAndSerial != null) {
            // The issuer is compared through EName.equals and the serial number by value.
            return issuerAndSerial.getIssuer().equals(aCertificate.getIssuer())
                    && issuerAndSerial.getSerialNumber().equals(aCertificate.getSerialNumber());
        }
        // Reached only for the subject key identifier choice.
        return Arrays.equals(getSubjectKeyIdentifier(), aCertificate.getSubjectKeyIdentifier());
    }
}
