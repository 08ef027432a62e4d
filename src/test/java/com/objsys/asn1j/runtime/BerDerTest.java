/*
 * These tests run each value through the runtime in both directions. der encodes with the
 * runtime's DER buffer or with BouncyCastle, and decode reads a BER encoding into a fresh instance
 * and requires every octet to be consumed. sameAsBouncyCastle joins the two, so a single call
 * checks byte-equal output and a round trip from BouncyCastle's bytes. The other tests use
 * hand-built hex for long tags, indefinite lengths, DER SET OF order and malformed input, and one
 * checks how a class fails to load.
 */
package com.objsys.asn1j.runtime;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.util.HexFormat;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;

/**
 * The runtime's BER and DER through the types that use it, against BouncyCastle's encodings.
 */
class BerDerTest {

    /**
     * Returns a copy of the finished message, the form that is compared byte for byte with
     * BouncyCastle's output.
     */
    static byte[] der(Asn1Type value) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        value.encode(buffer);
        return buffer.getMsgCopy();
    }

    /**
     * BouncyCastle's DER bytes for the same value, the reference that each comparison in these
     * tests is made against.
     */
    static byte[] der(ASN1Encodable value) throws Exception {
        return value.toASN1Primitive().getEncoded("DER");
    }

    /**
     * Decodes into the given fresh instance and returns it. The byte-count check makes trailing or
     * unread octets fail the test, not only a wrong value.
     */
    static <T extends Asn1Type> T decode(T empty, byte[] encoding) throws Exception {
        Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(encoding);
        empty.decode(buffer);
        assertEquals(encoding.length, buffer.getByteCount());
        return empty;
    }

    /** Encodes as BouncyCastle does, and reads BouncyCastle's encoding back to the same value. */
    static void sameAsBouncyCastle(Asn1Type ours, ASN1Encodable theirs, Asn1Type empty) throws Exception {
        // First direction: our DER must equal BouncyCastle's octet for octet. Second:
        // BouncyCastle's bytes, decoded by the runtime, must equal the original value, which
        // relies on the types' equals.
        assertArrayEquals(der(theirs), der(ours));
        assertEquals(ours, decode(empty, der(theirs)));
    }

    @Test
    void universalTypesEncodeAsBouncyCastleAndDecodeBack() throws Exception {
        // -129 needs two content octets (FF 7F) because one octet only reaches -128, while 0 still
        // takes one octet, so both minimal-length cases are covered.
        sameAsBouncyCastle(new Asn1Integer(-129), new ASN1Integer(-129), new Asn1Integer());
        sameAsBouncyCastle(new Asn1Integer(0), new ASN1Integer(0), new Asn1Integer());
        // 2^200 + 10 has 201 significant bits, so its content is 26 octets, far past what an int
        // or long can hold.
        BigInteger big = BigInteger.ONE.shiftLeft(200).add(BigInteger.TEN);
        sameAsBouncyCastle(new Asn1BigInteger(big), new ASN1Integer(big), new Asn1BigInteger());
        sameAsBouncyCastle(new Asn1Boolean(true), ASN1Boolean.TRUE, new Asn1Boolean());
        sameAsBouncyCastle(Asn1Null.NULL_VALUE, DERNull.INSTANCE, new Asn1Null());
        sameAsBouncyCastle(new Asn1Enumerated(3), new ASN1Enumerated(3), new Asn1Enumerated());
        sameAsBouncyCastle(new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 2}),
                new ASN1ObjectIdentifier("1.2.840.113549.1.7.2"), new Asn1ObjectIdentifier());
        // With first arc 2, the first two arcs combine to 2*40+999 = 1079, which is above 127, so
        // even the first subidentifier takes two base-128 octets (88 37).
        sameAsBouncyCastle(new Asn1ObjectIdentifier(new int[]{2, 999, 3}), new ASN1ObjectIdentifier("2.999.3"), new Asn1ObjectIdentifier());
        sameAsBouncyCastle(new Asn1OctetString(new byte[]{1, 2, 3}), new DEROctetString(new byte[]{1, 2, 3}), new Asn1OctetString());
        // Ten bits in two octets leave 6 unused bits. That is why BouncyCastle is given a pad of 6
        // while the runtime is given a bit count of 10.
        sameAsBouncyCastle(new Asn1BitString(10, new byte[]{(byte) 0xA5, (byte) 0x80}), new DERBitString(new byte[]{(byte) 0xA5, (byte) 0x80}, 6), new Asn1BitString());
        // The Turkish letters are multi-byte in UTF-8, and in the BMP string below each character
        // is two octets, so encoded lengths differ from character counts.
        sameAsBouncyCastle(new Asn1UTF8String("Çağrı ğüşıöç"), new DERUTF8String("Çağrı ğüşıöç"), new Asn1UTF8String());
        sameAsBouncyCastle(new Asn1BMPString("Şişli"), new DERBMPString("Şişli"), new Asn1BMPString());
        sameAsBouncyCastle(new Asn1IA5String("a@b.c"), new DERIA5String("a@b.c"), new Asn1IA5String());
        sameAsBouncyCastle(new Asn1GeneralizedTime("20261212153000Z"), new DERGeneralizedTime("20261212153000Z"), new Asn1GeneralizedTime());
    }

    @Test
    void longTagsAndLongLengths() throws Exception {
        byte[] value = new byte[300];
        value[299] = 7;
        // [APPLICATION 73] and [CONTEXT 200] need the long tag form; 300 octets the long length form
        Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer();
        // With false, the octet string writes only its contents and returns their length, 300. The
        // BER buffer fills from the end, so the tag and length written next land in front of them.
        int len = new Asn1OctetString(value).encode(buffer, false);
        // Class 0x80 is context-specific and form 0 is primitive, giving an IMPLICIT [200] that
        // matches BouncyCastle's non-explicit tagged object. The returned header length is added
        // to the total.
        len += buffer.encodeTagAndLength((short) 0x80, (short) 0, 200, len);
        assertArrayEquals(der(new DERTaggedObject(false, 200, new DEROctetString(value))), buffer.getMsgCopy());
        // 9f is the context class with all tag-number bits set, so the number follows: 81 48 is
        // 1*128+72 = 200. Then 82 01 2c is a two-octet length, 256+44 = 300.
        assertEquals("9f814882012c", HexFormat.of().formatHex(buffer.getMsgCopy(), 0, 6));

        Asn1BerDecodeBuffer in = new Asn1BerDecodeBuffer(buffer.getMsgCopy());
        Asn1Tag tag = new Asn1Tag();
        // Reading back returns the 300-octet length and fills the tag with class 0x80, form 0 and
        // number 200.
        assertEquals(300, in.decodeTagAndLength(tag));
        assertTrue(tag.equals((short) 0x80, (short) 0, 200));

        Asn1BerEncodeBuffer app = new Asn1BerEncodeBuffer();
        // 64 and 32 are the APPLICATION class and constructed bits. 73 is above 30, so the long
        // form gives 0x40|0x20|0x1f = 7f, then 49 for 73, then 00 for the zero length.
        app.encodeTagAndLength((short) 64, (short) 32, 73, 0);
        assertEquals("7f4900", app.toString());
    }

    @Test
    void indefiniteLengthsAreReadToTheirEndOfContents() throws Exception {
        // SEQUENCE (indefinite) { OID, [0] EXPLICIT (indefinite) { OCTET STRING, constructed and indefinite } }
        byte[] ber = HexFormat.of().parseHex("3080" + "0609608648016503040201" + "a080" + "2480" + "04020102" + "040103" + "0000" + "0000" + "0000");
        // The three 0000 pairs close, from the inside out, the constructed octet string, the [0]
        // and the SEQUENCE. decode's byte count proves all of them were read.
        tr.gov.norverix.uekae.esya.asn.cms.ContentInfo info = decode(new tr.gov.norverix.uekae.esya.asn.cms.ContentInfo(), ber);
        assertEquals("2.16.840.1.101.3.4.2.1", info.contentType.toString());
        // The stored content decodes as an OCTET STRING to 01 02 03, the segments 0102 and 03
        // joined. Written again in DER, the lengths become definite: 3012 is 18 = 11 OID octets +
        // 2 for a005 + 5 for the primitive octet string.
        assertEquals(new Asn1OctetString(new byte[]{1, 2, 3}), decode(new Asn1OctetString(), info.content.value));
        // written again, in DER
        assertArrayEquals(HexFormat.of().parseHex("3012" + "0609608648016503040201" + "a005" + "0403010203"),
                der(new tr.gov.norverix.uekae.esya.asn.cms.ContentInfo(info.contentType, new Asn1OpenType(der(new Asn1OctetString(new byte[]{1, 2, 3}))))));
    }

    @Test
    void sequencesWithOptionalAndChoiceMembersMatchBouncyCastle() throws Exception {
        // Extension: critical (DEFAULT FALSE) is left out when false
        Extension ext = new Extension(new int[]{2, 5, 29, 19}, false, new byte[]{0x30, 0x00});
        // DER leaves out a DEFAULT member that equals its default, so the expected SEQUENCE holds
        // only the OID and the value.
        assertArrayEquals(der(new DERSequence(new ASN1Encodable[]{new ASN1ObjectIdentifier("2.5.29.19"), new DEROctetString(new byte[]{0x30, 0x00})})), der(ext));
        assertFalse(decode(new Extension(), der(ext)).critical.value); // the default, when left out
        Extension critical = new Extension(new int[]{2, 5, 29, 19}, true, new byte[]{0x30, 0x00});
        // A true critical is written, and the decoded value equals the original, including that
        // member.
        assertEquals(critical, decode(new Extension(), der(critical)));
        assertTrue(decode(new Extension(), der(critical)).critical.value);

        // RoleSyntax: roleAuthority [0] IMPLICIT GeneralNames OPTIONAL, roleName [1] EXPLICIT GeneralName (a CHOICE)
        ASN1EncodableVector v = new ASN1EncodableVector();
        // The implicit [0] replaces the GeneralNames SEQUENCE tag with a0. The explicit [1] below
        // wraps the CHOICE instead, since a CHOICE has no tag of its own to replace.
        v.add(new DERTaggedObject(false, 0, new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, "http://ca"))));
        v.add(new DERTaggedObject(true, 1, new GeneralName(GeneralName.rfc822Name, "role@ca")));
        byte[] theirs = der(new DERSequence(v));
        RoleSyntax role = decode(new RoleSyntax(), theirs);
        // The decoded choice takes the rfc822Name alternative from the tag found inside the
        // explicit [1] wrapper.
        assertEquals(tr.gov.norverix.uekae.esya.asn.x509.GeneralName._RFC822NAME, role.roleName.getChoiceID());
        assertEquals("role@ca", role.roleName.getElement().toString());
        assertEquals("http://ca", role.roleAuthority.elements[0].getElement().toString());
        // Re-encoding the decoded value reproduces BouncyCastle's bytes exactly, the optional [0]
        // included.
        assertArrayEquals(theirs, der(role));
        // without the optional member
        role.roleAuthority = null;
        // With roleAuthority null, the SEQUENCE holds only the [1] member.
        assertArrayEquals(der(new DERSequence(new DERTaggedObject(true, 1, new GeneralName(GeneralName.rfc822Name, "role@ca")))), der(role));
    }

    @Test
    void setOfIsWrittenInDerOrder() throws Exception {
        // DER orders SET OF elements by their encodings. 13 01 4D ("M") sorts before 13 02 41 42
        // ("AB") and 13 02 5A 5A ("ZZ") on the length octet, and 41 before 5A, so the given order
        // ZZ, AB, M must come out as M, AB, ZZ.
        tr.gov.norverix.uekae.esya.asn.x509._SetOfDocumentType set = new tr.gov.norverix.uekae.esya.asn.x509._SetOfDocumentType(
                new Asn1PrintableString[]{new Asn1PrintableString("ZZ"), new Asn1PrintableString("AB"), new Asn1PrintableString("M")});
        assertArrayEquals(der(new DERSet(new ASN1Encodable[]{new org.bouncycastle.asn1.DERPrintableString("ZZ"),
                new org.bouncycastle.asn1.DERPrintableString("AB"), new org.bouncycastle.asn1.DERPrintableString("M")})), der(set));
    }

    @Test
    void malformedEncodingsAreRefused() {
        // Each hex string is a small hand-built TLV. 30 05 holds only the OID 06 03 55 1d 13, and
        // 30 0b adds the value 04 02 30 00 and then a surplus NULL, 05 00.
        HexFormat hex = HexFormat.of();
        // a SEQUENCE without its required extnValue
        assertThrows(Asn1MissingRequiredException.class, () -> decode(new Extension(), hex.parseHex("30050603551d13")));
        // an element after the last one the SEQUENCE defines
        assertThrows(Asn1SeqOrderException.class, () -> decode(new Extension(), hex.parseHex("300b0603551d13040230000500")));
        // an INTEGER of no octets, a BOOLEAN of two
        assertThrows(Asn1InvalidLengthException.class, () -> decode(new Asn1Integer(), hex.parseHex("0200")));
        // The BOOLEAN's length says two octets, ff ff. Below, 04 05 claims five octets but one
        // follows, 04 is an OCTET STRING tag offered to the Time CHOICE, and 04 also goes to an
        // INTEGER, which expects 02.
        assertThrows(Asn1InvalidLengthException.class, () -> decode(new Asn1Boolean(), hex.parseHex("0102ffff")));
        // a length past the end of the encoding
        assertThrows(Asn1EndOfBufferException.class, () -> decode(new Asn1OctetString(), hex.parseHex("040501")));
        // a tag no alternative of the CHOICE has
        assertThrows(Asn1InvalidChoiceOptionException.class, () -> decode(new tr.gov.norverix.uekae.esya.asn.x509.Time(), hex.parseHex("0400")));
        // another tag than the type's own
        assertThrows(Asn1TagMatchFailedException.class, () -> decode(new Asn1Integer(), hex.parseHex("0401ff")));
    }

    @Test
    void aClassThatRegistersALicenceKeyIsRefusedWhenItLoads() {
        // DisplayText registers its runtime key in its static block; the runtime refuses every key
        Throwable e = assertThrows(ExceptionInInitializerError.class, tr.gov.norverix.uekae.esya.asn.x509.DisplayText::new);
        // The first use runs DisplayText's static block, which fails, so the JVM wraps the
        // IllegalStateException in an ExceptionInInitializerError.
        assertInstanceOf(IllegalStateException.class, e.getCause());
        // The JVM marks a class whose initialisation failed as unusable, so any later use throws
        // NoClassDefFoundError instead of running the static block again.
        assertThrows(NoClassDefFoundError.class, tr.gov.norverix.uekae.esya.asn.x509.DisplayText::new);
    }
}
