/*
 * Holds one of two ways to identify a certificate and tests a certificate against it;
 * ValidationInfoResolver calls matches once for each certificate it holds.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * What names a certificate: its issuer (an RFC 2253 string) and serial number, or its subject key identifier.
 */
public class CertificateSearchCriteria {

    private String issuer;
    private BigInteger serialNumber;
    private byte[] subjectKeyIdentifier;

    public CertificateSearchCriteria(String aIssuer, BigInteger aSerialNumber) {
        issuer = aIssuer;
        serialNumber = aSerialNumber;
    }

    public CertificateSearchCriteria(byte[] aSubjectKeyIdentifier) {
        subjectKeyIdentifier = aSubjectKeyIdentifier;
    }

    public boolean matches(ECertificate aCertificate) {
        // A subject key identifier, when set, decides alone; issuer and serial are then null and
        // unused.
        if (subjectKeyIdentifier != null) {
            return Arrays.equals(subjectKeyIdentifier, aCertificate.getSubjectKeyIdentifier());
        }
        // The issuer comparison is exact string equality, so the string must be spelled exactly as
        // the certificate's issuer stringValue gives it.
        return serialNumber.equals(aCertificate.getSerialNumber()) && issuer.equals(aCertificate.getIssuer().stringValue());
    }
}
