package tr.gov.norverix.uekae.esya.api.common.util;

import java.nio.charset.StandardCharsets;

/**
 * String helpers.
 */
public class StringUtil {

    /** The characters of a card-verifiable certificate name field, one byte each (ISO 8859-1). */
    public static byte[] toByteArray(String aString) {
        return aString.getBytes(StandardCharsets.ISO_8859_1);
    }
}
