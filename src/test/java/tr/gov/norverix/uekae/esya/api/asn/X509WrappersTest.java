/*
 * The tests run in a fixed order because the first sets the library's locale to English, and later
 * tests compare English names from toString. The other tests build X.509 extensions, times and a
 * streamed CRL. Some are built with the library and read with BouncyCastle or the JDK. Others are
 * built with BouncyCastle and read with the library, and each test compares bytes or fields.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import static org.junit.jupiter.api.Assertions.*;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.Attribute;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtendedKeyUsage;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.asn.x509.ERevokedCertificateElement;
import tr.gov.norverix.uekae.esya.api.asn.x509.EStreamedCRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectDirectoryAttributes;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.api.asn.x509.ETime;
import tr.gov.norverix.uekae.esya.api.asn.x509.EVersion;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Version;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;

/**
 * The X.509 wrappers and the library's locale, against BouncyCastle's and the JDK's readings.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class X509WrappersTest {

    @Test
    @Order(1)
    void localeListenersAreToldOfTheNewLocaleAndANullOneIsRefused() {
        // The listener adds to the list, so the list shows each locale it was told, here exactly
        // one.
        List<Locale> told = new ArrayList<>();
        I18nSettings.addLocaleSetListener(told::add);
        I18nSettings.setLocale(Locale.ENGLISH); // before the certificate messages load in this locale
        assertEquals(List.of(Locale.ENGLISH), told);
        assertEquals(Locale.ENGLISH, I18nSettings.getLocale());
        assertThrows(ESYARuntimeException.class, () -> I18nSettings.addLocaleSetListener(null));
    }

    @Test
    @Order(2)
    void extendedKeyUsageIsBuiltReadBackAndNamed() throws Exception {
        EExtendedKeyUsage eku = new EExtendedKeyUsage(new int[][]{_ImplicitValues.id_kp_serverAuth, _ImplicitValues.id_kp_timeStamping});
        // true marks the extension critical. Its value must equal BouncyCastle's DER for the same
        // two purposes in the same order.
        EExtension extension = eku.toExtension(true);
        Extension theirs = Extension.getInstance(extension.getEncoded());
        assertTrue(theirs.isCritical());
        assertEquals(Extension.extendedKeyUsage, theirs.getExtnId());
        assertArrayEquals(new org.bouncycastle.asn1.x509.ExtendedKeyUsage(new KeyPurposeId[]{KeyPurposeId.id_kp_serverAuth, KeyPurposeId.id_kp_timeStamping}).getEncoded("DER"),
                extension.getValue());

        EExtension back = new EExtension(extension.getEncoded());
        assertTrue(back.isCritical());
        assertEquals(EExtensions.oid_ce_extKeyUsage, back.getIdentifier());
        tr.gov.norverix.uekae.esya.asn.x509.ExtKeyUsageSyntax syntax = new tr.gov.norverix.uekae.esya.asn.x509.ExtKeyUsageSyntax();
        // The value is decoded separately through the syntax class before being wrapped again.
        syntax.decode(back.getValueAsDecodeBuffer());
        EExtendedKeyUsage read = new EExtendedKeyUsage(syntax);
        assertTrue(read.hasElement(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_timeStamping)));
        assertFalse(read.hasElement(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_codeSigning)));
        // Each line is a number followed directly by an English purpose name, in the order built.
        assertEquals("1Server authentication\n2Time stamping\n", read.toString());
    }

    @Test
    @Order(3)
    void subjectDirectoryAttributesAreReadFromAnExtension() throws Exception {
        ASN1EncodableVector attributes = new ASN1EncodableVector();
        // Four attributes are built, the last holding two values of different string types. The
        // expected text below names them in this order.
        attributes.add(new Attribute(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.6.1.5.5.7.9.3"), new DERSet(new DERPrintableString("M"))));
        attributes.add(new Attribute(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.6.1.5.5.7.9.4"), new DERSet(new DERPrintableString("TR"))));
        ASN1EncodableVector role = new ASN1EncodableVector();
        role.add(new org.bouncycastle.asn1.DERTaggedObject(true, 1, new GeneralName(GeneralName.registeredID, "1.2.3.4")));
        attributes.add(new Attribute(new org.bouncycastle.asn1.ASN1ObjectIdentifier("2.5.4.72"), new DERSet(new DERSequence(role))));
        attributes.add(new Attribute(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.6.1.5.5.7.9.2"),
                new DERSet(new org.bouncycastle.asn1.ASN1Encodable[]{new org.bouncycastle.asn1.DERUTF8String("Ankara"), new org.bouncycastle.asn1.DERT61String("Bursa")})));
        byte[] extension = new Extension(Extension.subjectDirectoryAttributes, false, new DERSequence(attributes).getEncoded("DER")).getEncoded("DER");

        EExtension read = new EExtension(extension);
        SubjectDirectoryAttributes object = new SubjectDirectoryAttributes();
        object.decode(read.getValueAsDecodeBuffer());
        ESubjectDirectoryAttributes directory = new ESubjectDirectoryAttributes(object);
        // the separators between a name and its values are hidden strings, emptied
        assertEquals("GenderM\nCountry of citizenshipTR\nRole1 2 3 4 \nPlace of birthAnkaraBursa\n", directory.toString());
        // The citizenship attribute holds one value; an absent attribute gives null, not an empty
        // array.
        assertEquals(1, directory.getAttributeValue(new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 9, 4})).length);
        assertNull(directory.getAttributeValue(new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 9, 1})));
        assertEquals(9, directory.getRoleSyntax().getObject().roleName.getChoiceID());
        // Written back as non-critical, the extension reproduces BouncyCastle's bytes exactly.
        assertArrayEquals(extension, directory.toExtension(false).getEncoded());
    }

    @Test
    @Order(4)
    void subjectInfoAccessIsBuiltAsBouncyCastleWritesIt() throws Exception {
        int[][] methods = {{1, 3, 6, 1, 5, 5, 7, 48, 5}};
        ESubjectInfoAccessSyntax sia = new ESubjectInfoAccessSyntax(methods, new String[]{"http://repo.example/ca"});
        byte[] theirs = new DERSequence(new AccessDescription(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.6.1.5.5.7.48.5"),
                new GeneralName(GeneralName.uniformResourceIdentifier, "http://repo.example/ca"))).getEncoded("DER");
        assertArrayEquals(theirs, sia.getEncoded());
        assertEquals(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.6.1.5.5.7.1.11"), Extension.getInstance(sia.toExtension(false).getEncoded()).getExtnId());
        // One access method with no location is refused.
        assertThrows(ESYAException.class, () -> new ESubjectInfoAccessSyntax(methods, new String[0]));
    }

    @Test
    @Order(5)
    void timeIsWrittenAndReadInUtcAndGeneralizedForm() throws Exception {
        GregorianCalendar when = new GregorianCalendar(TimeZone.getTimeZone("Europe/Istanbul"));
        // Clearing sets milliseconds to zero, so the whole-second encodings compare equal.
        when.clear();
        when.set(2026, Calendar.DECEMBER, 12, 18, 30, 15);
        ETime time = new ETime();
        time.setUTCTime(when);
        assertEquals(when.getTime(), ASN1UTCTime.getInstance(time.getEncoded()).getAdjustedDate());
        time.setGeneralTime(when);
        assertEquals(when.getTime(), ASN1GeneralizedTime.getInstance(time.getEncoded()).getDate());
        // 18:30:15 in a zone three hours ahead is 15:30:15Z, so reading that UTC text gives the
        // same instant.
        assertEquals(when.getTimeInMillis(), new ETime(new ASN1UTCTime("261212153015Z").getEncoded()).getTime().getTimeInMillis());
        // a two-digit year of 50 and above is of the 1900s
        assertEquals(1999, new ETime(new ASN1UTCTime("991231235959Z").getEncoded()).getTime().get(Calendar.YEAR));
    }

    @Test
    @Order(6)
    void streamedCrlIsSignedAndReadByTheJdk() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Principal issuer = new X500Principal("CN=Test CA, O=Akia, C=TR");
        Calendar thisUpdate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Milliseconds are cleared because the encoded times hold whole seconds, so the JDK's
        // dates compare equal.
        thisUpdate.set(Calendar.MILLISECOND, 0);
        Calendar nextUpdate = (Calendar) thisUpdate.clone();
        nextUpdate.add(Calendar.DAY_OF_MONTH, 7);
        List<ERevokedCertificateElement> revoked = List.of(
                new ERevokedCertificateElement(BigInteger.valueOf(1001), thisUpdate),
                new ERevokedCertificateElement(new BigInteger("123456789012345678901234567890"), thisUpdate));
        // getNext returns null after the last element; reset rewinds so the list can be walked
        // again.
        EStreamedCRL.RevokedListFetcher fetcher = new EStreamedCRL.RevokedListFetcher() {
            int next;

            public void reset() {
                next = 0;
            }

            public ERevokedCertificateElement getNext() {
                return next < revoked.size() ? revoked.get(next++) : null;
            }
        };
        byte[] crlNumber = new Extension(Extension.cRLNumber, false, new org.bouncycastle.asn1.ASN1Integer(5).getEncoded()).getEncoded("DER");
        tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions = new tr.gov.norverix.uekae.esya.asn.x509.Extensions(
                new tr.gov.norverix.uekae.esya.asn.x509.Extension[]{new EExtension(crlNumber).getObject()});
        byte[] sha256 = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(new org.bouncycastle.asn1.ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1"),
                org.bouncycastle.asn1.DERNull.INSTANCE).getEncoded("DER");
        byte[] sha256WithRsa = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.840.113549.1.1.11"),
                org.bouncycastle.asn1.DERNull.INSTANCE).getEncoded("DER");
        // the signer signs the DigestInfo it is handed, with PKCS#1 v1.5 padding
        tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner signer = data -> {
            try {
                // NONEwithRSA pads and signs the bytes as given without hashing them. The JDK's
                // check therefore passes only if the CRL code hands over the full DigestInfo.
                Signature rsa = Signature.getInstance("NONEwithRSA");
                rsa.initSign(pair.getPrivate());
                rsa.update(data);
                return rsa.sign();
            } catch (Exception e) {
                throw new ESYAException(e);
            }
        };

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A version value of 1 is written, which the JDK reports as 2.
        new EStreamedCRL(new EVersion(new Version(1)), new EName(issuer.getEncoded()), thisUpdate, nextUpdate, new EExtensions(extensions),
                fetcher, signer, "SHA-256", new EAlgorithmIdentifier(sha256), new EAlgorithmIdentifier(sha256WithRsa)).streameYaz(out);

        X509CRL crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(out.toByteArray()));
        // verify throws unless the signature matches this key, so passing shows that the signed
        // bytes and the algorithm agree.
        crl.verify(pair.getPublic());
        assertEquals(issuer, crl.getIssuerX500Principal());
        assertEquals(2, crl.getVersion());
        assertEquals(thisUpdate.getTime(), crl.getThisUpdate());
        assertEquals(nextUpdate.getTime(), crl.getNextUpdate());
        assertEquals(2, crl.getRevokedCertificates().size());
        assertNotNull(crl.getRevokedCertificate(new BigInteger("123456789012345678901234567890")));
        assertEquals(new Date(thisUpdate.getTimeInMillis()), crl.getRevokedCertificate(BigInteger.valueOf(1001)).getRevocationDate());
        assertNotNull(crl.getExtensionValue("2.5.29.20"));
    }
}
