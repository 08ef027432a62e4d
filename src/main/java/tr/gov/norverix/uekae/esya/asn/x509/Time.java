/*
 * Represents a value that is either a UTCTime or a GeneralizedTime, kept by the Asn1Choice base as
 * a choice id and an element. decode selects the alternative from the tag it peeks at. encode
 * writes the stored element with its own tag and adds no wrapper, because the CHOICE is untagged.
 * The setters and the two-argument constructor all record the alternative through setElement.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

/**
 * <p>Java source for the Time ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * Time ::= CHOICE {
 *   utcTime UTCTime,
 *   generalTime GeneralizedTime
 * }
 *
 * </pre>
 */
public class Time extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * These are the choice ids stored in choiceID. getElemName reports any other id as UNDEFINED,
     * and encode refuses it.
     */
    public static final byte _UTCTIME = 1;
    public static final byte _GENERALTIME = 2;

    public Time() {
    }

    public Time(byte id, Asn1Type element) {
        setElement(id, element);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _UTCTIME:
                return "utcTime";
            case _GENERALTIME:
                return "generalTime";
        }
        return "UNDEFINED";
    }

    public void set_utcTime(Asn1UTCTime value) {
        setElement(_UTCTIME, value);
    }

    public void set_generalTime(Asn1GeneralizedTime value) {
        setElement(_GENERALTIME, value);
    }

    /** The tag of the next element chooses the alternative; a tag of none is refused. */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // peekTag looks at the next tag without consuming it, so the chosen element can still
        // decode its own tag. The explicit and implicitLength arguments are not used.
        Asn1Tag tag = buffer.peekTag();
        // Universal primitive tag 23 is UTCTime, and 24 is GeneralizedTime.
        if (tag.equals((short) 0, (short) 0, 23)) {
            Asn1UTCTime element = new Asn1UTCTime();
            element.decode(buffer, true, 0);
            setElement(_UTCTIME, element);
            return;
        }
        if (tag.equals((short) 0, (short) 0, 24)) {
            Asn1GeneralizedTime element = new Asn1GeneralizedTime();
            element.decode(buffer, true, 0);
            setElement(_GENERALTIME, element);
            return;
        }
        throw new Asn1InvalidChoiceOptionException(buffer, tag);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        // Both branches emit the element with its own universal tag, and the explicit argument
        // plays no part.
        switch (choiceID) {
            case _UTCTIME:
                return element.encode(buffer, true);
            case _GENERALTIME:
                return element.encode(buffer, true);
            default:
                throw new Asn1Exception("no alternative chosen");
        }
    }
}
