/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** The time types: their text, read as and set from a calendar in UTC. */
public abstract class Asn1Time extends Asn1CharString {

    private final int yearDigits;

    protected Asn1Time(String value, int tagId, int yearDigits) {
        super(value, tagId, StandardCharsets.US_ASCII);
        this.yearDigits = yearDigits;
    }

    /** The time, from text of the form (YY)YYMMDDhhmm[ss][.f...]Z. */
    public Calendar getTime() {
        String v = value;
        if (v == null || !v.endsWith("Z") || v.length() < yearDigits + 9) {
            throw new Asn1Exception("not a UTC time: " + v);
        }
        try {
            int year = Integer.parseInt(v.substring(0, yearDigits));
            if (yearDigits == 2) {
                year += year >= 50 ? 1900 : 2000; // RFC 5280: YY of 50 and above is 19YY
            }
            int at = yearDigits;
            Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            c.clear();
            c.set(year, Integer.parseInt(v.substring(at, at + 2)) - 1, Integer.parseInt(v.substring(at + 2, at + 4)),
                    Integer.parseInt(v.substring(at + 4, at + 6)), Integer.parseInt(v.substring(at + 6, at + 8)));
            at += 8;
            if (Character.isDigit(v.charAt(at))) {
                c.set(Calendar.SECOND, Integer.parseInt(v.substring(at, at + 2)));
                at += 2;
            }
            if (v.charAt(at) == '.') {
                String fraction = v.substring(at + 1, v.length() - 1);
                c.set(Calendar.MILLISECOND, Integer.parseInt((fraction + "00").substring(0, 3)));
            }
            return c;
        } catch (RuntimeException e) {
            throw new Asn1Exception("not a UTC time: " + v);
        }
    }

    /** Sets the text from the calendar, in UTC, to the second. */
    public void setTime(Calendar time) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(time.getTimeInMillis());
        int year = c.get(Calendar.YEAR);
        value = (yearDigits == 2 ? String.format("%02d", year % 100) : String.format("%04d", year))
                + String.format("%02d%02d%02d%02d%02dZ", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }
}
