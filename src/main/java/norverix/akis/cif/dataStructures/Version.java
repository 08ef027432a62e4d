/*
 * Maps a card's answer-to-reset (ATR) to one of the known card version constants.
 * getVersion(byte[]) parses the ATR with javax.smartcardio and takes two version bytes from the
 * historical bytes or the raw ATR, depending on which byte pattern matches first. It joins them
 * into an integer that getVersion(int) looks up among the constants. Unmatched layouts either
 * throw UnrecognizedCardException or end with a null result.
 */
package norverix.akis.cif.dataStructures;

import java.math.BigInteger;
import java.util.Arrays;

import javax.smartcardio.ATR;

import norverix.akis.cif.akisExceptions.UnrecognizedCardException;

/**
 * Known card versions. Versions marked with "INF" is used on infineon cards,
 * versions marked with "NXP" is used on nxp cards.
 *
 */
public enum Version {

    /**
     * Each code is the two version bytes, high byte first, as getVersion(byte[]) rebuilds them.
     * All codes are distinct, so a lookup by value has at most one match.
     */
    V10_UEKAE(0x1012),
    V11_UEKAE_INF(0x1112),
    V12_UEKAE_INF(0x1212),
    V12_UEKAE_NXP(0x1213),
    V121_UEKAE_INF(0x1252),
    V121_UEKAE_NXP(0x1253),
    V122_UEKAE_INF(0x1292),
    V122_UEKAE_NXP(0x1293),
    V12_UEKAE_UKiS(0x1221),
    V121_UEKAE_UKiS(0x1261),
    V121_UEKAE_UKIS_HHNEC(0x1264),
    V122_UEKAE_UKiS_HHNEC(0x12A4),
    V122_UEKAE_UKiS_SMIC(0x12A5),
    V121_UEKAE_UKiS_SMIC(0x12A1),
    V13_UEKAE_INF(0x1312),
    V14_UEKAE_INF(0x1412),
    V14_UEKAE_NXP(0x1413),
    V2_UEKAE_INF(0x2012),
    V2_UEKAE_NXP(0x2013),
    V21_UEKAE_INF(0x2112),
    V21_UEKAE_NXP(0x2113),
    V22_UEKAE_INF(0x2212),
    V22_UEKAE_NXP(0x2213),
    V22_UEKAE_UKIS_HHNEC(0x2224),
    V22_UEKAE_UKIS_SMIC(0x2225),
    V25_UEKAE_NXP(0x2513),
    V25_UEKAE_INF(0x2512),
    V26_UEKAE_NXP(0x2613),
    V26_UEKAE_INF(0x2612),
    V30_UEKAE_INF(0x3012),
    GEZGIN_V10_UEKAE_INF(0x1032),
    GEZGIN_V10_UEKAE_NXP(0x1033),
    GEZGIN_V01_UEKAE_NXP(0x0133),
    GEZGIN_V11_UEKAE_INF(0x1132),
    GEZGIN_V11_UEKAE_NXP(0x1133),
    GEZGIN_V20_UEKAE_NXP(0x2000);

    protected int mValue;

    /**
     * Constructor of Version Type
     *
     * @param aValue version integer value
     */
    Version(int aValue) {
        mValue = aValue;
    }

    /**
     * Get version integer value
     *
     * @return version
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Find a card version by it's integer value
     *
     * @param vers integer value of version
     * @return version corresponding to "vers"
     */
    public static Version getVersion(int vers) {
        // Linear scan over all constants; returns null when no code equals vers.
        Version[] values = Version.values();
        for (Version value : values) {
            if (value.getValue() == vers) {
                return value;
            }
        }
        return null;
    }

    /**
     * Find card's version using ATR
     *
     * @param atr byte array with ATR
     * @return version of the card
     */
    public static Version getVersion(byte[] atr) {
        // This pattern is compared against historical bytes 0..4 in the first branch and 2..6 in
        // the last.
        final byte[] akis = {0x55, 0x45, 0x4b, 0x41, 0x45};
        byte[] versionBytes = new byte[2];
        ATR atrC = new ATR(atr);
        byte[] historicalBytes = atrC.getHistoricalBytes();

        // The branches are tested in order and the first match wins; a match here fixes the result
        // to 0x1012 (V10_UEKAE).
        if (Arrays.equals(akis, Arrays.copyOfRange(historicalBytes, 0, 5))) {
            if (Arrays.equals(akis, Arrays.copyOfRange(historicalBytes, 0, 5))) {
                versionBytes[0] = 0x10;
                versionBytes[1] = 0x12;
            } else {
                throw new UnrecognizedCardException();
            }
        } else if (historicalBytes[2] == 0x47) {
            // Gezgin kart, akıllı kart olarak çalışıyor
            versionBytes[0] = (byte) (((historicalBytes[4] & 0xf0) | (((historicalBytes[4] & 0x07) << 1) + ((historicalBytes[5] >> 7) & 0x01))));
            // The first byte keeps the high nibble of byte 4, then the low three bits of byte 4
            // shifted left with the top bit of byte 5 appended. The second byte forces 0x30 into
            // byte 3's low six bits, e.g. byte 3 = 0x02 gives 0x32.
            versionBytes[1] = (byte) ((historicalBytes[3] & 0x3f) | 0x30);
        } else if (historicalBytes[7] == 0x20 && historicalBytes[8] == 0x12) {
            // Bytes 7 and 8 are already the version code, 0x2012 or 0x2013, and are copied
            // unchanged.
            versionBytes[0] = historicalBytes[7];
            versionBytes[1] = historicalBytes[8];
        } else if (historicalBytes[7] == 0x20 && historicalBytes[8] == 0x13) {
            versionBytes[0] = historicalBytes[7];
            versionBytes[1] = historicalBytes[8];
        } else if (historicalBytes[5] == 0x20) {
            // If byte 4 is also 0x20, the second version byte comes from byte 6. Otherwise byte 4
            // itself is used.
            if (historicalBytes[4] == 0x20) {
                versionBytes[0] = historicalBytes[5];
                versionBytes[1] = (byte) (historicalBytes[6] & 0x3f);
            } else {
                versionBytes[0] = (byte) ((historicalBytes[5] & 0xf0) | (((int) historicalBytes[6] >> 7) & 0x01));
                versionBytes[1] = historicalBytes[4];
            }
        } else if ((byte) (historicalBytes[5] & 0xf0) == 0x20) {
            // Example: bytes 4..6 = 0x12, 0x21, 0x00 give 0x20 | (1<<1) + 0 = 0x22 and 0x12, so
            // 0x2212 (V22_UEKAE_INF).
            versionBytes[0] = (byte) ((historicalBytes[5] & 0xf0) | (((historicalBytes[5] & 0x07) << 1) + ((historicalBytes[6] >> 7) & 0x01)));
            versionBytes[1] = (byte) (historicalBytes[4] & 0x3f);

        } else if (atrC.getBytes()[9] == 0x14 && atrC.getBytes()[10] == 0x13) {
            // These two branches read the full ATR at indexes 9 and 10, not the historical bytes.
            versionBytes[0] = atrC.getBytes()[9];
            versionBytes[1] = atrC.getBytes()[10];
        } else if (atrC.getBytes()[9] == 0x14 && atrC.getBytes()[10] == 0x12) {
            versionBytes[0] = atrC.getBytes()[9];
            versionBytes[1] = atrC.getBytes()[10];
        } else {
            // If byte 0 is neither value, both version bytes stay zero. No constant has code 0, so
            // the lookup returns null.
            if ((historicalBytes[0] == 0x00) || (historicalBytes[0] == (byte) 0x80)) {
                if (Arrays.equals(akis, Arrays.copyOfRange(historicalBytes, 2, 7))) {
                    versionBytes[0] = historicalBytes[7];
                    versionBytes[1] = historicalBytes[8];
                } else {
                    throw new UnrecognizedCardException();
                }
            }
        }
        // BigInteger reads the two bytes as a signed big-endian number. For example, {0x12, 0x13}
        // becomes 0x1213 (V12_UEKAE_NXP).
        return getVersion(new BigInteger(versionBytes).intValue());
    }
}
