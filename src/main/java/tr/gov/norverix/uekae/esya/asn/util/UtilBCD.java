package tr.gov.norverix.uekae.esya.asn.util;

/**
 * Binary-coded decimal values of the card-verifiable certificate fields.
 */
public class UtilBCD {

    /** The last two digits of the year, one digit a nibble: 2026 gives 0x26. */
    public static byte year(int year) {
        // Java's % keeps the sign of a negative year, so the year must not be negative.
        int twoDigits = year % 100;
        return (byte) ((twoDigits / 10) << 4 | twoDigits % 10);
    }
}
