package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.DigestException;
import java.security.MessageDigest;

/**
 * The mask generation function MGF1 of PKCS#1 (RFC 8017, B.2.1) over a digest.
 */
public class MGF1 {

    /** Obfuscation flag that the schemes read; they do their work while it is false. */
    public static boolean flowFlag = false;

    private final MessageDigest digest;

    public MGF1(MessageDigest aDigest) {
        digest = aDigest;
    }

    /** A mask of the length: the digests of the seed and a 4-byte counter, one after another. */
    public byte[] generateMask(byte[] aSeed, int aLength) throws DigestException {
        byte[] mask = new byte[aLength];
        int hLen = digest.getDigestLength();
        // With SHA-256 (hLen 32) and aLength 70, counters 0, 1 and 2 are used, and only 6 bytes of
        // the third block are copied. aLength 0 gives an empty mask.
        for (int counter = 0, done = 0; done < aLength; counter++, done += hLen) {
            // The digest is held across calls, so reset discards leftover state. The instance is
            // not safe for concurrent use.
            digest.reset();
            digest.update(aSeed);
            // The counter is big-endian, as I2OSP(counter, 4) requires.
            digest.update(new byte[]{(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
            byte[] block = digest.digest();
            System.arraycopy(block, 0, mask, done, Math.min(hLen, aLength - done));
        }
        return mask;
    }
}
