/*
 * Defines the attribute type identifiers that the signature classes use. Most are built by two
 * private helpers, each of which appends a final arc to a fixed prefix. pkcs9 appends to the PKCS
 * #9 arc, and smimeAA appends to the S/MIME authenticated-attributes arc below it. The
 * third-version archive time-stamp sits under a separate arc and is written out in full.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The object identifiers of the CMS (RFC 5652) and CAdES (RFC 5126, ETSI TS 101 733) attributes.
 */
public class AttributeOIDs {

    /**
     * For example, pkcs9(3) gives 1.2.840.113549.1.9.3 and pkcs9(4) gives 1.2.840.113549.1.9.4.
     */
    public static final Asn1ObjectIdentifier id_contentType = pkcs9(3);
    public static final Asn1ObjectIdentifier id_messageDigest = pkcs9(4);
    public static final Asn1ObjectIdentifier id_aa_signingCertificate = smimeAA(12);
    public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = smimeAA(14);
    public static final Asn1ObjectIdentifier id_aa_ets_contentTimestamp = smimeAA(20);
    public static final Asn1ObjectIdentifier id_aa_ets_certificateRefs = smimeAA(21);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = smimeAA(22);
    public static final Asn1ObjectIdentifier id_aa_ets_certValues = smimeAA(23);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationValues = smimeAA(24);
    public static final Asn1ObjectIdentifier id_aa_ets_escTimeStamp = smimeAA(25);
    public static final Asn1ObjectIdentifier id_aa_ets_certCRLTimestamp = smimeAA(26);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestamp = smimeAA(27);
    public static final Asn1ObjectIdentifier id_aa_signingCertificateV2 = smimeAA(47);
    /**
     * smimeAA(48) gives 1.2.840.113549.1.9.16.2.48, one past the second-version signing
     * certificate's 47.
     */
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV2 = smimeAA(48);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 = new Asn1ObjectIdentifier(new int[]{0, 4, 0, 1733, 2, 4});

    private static Asn1ObjectIdentifier pkcs9(int aId) {
        return new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, aId});
    }

    private static Asn1ObjectIdentifier smimeAA(int aId) {
        return new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, aId});
    }
}
