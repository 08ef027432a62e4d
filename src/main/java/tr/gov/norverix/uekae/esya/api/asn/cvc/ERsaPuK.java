/*
 * Holds an RSA public key as modulus and exponent octet strings in a RsaPuK object and converts it
 * to and from a java.security RSAPublicKey. The BigInteger and RSAPublicKey constructors go
 * through setModulus and setExponent, which normalise sizes. The modulus must be a multiple of 32
 * bytes, with at most one extra leading byte, and the exponent is padded to 4 bytes.
 * getAsPublicKey brings back a positive modulus. getTagLen returns only the BER headers of the key
 * and its two fields, without the content bytes.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.rsa.RSAPublicKeyImpl;
import sun.security.rsa.RSAUtil;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.RsaPuK;

/**
 * Wrapper for RsaPuK type. 
 */
public class ERsaPuK extends BaseASNWrapper<RsaPuK> {

    public ERsaPuK(byte[] aEncodedRsaPuk) throws ESYAException {
        super(aEncodedRsaPuk, new RsaPuK());
    }

    public ERsaPuK() {
        super(new RsaPuK());
    }

    /**
     * toByteArray gives a minimal two's-complement form. A 2048-bit modulus with its top bit set
     * therefore arrives as 257 bytes and is trimmed by setModulus, while exponent 65537 arrives as
     * the 3 bytes 01 00 01.
     */
    public ERsaPuK(BigInteger aModulus, BigInteger aExponent) throws ESYAException {
        super(new RsaPuK());
        byte[] modulus = aModulus.toByteArray();
        byte[] exponent = aExponent.toByteArray();
        setModulus(modulus);
        setExponent(exponent);
    }

    public ERsaPuK(RSAPublicKey aRsaPublicKey) throws ESYAException {
        this(aRsaPublicKey.getModulus(), aRsaPublicKey.getPublicExponent());
    }

    public void setModulus(byte[] aModulus) throws ESYAException {
        // A length such as 256 is kept unchanged, 257 loses its first byte, and any other
        // remainder, such as 255, throws.
        switch (aModulus.length % 32) {
            case 0:
                getObject().modulus = new Asn1OctetString(aModulus);
                break;
            case 1:
                // one extra leading byte (e.g. the sign byte of BigInteger.toByteArray()) is dropped
                byte[] tmp = new byte[aModulus.length - 1];
                System.arraycopy(aModulus, 1, tmp, 0, tmp.length);
                getObject().modulus = new Asn1OctetString(tmp);
                break;
            default:
                throw new ESYAException(message[1] + aModulus.length);
        }
    }

    public void setExponent(byte[] aExponent) throws ESYAException {
        // Exponents longer than 4 bytes are rejected; shorter ones are stored as 4 bytes, so 01 00
        // 01 becomes 00 01 00 01.
        if (aExponent.length > 4)
            throw new ESYAException(message[0] + aExponent.length);
        byte[] tmp = new byte[4]; // the exponent is stored left-padded to 4 bytes
        if (aExponent.length < 4) {
            System.arraycopy(aExponent, 0, tmp, 4 - aExponent.length, aExponent.length);
            getObject().exponent = new Asn1OctetString(tmp);
        } else {
            getObject().exponent = new Asn1OctetString(aExponent);
        }
    }

    public byte[] getModulus() {
        return getObject().modulus == null ? null : getObject().modulus.value;
    }

    /**
     * Throws NullPointerException when no modulus has been set.
     */
    public RSAPublicKey getAsPublicKey() throws InvalidKeyException {
        byte[] mod = getObject().modulus.value;
        // a leading zero byte keeps the modulus from being read as negative
        if ((mod[0] & 0x80) != 0) {
            // For example, a 256-byte modulus starting with 0xC3 becomes 257 bytes starting with
            // 00 C3.
            byte[] tmp = new byte[mod.length + 1];
            System.arraycopy(mod, 0, tmp, 1, mod.length);
            tmp[0] = 0;
            return RSAPublicKeyImpl.newKey(RSAUtil.KeyType.RSA, null, new BigInteger(tmp), new BigInteger(getExponent()));
        }
        return RSAPublicKeyImpl.newKey(RSAUtil.KeyType.RSA, null, new BigInteger(mod), new BigInteger(getExponent()));
    }

    public byte[] getExponent() {
        return getObject().exponent == null ? null : getObject().exponent.value;
    }

    /**
     * Headers are written outer first: the tag 73 key header, whose length covers both field
     * headers and both contents, then the modulus header, then the exponent header. For a 256-byte
     * modulus and a 4-byte exponent, the modulus header is 81 82 01 00 (4 bytes) and the exponent
     * header is 82 04 (2 bytes). The outer length is 4+256+2+4 = 266, giving 7F 49 82 01 0A.
     */
    public byte[] getTagLen() {
        Asn1BerEncodeBuffer modulusTagLen = new Asn1BerEncodeBuffer();
        modulusTagLen.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, getModulus().length);

        Asn1BerEncodeBuffer exponentTagLen = new Asn1BerEncodeBuffer();
        exponentTagLen.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 2, getExponent().length);

        Asn1BerEncodeBuffer header = new Asn1BerEncodeBuffer();
        header.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.CONS, 73,
                modulusTagLen.getMsgLength() + getModulus().length + exponentTagLen.getMsgLength() + getExponent().length);

        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        // the close error message depends on how the writing ended
        int closeMessage = 3;
        try {
            header.write(ms);
            modulusTagLen.write(ms);
            exponentTagLen.write(ms);
            byte[] encoded = ms.toByteArray();
            closeMessage = 5;
            return encoded;
        } catch (IOException e) {
            logger.warn(message[4], e);
            closeMessage = 2;
        } finally {
            try {
                ms.close();
            } catch (IOException e) {
                logger.error(message[closeMessage], e);
            }
        }
        // Reached only after an IOException while writing to the stream, in which case the caller
        // gets null.
        return null;
    }


    protected static Logger logger = LoggerFactory.getLogger(ERsaPuK.class);
    private static final String[] message = (new String[]{
            "",
            "",
            "",
            "",
            "",
            ""
    });

}
