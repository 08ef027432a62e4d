/*
 * Builds signatures, certificates and time-stamp tokens with BouncyCastle and re-reads their
 * encoding through the library's ESignedData. It wraps the first signer info in the library's
 * Signer and runs one checker on it at a time. The key pairs and the signer certificate are made
 * once before all tests and shared, and every time value is an offset from NOW. Most tests first
 * run a checker on intact data and expect success, then change one parsed field or one time-stamp
 * validity window and expect failure. The run helper sets a checker's parameters before calling
 * check, and reports the CheckerResult text when the outcome is not the expected one.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import static org.junit.jupiter.api.Assertions.*;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ContentTypeAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CryptoChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.MessageDigestAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ProfileRevocationValueMatcherChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampCertificateChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampSignatureChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampTimeChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ValidationConstants;

/**
 * The CMS checkers, run as a caller runs them, on signed data and time-stamps that BouncyCastle makes.
 */
class CmsCheckersTest {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * The current time rounded down to whole seconds, so 1,234,567 ms becomes 1,234,000;
     * certificate dates and token times keep only seconds, so NOW can be written into them without
     * loss.
     */
    private static final long NOW = System.currentTimeMillis() / 1000 * 1000;
    /**
     * Shared by every test: one pair for the signer, and one pair reused by every time-stamp
     * authority certificate, whatever its validity window.
     */
    private static KeyPair signerKeys, tsaKeys;
    private static X509CertificateHolder signerCert;

    @BeforeAll
    static void keys() throws Exception {
        // Needed because sign and timeStamp ask for the provider "BC" by name.
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        signerKeys = generator.generateKeyPair();
        tsaKeys = generator.generateKeyPair();
        // Valid from one day before NOW to one day after, so checks made at the current time find
        // it in force.
        signerCert = certificate("CN=Signer", signerKeys, NOW - DAY, NOW + DAY, false);
    }

    /**
     * Self-signed: subject and issuer are the same name and its own private key signs it. The
     * serial is the start of validity in milliseconds, so two certificates with the same name and
     * different starts get different serials.
     */
    private static X509CertificateHolder certificate(String aName, KeyPair aKeys, long aFrom, long aTo, boolean aTimeStamping) throws Exception {
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(aName), BigInteger.valueOf(aFrom),
                new Date(aFrom), new Date(aTo), new X500Name(aName), aKeys.getPublic());
        if (aTimeStamping) {
            // Critical and limited to time stamping, the usage a time-stamp authority certificate
            // carries.
            builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
        }
        return builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(aKeys.getPrivate()));
    }

    /** Signed data over the content, with the signer's certificate, encoded as a content info. */
    private static CMSSignedData sign(KeyPair aKeys, X509CertificateHolder aCert, byte[] aContent) throws Exception {
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC")
                .build("SHA256withECDSA", aKeys.getPrivate(), aCert));
        generator.addCertificate(aCert);
        // true encapsulates the content in the signed data, which the message-digest test later
        // alters in place.
        return generator.generate(new CMSProcessableByteArray(aContent), true);
    }

    /** A time-stamp token over the data from a time-stamp authority whose certificate is valid over [aFrom, aTo]. */
    private static byte[] timeStamp(byte[] aData, long aTime, long aFrom, long aTo) throws Exception {
        return timeStamp(aData, aTime, aFrom, aTo, true);
    }

    /**
     * Names the TSA certificate after aFrom, so different windows give different subjects. It
     * stamps the SHA-256 imprint of aData at aTime, with serial one and policy 1.2.3.4. With
     * aWithCertificate false the request asks for no certificate, so the token leaves out the TSA
     * certificate even though the generator holds it.
     */
    private static byte[] timeStamp(byte[] aData, long aTime, long aFrom, long aTo, boolean aWithCertificate) throws Exception {
        X509CertificateHolder tsaCert = certificate("CN=TSA " + aFrom, tsaKeys, aFrom, aTo, true);
        TimeStampTokenGenerator generator = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC")
                .build("SHA256withECDSA", tsaKeys.getPrivate(), tsaCert),
                new JcaDigestCalculatorProviderBuilder().build().get(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)),
                new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.3.4"));
        generator.addCertificates(new JcaCertStore(List.of(tsaCert)));
        TimeStampRequestGenerator request = new TimeStampRequestGenerator();
        request.setCertReq(aWithCertificate);
        byte[] imprint = MessageDigest.getInstance("SHA-256").digest(aData);
        // The token's time is aTime whatever the certificate window is, which lets tests stamp at
        // a time outside the TSA certificate's validity.
        return generator.generate(request.generate(NISTObjectIdentifiers.id_sha256, imprint), BigInteger.ONE, new Date(aTime))
                .toCMSSignedData().getEncoded();
    }

    /** The signed data with a signature time-stamp attribute (stamped at aTime) on its signer. */
    private static CMSSignedData withSignatureTimeStamp(CMSSignedData aSigned, long aTime) throws Exception {
        // The first signer; sign makes exactly one.
        SignerInformation signer = aSigned.getSignerInfos().getSigners().iterator().next();
        // A signature time-stamp covers the signer's signature value. The TSA certificate here is
        // valid from NOW − DAY to NOW + DAY.
        Attribute stamp = new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                new DERSet(org.bouncycastle.asn1.ASN1Primitive.fromByteArray(timeStamp(signer.getSignature(), aTime, NOW - DAY, NOW + DAY))));
        // Both replace calls return new objects, so the signer and then the signed data are
        // rebuilt. Unsigned attributes are outside the signature, which therefore still verifies.
        signer = SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(stamp));
        return CMSSignedData.replaceSigners(aSigned, new SignerInformationStore(signer));
    }

    private static ESignedData read(CMSSignedData aSigned) throws Exception {
        // Round-trips BouncyCastle's encoding into the library's parsed form.
        return read(aSigned.getEncoded());
    }

    /** The signed data of an encoded content info (a time-stamp token). */
    private static ESignedData read(byte[] aContentInfo) throws Exception {
        // Drops the outer content info and parses its content as signed data.
        return new ESignedData(new EContentInfo(aContentInfo).getContent());
    }

    /** The signer as the library makes it: the type's signer over the signed data's first signer info. */
    private static Signer signer(ESignatureType aType, ESignedData aSignedData) throws Exception {
        // BaseSignedData is built from a content info, while tests hold a bare ESignedData that
        // they may have changed after parsing. Re-encoding it here carries those changes into the
        // signer.
        EContentInfo contentInfo = new EContentInfo(new tr.gov.norverix.uekae.esya.asn.cms.ContentInfo());
        contentInfo.setContentType(new Asn1ObjectIdentifier(tr.gov.norverix.uekae.esya.asn.cms._cmsValues.id_signedData));
        contentInfo.setContent(aSignedData.getEncoded());
        // The type chooses the signer kind: BES for plain signatures, EST for those with a
        // signature time-stamp.
        return ESignatureType.createSigner(aType, new BaseSignedData(contentInfo), aSignedData.getSignerInfo(0));
    }

    /**
     * Parameters are set before check. A fresh CheckerResult keeps earlier runs out, its text
     * becomes the assertion message, and it is returned so callers can inspect its status.
     */
    private static CheckerResult run(Checker aChecker, Map<String, Object> aParameters, Signer aSigner, boolean aExpected) {
        aChecker.setParameters(aParameters);
        CheckerResult result = new CheckerResult();
        assertEquals(aExpected, aChecker.check(aSigner, result), result::toString);
        return result;
    }

    /**
     * A mutable map with one entry; HashMap also accepts the empty key that some tests use.
     */
    private static Map<String, Object> parameters(String aKey, Object aValue) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(aKey, aValue);
        return parameters;
    }

    @Test
    void contentTypeAttributeMustNameTheEncapsulatedContentsType() throws Exception {
        ESignedData signedData = read(sign(signerKeys, signerCert, "hello".getBytes()));
        // the checker's parameter key is a hidden string, emptied: the caller hands the signed data in under ""
        run(new ContentTypeAttrChecker(), parameters("", signedData), signer(ESignatureType.TYPE_BES, signedData), true);

        // The value is the signed-data identifier, so it no longer equals the content-type
        // attribute, which BouncyCastle set to the data type.
        signedData.getObject().encapContentInfo.eContentType = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 2});
        run(new ContentTypeAttrChecker(), parameters("", signedData), signer(ESignatureType.TYPE_BES, signedData), false);
    }

    @Test
    void messageDigestAttributeMustMatchTheContent() throws Exception {
        ESignedData signedData = read(sign(signerKeys, signerCert, "hello".getBytes()));
        run(new MessageDigestAttrChecker(), parameters("", signedData), signer(ESignatureType.TYPE_BES, signedData), true);

        // Same length, one letter changed, so only the digest comparison can fail.
        signedData.getObject().encapContentInfo.eContent.value = "hellO".getBytes();
        run(new MessageDigestAttrChecker(), parameters("", signedData), signer(ESignatureType.TYPE_BES, signedData), false);
    }

    @Test
    void signatureMustVerifyWithTheSignersCertificate() throws Exception {
        ESignedData signedData = read(sign(signerKeys, signerCert, "hello".getBytes()));
        Signer signer = signer(ESignatureType.TYPE_BES, signedData);
        ECertificate certificate = signer.getSignerCertificate();
        assertNotNull(certificate);
        run(new CryptoChecker(), parameters(ValidationConstants.SIGNATURE_CERTIFICATE, certificate), signer, true);

        // Without SIGNATURE_CERTIFICATE the check fails and the result records NOTFOUND.
        CheckerResult missing = run(new CryptoChecker(), new HashMap<>(), signer, false);
        assertTrue(missing.toString().contains(Types.CheckerResult_Status.NOTFOUND.name()));

        // Flips the low bit of one byte inside the first integer of the DER ECDSA signature. The
        // structure still parses, but verification with the same certificate fails.
        signedData.getObject().signerInfos.elements[0].signature.value[10] ^= 1;
        run(new CryptoChecker(), parameters(ValidationConstants.SIGNATURE_CERTIFICATE, certificate),
                signer(ESignatureType.TYPE_BES, signedData), false);
    }

    @Test
    void timeStampCertificateMustBeValidNowOrAtTheTimeStampsTime() throws Exception {
        // Stamped at NOW by a TSA certificate valid NOW ± DAY, so the first run passes.
        ESignedData signedData = read(withSignatureTimeStamp(sign(signerKeys, signerCert, "hello".getBytes()), NOW));
        Signer signer = signer(ESignatureType.TYPE_EST, signedData);
        ESignedData token = SignatureTimeStampAttr.toTimeStampToken(
                signer.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken).get(0));
        // No parameters: this token carries its own TSA certificate.
        run(new TimeStampCertificateChecker(token), new HashMap<>(), signer, true);

        // expired now, and not yet valid when it stamped
        byte[] late = timeStamp("x".getBytes(), NOW - 30 * DAY, NOW - 20 * DAY, NOW - 10 * DAY);
        run(new TimeStampCertificateChecker(read(late)), new HashMap<>(), signer, false);
        // expired now, but valid when it stamped
        byte[] earlier = timeStamp("x".getBytes(), NOW - 15 * DAY, NOW - 20 * DAY, NOW - 10 * DAY);
        run(new TimeStampCertificateChecker(read(earlier)), new HashMap<>(), signer, true);

        // a token without its certificate: the certificate is looked for among those provided, and must be for time stamping
        ESignedData bare = read(timeStamp("x".getBytes(), NOW, NOW - DAY, NOW + DAY, false));
        // Same name, window and keys as the certificate that signed the token. The signer's
        // certificate also in the list does not keep this one from being found.
        ECertificate tsa = new ECertificate(certificate("CN=TSA " + (NOW - DAY), tsaKeys, NOW - DAY, NOW + DAY, true).getEncoded());
        run(new TimeStampCertificateChecker(bare), parameters(ValidationConstants.CERTS_PROVIDED, List.of(signer.getSignerCertificate(), tsa)), signer, true);
        // Identical except that it lacks the time-stamping key usage, so only that requirement
        // differs.
        ECertificate notForStamping = new ECertificate(certificate("CN=TSA " + (NOW - DAY), tsaKeys, NOW - DAY, NOW + DAY, false).getEncoded());
        run(new TimeStampCertificateChecker(bare), parameters(ValidationConstants.CERTS_PROVIDED, List.of(notForStamping)), signer, false);
        // nor among those provided
        run(new TimeStampCertificateChecker(bare), parameters(ValidationConstants.CERTS_PROVIDED, List.of(signer.getSignerCertificate())), signer, false);
    }

    @Test
    void laterTimeStampMustNotPrecedeTheSignatureTimeStamp() throws Exception {
        // Signature time-stamp one minute (60,000 ms) before NOW.
        ESignedData signedData = read(withSignatureTimeStamp(sign(signerKeys, signerCert, "hello".getBytes()), NOW - 60_000));
        Signer signer = signer(ESignatureType.TYPE_EST, signedData);
        // after is one minute later than the signature time-stamp, and before (NOW − 120,000) is
        // one minute earlier.
        ESignedData after = read(timeStamp("c".getBytes(), NOW, NOW - DAY, NOW + DAY));
        ESignedData before = read(timeStamp("c".getBytes(), NOW - 120_000, NOW - DAY, NOW + DAY));

        run(new TimeStampTimeChecker(Types.TS_Type.ESC, after), new HashMap<>(), signer, true);
        run(new TimeStampTimeChecker(Types.TS_Type.ESC, before), new HashMap<>(), signer, false);
        // The archive type is refused for a time-stamp earlier than the signature time-stamp, just
        // as the ESC type is.
        run(new TimeStampTimeChecker(Types.TS_Type.ESA, before), new HashMap<>(), signer, false);
        // an archive time-stamp on a signer without a signature time-stamp is an error
        ESignedData bare = read(sign(signerKeys, signerCert, "hello".getBytes()));
        run(new TimeStampTimeChecker(Types.TS_Type.ESA, after), new HashMap<>(), signer(ESignatureType.TYPE_BES, bare), false);
    }

    @Test
    void profileCheckPassesWithoutAProfileAndStopsAtTheLicenceWithOne() throws Exception {
        ESignedData signedData = read(sign(signerKeys, signerCert, "hello".getBytes()));
        // Built with null and shared by both runs.
        CertificateStatusInfo status = new CertificateStatusInfo(null);
        // A signer without a policy attribute passes.
        run(new ProfileRevocationValueMatcherChecker(status), new HashMap<>(), signer(ESignatureType.TYPE_BES, signedData), true);

        // a signature policy attribute is read with the generated SignaturePolicyId, which registers a licence key
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        // sigPolicyId attribute: a policy identifier followed by a hash descriptor holding
        // algorithm SHA-256 and a 32-byte value.
        AttributeTable policy = new AttributeTable(new Attribute(PKCSObjectIdentifiers.id_aa_ets_sigPolicyId, new DERSet(new DERSequence(
                new org.bouncycastle.asn1.ASN1Encodable[]{new org.bouncycastle.asn1.ASN1ObjectIdentifier("2.16.792.1.61.0.1.5070.3.3.1"),
                        new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[]{new org.bouncycastle.asn1.x509.AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256),
                                new org.bouncycastle.asn1.DEROctetString(new byte[32])})}))));
        // DefaultSignedAttributeTableGenerator adds its usual attributes, such as content type and
        // message digest, to the policy attribute.
        generator.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC").setSignedAttributeGenerator(
                new org.bouncycastle.cms.DefaultSignedAttributeTableGenerator(policy)).build("SHA256withECDSA", signerKeys.getPrivate(), signerCert));
        ESignedData withPolicy = read(generator.generate(new CMSProcessableByteArray("hello".getBytes()), true));
        Signer signer = signer(ESignatureType.TYPE_BES, withPolicy);
        // Reading the policy throws a LinkageError before check returns, so the test asserts the
        // throw rather than a result.
        assertThrows(LinkageError.class, () -> run(new ProfileRevocationValueMatcherChecker(status), new HashMap<>(), signer, false));
    }

    @Test
    void timeStampSignatureCheckStopsAtTheSignatureParsersEmptyPropertyName() throws Exception {
        ESignedData signedData = read(withSignatureTimeStamp(sign(signerKeys, signerCert, "hello".getBytes()), NOW));
        Signer signer = signer(ESignatureType.TYPE_EST, signedData);
        ESignedData token = SignatureTimeStampAttr.toTimeStampToken(
                signer.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken).get(0));
        // check throws a LinkageError, so run's own assertion is never reached.
        assertThrows(LinkageError.class, () -> run(new TimeStampSignatureChecker(token), new HashMap<>(), signer, false));
    }
}
