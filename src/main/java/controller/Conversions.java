/*
 * Static converters between bytes, hex text and printable text, plus a small BER-TLV reader and
 * padding helpers. Hex output is always two lowercase digits per byte. Printable output puts '.'
 * in place of any byte outside 32 to 126.
 */
package controller;

import java.io.UnsupportedEncodingException;

public class Conversions {
    public static String hexBytetoHexString(byte[] hex) {
        String str = "";
        if (hex == null) {
            return str;
        }
        for (int i = 0; i < hex.length; i++) {
            int ipart;
            // The byte goes through its decimal string and back, which gives the same signed value
            // as widening it.
            ipart = Integer.valueOf(Byte.toString(hex[i]));
            String part = Integer.toHexString(ipart);
            if (part.length() == 1) {
                str = str.concat("0");
                str = str.concat(part);
            } else if (part.length() > 2) {
                part = part.substring(6, 8);
                str = str.concat(part);
            } else
                str = str.concat(part);
        }
        return str;
    }

    public static String hexBytetoHexString(byte hex) {
        String str = "";
        int ipart;
        ipart = Integer.valueOf(Byte.toString(hex));
        String part = Integer.toHexString(ipart);
        if (part.length() == 1) {
            str = str.concat("0");
            str = str.concat(part);
        } else if (part.length() > 2) {
            // Same padding and sign handling as the array version, for a single byte.
            part = part.substring(6, 8);
            str = str.concat(part);
        } else
            str = str.concat(part);
        return str;
    }

    public static String hexBytetoPrintableString(byte[] hex, boolean setText) {
        String str = "";
        if (hex.length < 0)
            return null;

        for (int i = 0; i < hex.length; i++) {
            // With setText, a 0xFF byte ends the text, and the bytes after it are dropped.
            if (hex[i] == (byte) 0xFF && setText)
                return str;
            String part = ".";
            if (hex[i] > 31 && hex[i] < 127) {
                part = String.valueOf((char) hex[i]);
            }
            str = str.concat(part);
        }
        return str;
    }

    public static String hexBytetoAsciiString(byte[] hex, boolean setText) {
        String str = "";
        if (hex.length < 0)
            return null;

        for (int i = 0; i < hex.length; i++) {
            String part = ".";
            // Every byte becomes the char of its signed value with no filtering, so the '.' set on
            // the line above is always overwritten.
            part = String.valueOf((char) hex[i]);
            str = str.concat(part);
        }
        return str;
    }

    public static byte[] hexStringtohexByte(String str) throws UnsupportedEncodingException {
        // Reads two hex digits per byte. An odd trailing character is ignored, and a non-hex pair
        // throws NumberFormatException.
        byte[] b = new byte[str.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int index = i * 2;
            int v = Integer.parseInt(str.substring(index, index + 2), 16);
            b[i] = (byte) v;
        }
        return b;
    }

    /**
     * Each character becomes its offset from '0', so "12" gives bytes 1 and 2; the value set at
     * index 0 is overwritten by the loop. An empty string gives "".
     */
    public static String asciiStrtoHexStr_v10PIN(String str) {
        if (str.isEmpty())
            return "";
        byte[] byt = new byte[str.length()];
        byt[0] = Byte.parseByte("01", 16);
        for (int i = 0; i < str.length(); i++) {
            byt[i] = (byte) (str.charAt(i) - '0');
        }
        return hexBytetoAsciiString(byt, false);
    }

    public static String hexStringtoAsciiString(String str) {
        // This tests reference identity, so an empty string that is not the "" literal continues
        // into the loop and yields an empty result.
        if (str == "")
            return "";
        byte[] byt = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            String strpart = str.substring(i * 2, i * 2 + 2);
            byt[i] = (byte) Integer.parseInt(strpart, 16);
        }
        return hexBytetoPrintableString(byt, false);
    }

    public static String asciiStringtoHexString(String str) {
        if (str.isEmpty())
            return "";
        byte[] byt = new byte[str.length()];
        byt[0] = Byte.parseByte("01", 16);
        for (int i = 0; i < str.length(); i++) {
            // Each char is cut to its low 8 bits before it is hex-encoded, so "AB" gives "4142".
            byt[i] = (byte) str.charAt(i);
        }
        return hexBytetoHexString(byt);
    }

    public static String asn1encoder(byte[] tlv) {
        if (tlv == null) {
            return null;
        }
        // For an INTEGER tag (0x02), the tag byte and a single length byte are stripped, and only
        // the value is hex-encoded. Any other tag has the whole array encoded.
        if (tlv[0] != 0x02)
            return hexBytetoHexString(tlv);
        else if (tlv[0] == 0x02) {
            byte[] value = new byte[tlv.length - 2];
            System.arraycopy(tlv, 2, value, 0, tlv.length - 2);

            return hexBytetoHexString(value);
        }
        return null;
    }

    /**
     * The scan moves through tag/length pairs until it finds wantedTag: a primitive element is
     * skipped whole, a constructed one is entered so that the tags inside it are scanned too; with
     * no match, it runs past the end of the array.
     */
    public static byte[] asn1BerTlvDecoder(byte[] tlv, byte wantedTag) {
        int flag = 0;// 0 for not wanted TLV, 1 for wantedTLV
        int pointer = 0;// points the cursor on the tlv
        byte tag;
        int length;
        byte[] value = null;
        while (flag == 0) {
            tag = (tlv[pointer]);
            if (tag == wantedTag) {
                flag = 1;
            }
            // a constructed element's value is scanned rather than skipped
            boolean constructed = (tag & 0x20) != 0;
            if ((tlv[pointer + 1] == (byte) 0x81) || (tlv[pointer + 1] == (byte) 0x82)) // length stored in the following byte(s)
            {
                if (tlv[pointer + 1] == (byte) 0x81) {
                    // 0x81 means one following length byte, read as unsigned, so 0x81 0xC8 gives
                    // length 200.
                    length = tlv[pointer + 2] & 0xff;
                    if (flag == 1) {
                        value = new byte[length];
                        System.arraycopy(tlv, pointer + 3, value, 0, length);
                        return value;
                    } else {
                        pointer += 3 + (constructed ? 0 : length);
                    }
                } else if (tlv[pointer + 1] == (byte) 0x82) {
                    int MSB = tlv[pointer + 2] & 0xff;
                    int LSB = tlv[pointer + 3] & 0xff;
                    // 0x82 means two big-endian length bytes, so 0x82 0x01 0x02 gives 258.
                    length = MSB * 256 + LSB;
                    if (flag == 1) {
                        value = new byte[length];
                        System.arraycopy(tlv, pointer + 4, value, 0, length);
                        return value;
                    } else {
                        // A constructed element skips only its tag and length bytes, so the next
                        // loop reads its first inner tag.
                        pointer += 4 + (constructed ? 0 : length);
                    }
                }
            } else {
                // The short form keeps the length in the single byte after the tag.
                length = tlv[pointer + 1];
                if (flag == 1) {
                    value = new byte[length];
                    System.arraycopy(tlv, pointer + 2, value, 0, length);
                    return value;
                } else {
                    pointer += 2 + (constructed ? 0 : length);
                }
            }

        }
        return value;
    }

    /**
     * When the input is already len characters or longer, it is returned unpadded.
     */
    public static String padLeft(String input, char padChar, int len) {
        String output = "";
        int padLen = len - input.length();
        if (padLen < 0)
            padLen = 0;

        for (int k = 0; k < padLen; k++) {
            output += padChar;
        }
        output += input;
        return output;
    }

    /**
     * When the input is already len characters or longer, it is returned unpadded.
     */
    public static String padRight(String input, char padChar, int len) {
        String output = "";
        output += input;
        int padLen = len - input.length();
        if (padLen < 0)
            padLen = 0;

        for (int k = 0; k < padLen; k++) {
            output += padChar;
        }
        return output;
    }
}
