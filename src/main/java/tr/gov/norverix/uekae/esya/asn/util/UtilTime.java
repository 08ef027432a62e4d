package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Conversions between calendars and the ASN.1 time types.
 */
public class UtilTime {

    /**
     * The Time of RFC 3280 for the calendar, in UTC: UTCTime through the year 2049, GeneralizedTime
     * from 2050 on.
     */
    public static Time calendarToTimeFor3280(Calendar aCalendar) {
        // Copying through milliseconds gives fields in UTC, whatever the zone of the input
        // calendar.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(aCalendar.getTimeInMillis());
        Time time = new Time();
        // Year 2049 is written as "49"; from 2050 the four-digit form is used.
        if (utc.get(Calendar.YEAR) < 2050) {
            time.set_utcTime(new Asn1UTCTime(format("yyMMddHHmmss'Z'", utc)));
        } else {
            time.set_generalTime(new Asn1GeneralizedTime(format("yyyyMMddHHmmss'Z'", utc)));
        }
        return time;
    }

    private static String format(String pattern, Calendar utc) {
        // A new SimpleDateFormat is created per call because instances are not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(utc.getTimeZone());
        return format.format(utc.getTime());
    }
}
