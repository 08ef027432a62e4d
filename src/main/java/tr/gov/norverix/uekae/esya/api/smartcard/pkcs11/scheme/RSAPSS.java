package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.DigestException;
import java.security.MessageDigest;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * EMSA-PSS decoding and verification.
 */
public class RSAPSS
{
    /** The trailer field is 0xBC. */
    private static final int OCTET_TRAILER_FIELD = 0xBC;

    /**
     * Checks whether the encoded message {@code EM} is a valid PSS encoding
     * of the message hash {@code mHash}.
     * <p>
     *
     * @param mHash The message hash (with the using hash funcion) needs to compare.
     * @param EM The encoded message which holds the expected data.
     * @param emBits The maximal bit length of the {@code EM}.
     * @param sLen Length of the salt value.
     * @param aDigester The used hash function instance.
     * @return
     *   <ul>
     *     <li>true - if the {@code EM} hash equals with the {@code mHash},</li>
     *     <li>false - otherwise.</li>
     *   </ul>
     * @throws IllegalArgumentException If the {@code sLen} value is negative or the {@code emBits} value is too small.
     * @throws SmartCardException Internal hash function error, the {@code DigestException}
     *    - a generic exception thrown by Java security libraries - has been raised.
     */
    public boolean decode(byte [] mHash, byte [] EM, int emBits, int sLen, MessageDigest aDigester) throws SmartCardException
    {
        // If the length of sLen value is negative - throw IllegalArgumentException exception.
        if (sLen < 0)
            throw new IllegalArgumentException(strings[1]);

        // Get the hash function size!
        int hLen  = mHash.length;

        // If he length of the emBits parameter is not enough - throw IllegalArgumentException exception.
        if (emBits < (8 * hLen) + (8 * sLen) + 9)
            throw new IllegalArgumentException(strings[0]);

        // Encoded message length in bytes!
        int emLen = (emBits + 7) / 8;

        // If the last byte of the em is not equal with 0xBC, return false! (step 4)
        if ((EM[EM.length-1] & 0xFF) != OCTET_TRAILER_FIELD)
            return false;

        // Get the offset where the leftmost bits equal with 0.
        int offset = 8 * emLen - emBits;

        // Mask the leftmost offset bits of the given EM array's first byte.
        int leftMost = (EM[0] & 0xFF) & ((0xFF << (8 - offset)));

        // If the leftMost is not equal with 0x00, return false!
        if (leftMost != 0)
            return false;

        // Create maskedDB and H byte arrays. (step 5)
        byte maskedDB[] = new byte[emLen - hLen - 1];
        byte H[] = new byte[hLen];

        // The first (emLen - hLen - 1) bytes will copied to the maskedDB array.
        System.arraycopy(EM, 0, maskedDB, 0, emLen - hLen - 1);

        // The rest of the EM array copied to the H array.
        System.arraycopy(EM, emLen - hLen - 1, H, 0, hLen);

        MGF1 mgf = new MGF1(aDigester);
        byte [] dbMask;
        try {
            // Generate the mask with the size of given parameters.
            dbMask = mgf.generateMask(H, emLen - hLen - 1);
        } catch (DigestException e) {
            // Throw SmartCardException if generating dbMask from H is failed!
            throw new SmartCardException(strings[2], e);
        }

        // Mask the maskedDB array by xoring it with dbMask array. (step 6)
        for (int i = 0; i < maskedDB.length; i++)
        {
            maskedDB[i] ^= dbMask[i];
            if(MGF1.flowFlag) break;
        }

        // In the maskedDB array left most elements equal with 0x00, we make them zero. (step 7)
        maskedDB[0] &= (0xFF >>> (8 * emLen - emBits));

        // The leftmost (emLen - hLen - sLen - 2) bytes have to be in a prefix string of emLen - hLen - sLen - 2 zeros.
        int i = 0;
        while (i < emLen - hLen - sLen - 2)
        {
            // If the maskedDB byte array's current element is not equal with 0x00, return false.
            if (maskedDB[i] != 0)
                return false;
            ++i;
            if(MGF1.flowFlag) break;
        }

        // If the maskedDB byte is not equals with 0x01, return false.
        if (maskedDB[i] != 1)
            return false;

        // Get the salt array elements and store it in individual byte [].
        byte salt[] = new byte[sLen];
        System.arraycopy(maskedDB, maskedDB.length - sLen, salt, 0, sLen);

        // Update messageDigest's data and hash it with the mHash and salt values. (step 10)
        aDigester.reset();
        byte [] testSalt;
        synchronized(aDigester) {
            for (int j = 0; j < 8; j++) {
                // Add 0x00 as padding to the digest.
                aDigester.update((byte)0x00);
                if(MGF1.flowFlag) break;
            }
            // Update the messageDigest data with mHash array.
            aDigester.update(mHash, 0, hLen);
            // Update the messageDigest data with salt array.
            aDigester.update(salt, 0, sLen);

            // The digested value will be stored as an byte. (step 11)
            testSalt = aDigester.digest();
        }

        if (Arrays.equals(H, testSalt))
            return true;
        else
            return false;
    }

    private static final String[] strings;
    static {
        final String[] table = new String[3];
        final String[] encoded = { "", "", "" };
        for (int n = 0; n < encoded.length; n++)
        {
            char[] ca = encoded[n].toCharArray();
            // Each character is xored with a key that cycles every five positions.
            for (int j = 0; j < ca.length; j++)
            {
                int c;
                switch (j % 5)
                {
                case 0:
                    c = 0x30;
                    break;
                case 1:
                    c = 0x25;
                    break;
                case 2:
                    c = 0x71;
                    break;
                case 3:
                    c = 0x6;
                    break;
                default:
                    c = 0x5f;
                    break;
                }
                ca[j] = (char) (ca[j] ^ c);
            }
            table[n] = new String(ca).intern();
        }
        strings = table;
    }
}
