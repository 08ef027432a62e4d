/*
 * Picks the command set for a connected smart card by reading a version code out of its
 * answer-to-reset. getAkisCIFInstance reads the ATR from the transmitter and hands the full and
 * historical bytes to resolveVersionFromATR. It then maps the returned Version to one command
 * class constructed with the same transmitter. The static block sets JVM-wide smartcardio
 * properties once, when the class loads, before any factory call runs.
 */
package norverix.akis.cif.commands;

import java.math.BigInteger;
import java.util.Arrays;

import javax.smartcardio.ATR;

import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

public class CIFFactory {

    protected static String V10_ATR = "3BBA11008131FE4D55454B41452056312E30AE";

    static {
        System.out.println("Set property");
        // These are system-wide properties of the JDK smartcardio provider that turn off its
        // automatic GET RESPONSE handling for T=0 and T=1. They affect every card channel in the
        // JVM.
        System.setProperty ("sun.security.smartcardio.t0GetResponse", "false");
        System.setProperty ("sun.security.smartcardio.t1GetResponse", "false");
    }

    /**
     * resolves the card version from the ATR and returns the matching command set
     * @param cc transmitter that gets the byte array and returns byte array
     * @return the command set for the resolved card version
     * @throws AkisCardException
     */

    public static AbstractAkisCommands getAkisCIFInstance(ICommandTransmitter cc) throws AkisCardException {

        ATR atr = cc.atr();
        byte[] histBytes = atr.getHistoricalBytes();
        Version mCardVersion = resolveVersionFromATR(atr.getBytes(), histBytes);

        // The branch order matters. GEZGIN_V20_UEKAE_NXP is accepted without a byte check. The
        // other Gezgin versions are accepted only when histBytes[2] is 0x47. If that byte differs,
        // they match no later branch and end in UnrecognizedCardException.
        if (mCardVersion == Version.GEZGIN_V20_UEKAE_NXP)
            return new CommandsGezgin20(cc, mCardVersion);
        else if (
                histBytes[2] == 0x47 && (
                    mCardVersion == Version.GEZGIN_V10_UEKAE_INF ||
                    mCardVersion == Version.GEZGIN_V10_UEKAE_NXP ||
                    mCardVersion == Version.GEZGIN_V01_UEKAE_NXP ||
                    mCardVersion == Version.GEZGIN_V11_UEKAE_NXP ||
                    mCardVersion == Version.GEZGIN_V11_UEKAE_INF
                )
        )
            return new CommandsGezgin10(cc, mCardVersion);

        else if(mCardVersion == Version.V10_UEKAE) {
            return new CommandsV10(cc, mCardVersion);
        }
        else if(
                mCardVersion == Version.V11_UEKAE_INF  || mCardVersion == Version.V12_UEKAE_INF || mCardVersion == Version.V12_UEKAE_NXP ||
                        mCardVersion == Version.V121_UEKAE_INF || mCardVersion == Version.V121_UEKAE_NXP || mCardVersion == Version.V122_UEKAE_INF || mCardVersion == Version.V122_UEKAE_NXP ||
                        mCardVersion == Version.V122_UEKAE_UKiS_SMIC || mCardVersion == Version.V122_UEKAE_UKiS_HHNEC || mCardVersion == Version.V12_UEKAE_UKiS ||
                        mCardVersion == Version.V121_UEKAE_UKiS || mCardVersion == Version.V121_UEKAE_UKiS_SMIC || mCardVersion == Version.V121_UEKAE_UKIS_HHNEC ||
                        mCardVersion == Version.V13_UEKAE_INF

        ) {
            return new CommandsV11(cc, mCardVersion);
        }
        else if(mCardVersion == Version.V14_UEKAE_NXP || mCardVersion == Version.V14_UEKAE_INF){
            return new CommandsV14(cc, mCardVersion);
        }
        else if(mCardVersion == Version.V2_UEKAE_NXP || mCardVersion == Version.V2_UEKAE_INF ||
                mCardVersion == Version.V21_UEKAE_NXP || mCardVersion == Version.V21_UEKAE_INF ||
                mCardVersion == Version.V22_UEKAE_NXP || mCardVersion == Version.V22_UEKAE_INF||
                mCardVersion == Version.V22_UEKAE_UKIS_HHNEC || mCardVersion == Version.V22_UEKAE_UKIS_SMIC) {
            return new CommandsV20(cc, mCardVersion);
        }
        else if(mCardVersion == Version.V25_UEKAE_NXP || mCardVersion == Version.V25_UEKAE_INF) {
            return new CommandsV25(cc, mCardVersion);
        }
        else if(mCardVersion == Version.V26_UEKAE_NXP || mCardVersion == Version.V26_UEKAE_INF) {
            return new CommandsV25(cc, mCardVersion);
        }
        else if(mCardVersion == Version.V30_UEKAE_INF) {
            return new Command30Kimlik(cc, mCardVersion);
        }
        else {
            // Any Version not listed above, including one that getVersion resolves, ends here.
            throw new UnrecognizedCardException();
        }

    }

    /**
     * Builds a two-byte version code and converts it to an int for Version.getVersion. The first
     * matching branch wins. If no non-UEKAE branch matches, versionArr stays {0, 0}. The checks
     * index histBytes up to 8 and atr up to 10, so shorter arrays throw
     * ArrayIndexOutOfBoundsException when those branches are reached.
     */
    public static Version resolveVersionFromATR(byte[] atr, byte[] histBytes) throws UnrecognizedCardException {
        byte[] versionArr = new byte[2];
        byte[] akis = new byte[]{0x55, 0x45, 0x4B, 0x41, 0x45};  //UEKAE
        if (!Arrays.equals(akis, Arrays.copyOfRange(histBytes, 0, 5))) {
            if (histBytes[2] == 0x47) {  // 'G' at position 2
                // The + binds tighter than the |. With histBytes[4]=0x21 and
                // histBytes[5]=(byte)0x80, the high nibble gives 0x20 and (0x21&0x07)<<1 gives 2.
                // The sign-extended top bit of byte 5, masked by &0x01, adds 1. The result is
                // 0x20|3 = 0x23.
                versionArr[0] = (byte) ((histBytes[4] & 0xF0) | ((histBytes[4] & 0x07) << 1) + ((histBytes[5] >> 7) & 0x01));
                // Keeps the low six bits and forces 0x30 on. For example, 0x41 becomes 0x01|0x30 =
                // 0x31.
                versionArr[1] = (byte) ((histBytes[3] & 0x3F) | 0x30);
            }
            else if (histBytes[3] == 0x32) { // '2' at position 3
                versionArr[0] = 0x30;
                versionArr[1] = 0x12;
            }
            else if (histBytes[7] == 0x20 && histBytes[8] == 0x12) {
                versionArr[0] = histBytes[7];
                versionArr[1] = histBytes[8];
            }
            else if (histBytes[7] == 0x20 && histBytes[8] == 0x13) {
                versionArr[0] = histBytes[7];
                versionArr[1] = histBytes[8];
            }
            else if (histBytes[5] == 0x20) {
                if (histBytes[4] == 0x20) {
                    versionArr[0] = histBytes[5];
                    // Only the low six bits of histBytes[6] are kept as the second version byte.
                    versionArr[1] = (byte) (histBytes[6] & 0x3F);
                }
                else {
                    // This is the same packing as the Gezgin branch, applied to bytes 5 and 6
                    // instead of 4 and 5.
                    versionArr[0] = (byte) ((histBytes[5] & 0xF0) | ((histBytes[5] & 0x07) << 1) + ((histBytes[6] >> 7) & 0x01));
                    versionArr[1] = histBytes[4];
                }
            }
            else if ((histBytes[5] & 0xF0) == 0x20) {
                versionArr[0] = (byte) ((histBytes[5] & 0xF0) | ((histBytes[5] & 0x07) << 1) + ((histBytes[6] >> 7) & 0x01));
                versionArr[1] = (byte) (histBytes[4] & 0x3F);
            }
            else if (atr[9] == 0x14 && atr[10] == 0x13) {
                versionArr[0] = atr[9];
                versionArr[1] = atr[10];
            }
            else if (atr[9] == 0x14 && atr[10] == 0x12) {
                versionArr[0] = atr[9];
                versionArr[1] = atr[10];
            }

            else if (histBytes[0] == 0x00 || histBytes[0] == (byte)0x80) { // "UEKAE" expected at positions 2..6
                // Arrays.copyOfRange pads with zeros past the end, so a short array fails this
                // comparison instead of throwing.
                if (Arrays.equals(akis, Arrays.copyOfRange(histBytes, 2, 7))) {
                    versionArr[0] = histBytes[7];
                    versionArr[1] = histBytes[8];
                }
                else if (histBytes[1] == 0x65 && histBytes[2] == 0x13) {
                    versionArr[0] = histBytes[4];
                    versionArr[1] = histBytes[5];
                }
            }
        }
        else {
            if (Arrays.equals(akis, Arrays.copyOfRange(histBytes, 0, 5))) {
                // Histories that begin directly with the akis bytes all get the fixed code 0x1012.
                versionArr[0] = (byte) 0x10;
                versionArr[1] = (byte) 0x12;
            }
            else {
                throw new UnrecognizedCardException();
            }
        }

        // BigInteger reads the bytes as a big-endian two's-complement number. For example, {0x10,
        // 0x12} gives 4114 and {0x23, 0x31} gives 9009. A first byte with its top bit set yields a
        // negative value.
        return Version.getVersion(new BigInteger(versionArr).intValue());

    }


}
