package norverix.akis.cif.dataStructures;

/**
 * File control information that SELECT returns (ISO/IEC 7816-4): the whole template, and the
 * file size of tag 80 or 81 (0 when absent).
 */
public class FCI {

    public byte[] data = new byte[0];
    public int size;

    /**
     * size stays 0 and data is empty.
     */
    public FCI() {
    }

    public FCI(byte[] data) {
        this.data = data;
        // The template's own tag and length come first, then its data objects.
        for (int i = 2; i + 1 < data.length; i += 2 + (data[i + 1] & 0xFF)) {
            if (data[i] == (byte) 0x80 || data[i] == (byte) 0x81) {
                for (int j = 0; j < (data[i + 1] & 0xFF); j++) {
                    // Big-endian: length 2 with bytes 01 00 gives 256.
                    size = (size << 8) | (data[i + 2 + j] & 0xFF);
                }
            }
        }
    }
}
