/*
 * Wraps an X.509 certificate, built from a decoded Certificate or from its encoding, and reads
 * fields of its to-be-signed part: issuer, serial number, public key info and the validity bounds.
 * The two extension queries share one private helper. The helper finds an extension by identifier
 * and decodes its value into an ASN.1 object that the caller supplies. Each query builds an empty
 * target, lets the helper fill it, and then reads the filled value.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Type;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.ExtKeyUsageSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;

/**
 * An X.509 certificate.
 */
public class ECertificate extends BaseASNWrapper<Certificate> {

    public static final Asn1ObjectIdentifier oid_ce_subjectKeyIdentifier = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 14});

    public ECertificate(Certificate aObject) {
        super(aObject);
    }

    public ECertificate(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new Certificate());
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertificate.issuer);
    }

    public BigInteger getSerialNumber() {
        return mObject.tbsCertificate.serialNumber.value;
    }

    public ESubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return new ESubjectPublicKeyInfo(mObject.tbsCertificate.subjectPublicKeyInfo);
    }

    /**
     * Both validity bounds go through ETime, and any ESYAException it throws passes through
     * unchanged.
     */
    public Calendar getNotBefore() throws ESYAException {
        return new ETime(mObject.tbsCertificate.validity.notBefore).getTime();
    }

    public Calendar getNotAfter() throws ESYAException {
        return new ETime(mObject.tbsCertificate.validity.notAfter).getTime();
    }

    /** The subject key identifier extension's value, or null without one. */
    public byte[] getSubjectKeyIdentifier() {
        Asn1OctetString keyIdentifier = new Asn1OctetString();
        // Reads keyIdentifier only after the helper has decoded into it. When no such extension
        // exists, the result is null instead of an empty array.
        return decodeExtension(oid_ce_subjectKeyIdentifier, keyIdentifier) ? keyIdentifier.value : null;
    }

    /** Whether the extended key usage names time stamping (RFC 3161, 2.3). */
    public boolean isTimeStampingCertificate() {
        ExtKeyUsageSyntax keyUsage = new ExtKeyUsageSyntax();
        // This check short-circuits. Without an extended key usage extension the result is false,
        // and no usage list is built or searched.
        return decodeExtension(EExtensions.oid_ce_extKeyUsage, keyUsage)
                && new EExtendedKeyUsage(keyUsage).hasElement(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_timeStamping));
    }

    /**
     * Decodes the first extension whose identifier equals aOid into aValue and returns true. It
     * returns false when the certificate has no extensions or none of them match. A match that
     * fails to decode throws the unchecked ESYARuntimeException instead of returning false, so a
     * malformed extension reaches callers as an error, not as an absent extension.
     */
    private boolean decodeExtension(Asn1ObjectIdentifier aOid, Asn1Type aValue) {
        if (mObject.tbsCertificate.extensions == null) {
            return false;
        }
        for (Extension extension : mObject.tbsCertificate.extensions.elements) {
            if (extension.extnID.equals(aOid)) {
                try {
                    aValue.decode(new EExtension(extension).getValueAsDecodeBuffer());
                } catch (Exception e) {
                    throw new ESYARuntimeException("the extension " + aOid + " could not be decoded", e);
                }
                return true;
            }
        }
        return false;
    }
}
