package norverix.akis.cif.functions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This class has some functions used for conversion like; byte arrays to strings
 * and string to byte arrays
 *
 */
public class Conversions {

    /**
     * It is used to convert hexadecimal value byte (array format) to a string
     *
     * @param hex Hexadecimal byte (array format)
     * @return byte (array format) to string, in hex format
     */
    public static String hexBytetoHexString(byte[] hex) {
        int ipart;
        String str = "", part;

        if (hex == null) {
            return str;
        }
        for (int i = 0; i < hex.length; i++) {
            // A negative byte widens to a negative int, whose hex form has eight digits. -128
            // gives "ffffff80", and the substring keeps "80".
            ipart = Integer.valueOf(Byte.toString(hex[i]));
            part = Integer.toHexString(ipart);
            if (part.length() == 1) {
                str = str.concat("0");
                str = str.concat(part);
            } else if (part.length() > 2) {
                part = part.substring(6, 8);
                str = str.concat(part);
            } else {
                str = str.concat(part);
            }
        }
        return str;
    }

    /**
     * It is used to convert hexadecimal value byte to a string
     *
     * @param hex Hexadecimal byte
     * @return byte to string, in hex format
     */
    public static String hexBytetoHexString(byte hex) {
        int ipart;
        String str = "", part;

        // Same sign handling as the array version: 0xA5 becomes "ffffffa5" and is cut to "a5".
        ipart = Integer.valueOf(Byte.toString(hex));
        part = Integer.toHexString(ipart);
        if (part.length() == 1) {
            str = str.concat("0");
            str = str.concat(part);
        } else if (part.length() > 2) {
            part = part.substring(6, 8);
            str = str.concat(part);
        } else {
            str = str.concat(part);
        }
        return str;
    }

    /**
     * @param hex
     * @param setText
     * @return byte (array format) to string, in printable format
     */
    public static String hexBytetoPrintableString(byte[] hex, boolean setText) {
        String str = "";
        if (hex.length < 0) {
            return null;
        }
        for (int i = 0; i < hex.length; i++) {
            // With setText, the first 0xFF byte ends the string. Bytes outside 0x20 to 0x7E become
            // '.'.
            if (hex[i] == (byte) 0xFF && setText) {
                return str;
            }
            String part = ".";
            if (hex[i] > 0x1f && hex[i] < 0x7f) {
                part = String.valueOf((char) hex[i]);
            }
            str = str.concat(part);
        }
        return str;
    }

    //This function only converts ascii values of bytes to string and does not change unprintable characters
    public static String hexBytetoAsciiString(byte[] hex, boolean setText) {
        String str = "";
        if (hex.length < 0) {
            return null;
        }
        for (int i = 0; i < hex.length; i++) {
            String part = ".";
            part = String.valueOf((char) hex[i]);
            str = str.concat(part);

        }
        return str;
    }

    /**
     * Converts a hex string to a byte array
     *
     * @param str
     * @return
     * @throws NumberFormatException if str is not pure hexadecimal string
     */
    public static byte[] hexStringtohexByte(String str) {
        // Two hex digits per byte; with an odd length the last digit is ignored, so "A1B" gives
        // {0xA1}.
        byte b[] = new byte[str.length() / 2];
        int i, v;
        for (i = 0; i < b.length; i++) {
            v = Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
            b[i] = (byte) v;
        }
        return b;
    }

    /**
     * It's used to convert v10 PIN from ascii to hex str in hexBytetoAsciiString
     * format
     *
     * @param str
     * @return
     */
    public static String asciiStrtoHexStr_v10PIN(String str) {
        byte[] byt = new byte[str.length()];
        byt[0] = Byte.parseByte("01", 16);
        // The following code is to handle with string converted from ascii characters.
        for (int i = 0; i < str.length(); i++) {
            // Subtracting 48 maps '0' to '9' onto the values 0 to 9.
            byt[i] = (byte) (str.charAt(i) - 48);
        }
        return hexBytetoAsciiString(byt, false);
    }

    /**
     * It is used to convert hex string to ascii string
     *
     * @param str
     * @return Ascii string
     */
    public static String hexStringtoAsciiString(String str) {
        int i;
        byte[] byt;
        String strpart;
        if (str == "") {
            return "";
        }
        byt = new byte[str.length() / 2];
        for (i = 0; i < str.length() / 2; i++) {
            // As in hexStringtohexByte, a trailing odd digit is dropped.
            strpart = str.substring(i * 2, i * 2 + 2);
            byt[i] = (byte) Integer.parseInt(strpart, 16);
        }
        return hexBytetoPrintableString(byt, false);
    }

    /**
     * It is used to conver ascii string to hex string
     *
     * @param str
     * @return Hexadecimal string
     */
    public static String asciiStringtoHexString(String str) {
        byte[] byt;
        if (str.isEmpty()) {
            return "";
        }
        byt = new byte[str.length()];
        byt[0] = Byte.parseByte("01", 16);
        for (int i = 0; i < str.length(); i++) {
            // Each char is cut to its low eight bits.
            byt[i] = (byte) str.charAt(i);
        }
        return hexBytetoHexString(byt);
    }

    /**
     * It gets the TLV Structure as a parameter and decodes its value and converts
     * it to string
     *
     * @param tlv
     * @return byte (array format) to string, in hex format
     */
    public static String asn1encoder(byte[] tlv) {
        byte[] value;
        if (tlv == null) {
            return null;
        }
        if (tlv[0] != 0x02) {
            return hexBytetoHexString(tlv);
        } else if (tlv[0] == 0x02) {
            // For tag 0x02, one tag byte and one length byte are skipped, so only a short-form
            // length is handled.
            value = new byte[tlv.length - 2];
            System.arraycopy(tlv, 2, value, 0, tlv.length - 2);
            return hexBytetoHexString(value);
        }
        return null;
    }

    /**
     * Used to decode TLV Structures
     *
     * @param tlv
     * @param wantedTag
     * @return Value of given Tag
     */
    public static byte[] asn1BerTlvDecoder(byte[] tlv, byte wantedTag) {
        int flag = 0;
        int counter;
        // counter for certificate regions
        int pointer = 0;
        byte tag;  // For tag variable in TLV
        int length; // For length variable in TLV

        byte[] value = null;
        counter = 0;

        // Loops until the wanted tag is found; a missing tag runs past the array end and throws.
        while (flag == 0) {
            tag = tlv[pointer];
            if (tag == wantedTag) {
                flag = 1;
            }
            // A non-matching primitive element is skipped whole; a constructed one is entered, so
            // that the tags inside it are scanned too.
            boolean constructed = (tag & 0x20) != 0;
            // A 0xBF first byte marks a two-byte tag, so the pointer moves past both tag bytes
            // before the length is read.
            if (tlv[pointer] == (byte) 0xBF) {
                pointer = pointer + 2;
                counter++;
            }
            // A 0x7F first byte marks a two-byte tag; the pointer moves to its second byte, so
            // the length follows.
            if (tlv[pointer] == (byte) 0x7F) {
                pointer++;
                counter++;
            }
            if ((tlv[pointer + 1] != (byte) 0x81) && (tlv[pointer + 1] != (byte) 0x82)) {
                // Short-form length is read as a signed byte; values from 0x80 upward other than
                // 0x81 and 0x82 become negative.
                length = tlv[pointer + 1];
                if (flag == 1 && counter == 2) {
                    value = new byte[length];
                    System.arraycopy(tlv, pointer + 2, value, 0, length);
                    return value;
                } else if (flag == 1) {
                    value = new byte[length];
                    System.arraycopy(tlv, pointer + 2, value, 0, length);
                    return value;
                } else {
                    pointer = pointer + 2 + (constructed ? 0 : length);
                }
            } else if (tlv[pointer + 1] == (byte) 0x81) {
                length = tlv[pointer + 2] & 0xFF;
                if (flag == 1 && counter == 2) {
                    value = new byte[length];
                    System.arraycopy(tlv, pointer + 3, value, 0, length);
                    return value;
                } else if (flag == 1) {
                    value = new byte[length];
                    System.arraycopy(tlv, pointer + 3, value, 0, length);
                    return value;
                } else {
                    pointer = pointer + 3 + (constructed ? 0 : length);
                }
            } else if (tlv[pointer + 1] == (byte) 0x82) {
                int MSB = tlv[pointer + 2] & 0xFF;
                int LSB = tlv[pointer + 3] & 0xFF;
                ByteBuffer buffer = ByteBuffer.allocate(2);
                buffer.order(ByteOrder.BIG_ENDIAN);
                buffer.put((byte) MSB);
                buffer.put((byte) LSB);
                // Two-byte long-form length is big-endian: 0x01, 0x2C gives 300.
                int len = (buffer.getShort(0) & 0xFFFF);
                System.out.println(len);
                if (flag == 1 && counter == 2) {
                    value = new byte[len];
                    System.arraycopy(tlv, pointer + 4, value, 0, len);
                    return value;
                } else if (flag == 1) {
                    value = new byte[len];
                    System.arraycopy(tlv, pointer + 4, value, 0, len);
                    return value;
                } else {
                    pointer = pointer + 4 + (constructed ? 0 : len);
                }
            }
        }
        return null;
    }

    /**
     * Used to pad left with supplied char
     *
     * @param input
     * @param padChar
     * @param len
     * @return
     */
    public static String padLeft(String input, char padChar, int len) {
        String str2 = "";
        int i;
        int iVal = len - input.length();
        if (iVal < 0) {
            iVal = 0;
        }
        for (i = 0; i < iVal; i++) {
            // padLeft("7", '0', 3) gives "007".
            str2 += padChar;
        }
        str2 += input;
        return str2;
    }

    /**
     * Used to pad right with supplied char
     *
     * @param input
     * @param padChar
     * @param len
     * @return
     */
    public static String padRight(String input, char padChar, int len) {
        String str2 = "";
        int i;
        str2 += input;
        int iVal = len - input.length();
        if (iVal < 0) {
            iVal = 0;
        }
        for (i = 0; i < iVal; i++) {
            str2 += padChar;
        }
        return str2;
    }

    /**
     * Used to convert integer to byte array
     *
     * @param value
     * @return Byte array
     */
    public static byte[] integerToByteArray(int value) {
        // Big-endian: 0x01020304 gives {1, 2, 3, 4}.
        return new byte[]{
                    (byte) (value >>> 24),
                    (byte) (value >>> 16),
                    (byte) (value >>> 8),
                    (byte) value};
    }

    public static byte[] createTLV(byte[] TAG, byte[] data) {
        byte[] berLen = GetBerLen(data.length);
        byte[] tlv = new byte[data.length + TAG.length + berLen.length];
        //Tag Value Casting
        System.arraycopy(TAG, 0, tlv, 0, TAG.length);
        //Length Value Casting
        System.arraycopy(berLen, 0, tlv, TAG.length, berLen.length);
        //Data Value Casting
        System.arraycopy(data, 0, tlv, TAG.length + berLen.length, data.length);
        return tlv;
    }

    // Splits a byte into bits, least significant bit first
    public static boolean[] byteTobitArray(byte bayt) {

        boolean[] bits = new boolean[8];

        for (int i = 0; i < 8; i++) {
            // Index i holds the bit of value 2^i: 0x05 gives true, false, true, then five false.
            bits[i] = (bayt & (1 << i)) != 0;
        }

        return bits;
    }

    // Builds a byte from bits, least significant bit first
    public static byte bitArraytoByte(boolean[] bitArray) {

        byte bayt = 0;
        int bit;

        for (int i = 0; i < 8; i++) {
            bit = 0;
            if (bitArray[i])
                bit = 1;
            // Bit 7 adds 128, which wraps to -128 in the byte, so all eight bits set gives (byte)
            // 0xFF.
            bayt = (byte) (bayt + bit * (int)Math.pow(2,i));
        }

        return bayt;
    }

    /**
     * It is used to convert ascii string to byte array
     *
     * @param str
     * @return Byte array
     */
    public static byte[] asciiStringtoHexArray(String str) {

        byte[] byt;
        if (str == "") {
            return null;
        }
        byt = new byte[str.length()];
        for (int i = 0; i < str.length(); i++) {
            byt[i] = (byte) str.charAt(i);
        }
        return byt;
    }

    /**
     * Calculates XOR of two byte arrays element by element, over the length of
     * the first input
     *
     * @param input1
     * @param input2
     * @return
     */
    public static byte[] xor(byte[] input1, byte[] input2) {
        byte[] out = new byte[input1.length];
        // Output length follows input1; input2 must be at least as long, or the loop throws.
        for (int i = 0; i < input1.length; i++)
            out[i] = (byte) (input1[i] ^ input2[i]);
        return out;
    }

    public static byte[] GetBerLen(int len) {
        byte[] data;

        // BER length encoding: 100 gives {0x64}, 200 gives {0x81, 0xC8}, 300 gives {0x82, 0x01,
        // 0x2C}. Lengths above 65535 keep only their low 16 bits.
        if (len < 128) {
            data = new byte[1];
            data[0] = (byte) (len);
        } else if (len < 256) {
            data = new byte[2];
            data[0] = (byte) 0x81;
            data[1] = (byte) (len);
        } else {
            data = new byte[3];
            data[0] = (byte) 0x82;
            data[1] = (byte) (len >> 8);
            data[2] = (byte) (len);
        }

        return data;
    }

    public static int GetLenOfBerLen(byte berlen[]) {
        int length = 0;

        // Reverses GetBerLen for the 1-, 2- and 3-byte forms; any other first byte yields 0.
        if ((berlen[0] & 0x80) == 0x00)
            length = berlen[0];
        else if (((berlen[0] & 0x80) == 0x80) && ((berlen[0] & 0x7F) == 0x01))
            length = ((berlen[1] < 0) ? berlen[1] + 256 : berlen[1]);
        else if (((berlen[0] & 0x80) == 0x80) && ((berlen[0] & 0x7F) == 0x02)) {
            length = ((berlen[1] < 0) ? berlen[1] + 256 : berlen[1]);
            length = (length << 8) | ((berlen[2] < 0) ? berlen[2] + 256 : berlen[2]);
        }

        return length;
    }

    public static byte[] MultiplyBy2(byte veri[]) {
        byte bToCarryOver;
        byte bCarriedOver = 0;

        // Shifts the whole array left by one bit as a big-endian number, in place, and drops the
        // top bit: {0x80, 0x01} gives {0x00, 0x02}. The input array itself is changed.
        for (int i = veri.length; i > 0; i--) {
            bToCarryOver = ((veri[i - 1] & 0x80) == 0x80) ? (byte) 1 : 0;

            veri[i - 1] <<= 1;

            veri[i - 1] |= bCarriedOver;
            bCarriedOver = bToCarryOver;
        }

        return veri;
    }

    public static byte[] parseGenerateKeyPairResponse(byte[] resp) {
        byte[] result = null;
        int innerTag;
        int resultLength;
        int dataIndex;

        // resp[2] is the outer length. A long form such as 0x82 takes 1 + 2 bytes, putting the
        // inner tag at index 5.
        int lengthOfLength = resp[2] < 0 ? ((resp[2] & 0x7F) + 1) : 1;

        innerTag = 2 + lengthOfLength;

        if (resp[innerTag] == (byte) 0x86) {
            int innerLengthOfLength = resp[innerTag + 1] < 0 ? ((resp[innerTag + 1] & 0x7F) + 1) : 1;

            // Starts one byte after the inner length field, so the first value byte is left out of
            // the result.
            dataIndex = ((innerTag + 1) + innerLengthOfLength) + 1;

            resultLength = resp.length - dataIndex;

            result = new byte[resultLength];
            System.arraycopy(resp, dataIndex, result, 0, resultLength);
        }

        // Null when the inner tag is not 0x86.
        return result;
    }
}
