package tr.gov.norverix.uekae.esya.api.common.util;

import java.io.ByteArrayOutputStream;

/**
 * Byte array helpers.
 */
public class UtilBytes {

    /** The arrays one after another. */
    public static byte[] concatAll(byte[]... aArrays) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] array : aArrays) {
            all.writeBytes(array);
        }
        return all.toByteArray();
    }
}
