package norverix.akis.cif.functions;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The hashes, ciphers and MACs of secure messaging, on the JDK's providers.
 */
public class Crypto {

    public static byte[] computeHashValue(byte[] data, String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            // An unknown algorithm name comes out as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * ISO/IEC 7816-4 padding: 0x80, then zeros up to a multiple of the block size.
     */
    public static byte[] padData(byte[] data, int blockSize) {
        // Always adds at least one byte: 5 bytes with block 16 give 16, and 16 bytes give 32.
        byte[] padded = Arrays.copyOf(data, (data.length / blockSize + 1) * blockSize);
        padded[data.length] = (byte) 0x80;
        return padded;
    }

    /**
     * Drops the trailing zeros and the 0x80 that padData added.
     */
    public static byte[] unPadData(byte[] data) {
        // Scans back over the zeros; end then sits on the 0x80, which copyOf leaves out. For
        // example, 41 80 00 00 gives 41.
        int end = data.length - 1;
        while (end > 0 && data[end] == 0x00) {
            end--;
        }
        return Arrays.copyOf(data, end);
    }

    /** One AES pass over whole blocks (ECB, no padding). */
    public static byte[] aes(byte[] key, byte[] data, boolean encrypt) {
        // The data length must be a multiple of 16, since NoPadding rejects other lengths.
        return cipher("AES/ECB/NoPadding", key, null, data, encrypt);
    }

    /** AES in CBC mode over whole blocks, no padding. */
    public static byte[] aesCBC(byte[] key, byte[] iv, byte[] data, boolean encrypt) {
        return cipher("AES/CBC/NoPadding", key, iv, data, encrypt);
    }

    /**
     * ISO/IEC 9797-1 MAC algorithm 3 with AES-128 as the block cipher and padding method 2: a CBC-MAC
     * under the first half of the key, the last block decrypted under the second half and encrypted
     * again under the first.
     */
    public static byte[] retailMacAes(byte[] data, byte[] key) {
        // The key must hold 32 bytes: the first 16 are k1, the next 16 are k2.
        byte[] k1 = Arrays.copyOfRange(key, 0, 16);
        byte[] k2 = Arrays.copyOfRange(key, 16, 32);
        // Zero IV. The data is padded even when it is already block-aligned, as padding method 2
        // requires.
        byte[] cbc = aesCBC(k1, new byte[16], padData(data, 16), true);
        byte[] last = Arrays.copyOfRange(cbc, cbc.length - 16, cbc.length);
        // The result is one 16-byte block.
        return aes(k1, aes(k2, last, false), true);
    }

    private static byte[] cipher(String transformation, byte[] key, byte[] iv, byte[] data, boolean encrypt) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // ECB takes no IV, so none is passed to init.
            if (iv == null) {
                cipher.init(mode, keySpec);
            } else {
                cipher.init(mode, keySpec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Provider and key errors, such as a key that is not 16, 24 or 32 bytes, become
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
