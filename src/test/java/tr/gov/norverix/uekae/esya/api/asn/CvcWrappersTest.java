/*
 * Each test builds a wrapper from plain values and compares its encoding, byte for byte, with one
 * BouncyCastle makes for the same value. It then decodes the wrapper's bytes back and checks that
 * values of a wrong size raise ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import static org.junit.jupiter.api.Assertions.*;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.GregorianCalendar;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.cvc.EAlgId;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ECar;
import tr.gov.norverix.uekae.esya.api.asn.cvc.EChr;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ERsaPuK;
import tr.gov.norverix.uekae.esya.api.asn.cvc.SignatureAndPukRemainder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The card-verifiable certificate wrappers, against BouncyCastle's encodings of the same values.
 */
class CvcWrappersTest {

    /**
     * An implicit APPLICATION tag replaces the octet string's own header, so the output is tag,
     * length and raw value; tag 2 gives 0x42.
     */
    static byte[] app(int tag, byte[] value) throws Exception {
        return new DERTaggedObject(false, BERTags.APPLICATION, tag, new DEROctetString(value)).getEncoded("DER");
    }

    @Test
    void carIsBuiltFromItsFieldsAndReadBack() throws Exception {
        // Months are zero-based, so 5 is June; only the year's last two digits, 26, are encoded,
        // as one BCD byte.
        long year2026 = new GregorianCalendar(2026, 5, 1).getTimeInMillis();
        ECar car = new ECar("TR", '2', '1', "RSA0", year2026);
        byte[] expected = {'T', 'R', 0x21, 'R', 'S', 'A', '0', 0x26}; // service indicator 2 high, discretionary data 1 low; BCD year
        assertArrayEquals(expected, car.getByteValues());
        assertArrayEquals(app(2, expected), car.getEncoded());
        assertArrayEquals(expected, new ECar(car.getEncoded()).getByteValues());
        assertArrayEquals(new byte[]{0x42, 0x08}, car.getTagLen());
        // A value one byte short of the eight-byte encoding is refused.
        assertThrows(ESYAException.class, () -> ECar.fromValue(new byte[7]));
    }

    @Test
    void chrIsPaddedToTwelveBytesAndReadBack() throws Exception {
        EChr chr = new EChr("TRHOLDER01");
        // Ten characters are left-padded with two zero bytes to twelve; thirteen bytes are
        // refused.
        byte[] expected = {0, 0, 'T', 'R', 'H', 'O', 'L', 'D', 'E', 'R', '0', '1'};
        assertArrayEquals(expected, chr.getByteValues());
        assertArrayEquals(app(32, expected), chr.getEncoded());
        assertArrayEquals(expected, new EChr(chr.getEncoded()).getByteValues());
        assertThrows(ESYAException.class, () -> EChr.fromValue(new byte[13]));
    }

    @Test
    void algIdHoldsAnObjectIdentifier() throws Exception {
        byte[] oid = new ASN1ObjectIdentifier("0.4.0.127.0.7.2.2.2.1.2").getEncoded("DER");
        EAlgId algId = new EAlgId(oid);
        assertArrayEquals(new int[]{0, 4, 0, 127, 0, 7, 2, 2, 2, 1, 2}, algId.toIntArray());
        assertArrayEquals(oid, EAlgId.fromValue(algId.getByteValues()).getEncoded());
    }

    @Test
    void rsaPublicKeyIsWrittenAsCvcAndReadBackAsAJdkKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();
        ERsaPuK puk = new ERsaPuK(key);
        // toByteArray adds a leading zero when the top bit is set, so it is dropped to write the
        // 1024-bit modulus unsigned in 128 bytes.
        byte[] modulus = new BigInteger(1, key.getModulus().toByteArray()).toByteArray();
        byte[] unsignedModulus = modulus[0] == 0 ? java.util.Arrays.copyOfRange(modulus, 1, modulus.length) : modulus;
        byte[] expected = new DERTaggedObject(false, BERTags.APPLICATION, 73, new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[]{
            new DERTaggedObject(false, 1, new DEROctetString(unsignedModulus)),
            new DERTaggedObject(false, 2, new DEROctetString(new byte[]{0, 1, 0, 1}))})).getEncoded("DER");
        assertArrayEquals(expected, puk.getEncoded());
        // the headers, the outer one counting the modulus and exponent too
        assertArrayEquals(new byte[]{0x7F, 0x49, (byte) 0x81, (byte) 0x89, (byte) 0x81, (byte) 0x81, (byte) 0x80, (byte) 0x82, 0x04}, puk.getTagLen());
        assertEquals(key, new ERsaPuK(puk.getEncoded()).getAsPublicKey());
        // an exponent over four bytes, a modulus of no whole 32-byte blocks
        assertThrows(ESYAException.class, () -> new ERsaPuK(key.getModulus(), BigInteger.ONE.shiftLeft(40)));
        // 2^40 needs six bytes, and 2^1000 needs 1001 bits, which is 126 bytes and not a multiple
        // of 32.
        assertThrows(ESYAException.class, () -> new ERsaPuK(BigInteger.ONE.shiftLeft(1000), BigInteger.valueOf(65537)));
    }

    @Test
    void signatureAndPukRemainderRoundTrip() throws Exception {
        SignatureAndPukRemainder value = new SignatureAndPukRemainder(new byte[]{1, 2, 3}, new byte[]{4, 5});
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        value.encode(buffer, true);
        // The two tagged values are concatenated with no enclosing sequence.
        byte[] expected = org.bouncycastle.util.Arrays.concatenate(app(55, new byte[]{1, 2, 3}), app(56, new byte[]{4, 5}));
        assertArrayEquals(expected, buffer.getMsgCopy());
        SignatureAndPukRemainder back = new SignatureAndPukRemainder();
        back.decode(new Asn1BerDecodeBuffer(expected), true, 0);
        assertArrayEquals(new byte[]{1, 2, 3}, back.signature.value);
        assertArrayEquals(new byte[]{4, 5}, back.puKRemainder.value);
    }
}
