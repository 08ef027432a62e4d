/*
 * Represents a text value that may use one of five string types and picks the type from the tag
 * found in the data. decode peeks at the next tag, decodes the matching string with its own
 * universal tag and records which alternative was found. encode writes the stored element with
 * that same tag, since a CHOICE adds no tag of its own. The constructor and the setters let
 * callers choose an alternative before encoding.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

/**
 * <p>Java source for the DirectoryString ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * DirectoryString ::= CHOICE {
 *   utf8String UTF8String,
 *   printableString PrintableString,
 *   teletexString TeletexString,
 *   universalString UniversalString,
 *   bmpString BMPString
 * }
 *
 * </pre>
 */
public class DirectoryString extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Alternative numbers stored in choiceID; they are local to this class and differ from the
     * ASN.1 tag numbers.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    public DirectoryString() {
    }

    public DirectoryString(byte id, Asn1Type element) {
        // encode writes element exactly as it is, so id only names the alternative; it should
        // match the element's string type for getElemName to report it correctly.
        setElement(id, element);
    }

    @Override
    public String getElemName() {
        // Any choiceID outside the five constants yields UNDEFINED.
        switch (choiceID) {
            case _TELETEXSTRING:
                return "teletexString";
            case _PRINTABLESTRING:
                return "printableString";
            case _UNIVERSALSTRING:
                return "universalString";
            case _UTF8STRING:
                return "utf8String";
            case _BMPSTRING:
                return "bmpString";
        }
        return "UNDEFINED";
    }

    public void set_teletexString(Asn1T61String value) {
        setElement(_TELETEXSTRING, value);
    }

    public void set_printableString(Asn1PrintableString value) {
        setElement(_PRINTABLESTRING, value);
    }

    public void set_universalString(Asn1UniversalString value) {
        setElement(_UNIVERSALSTRING, value);
    }

    public void set_utf8String(Asn1UTF8String value) {
        setElement(_UTF8STRING, value);
    }

    public void set_bmpString(Asn1BMPString value) {
        setElement(_BMPSTRING, value);
    }

    /** The tag of the next element chooses the alternative; a tag of none is refused. */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // Only peeks, so the chosen string's own decode still reads the tag; the explicit and
        // implicitLength arguments are not used.
        Asn1Tag tag = buffer.peekTag();
        // Universal tags checked in turn: 20 TeletexString, 19 PrintableString, 28
        // UniversalString, 12 UTF8String, 30 BMPString.
        if (tag.equals((short) 0, (short) 0, 20)) {
            Asn1T61String element = new Asn1T61String();
            element.decode(buffer, true, 0);
            setElement(_TELETEXSTRING, element);
            return;
        }
        if (tag.equals((short) 0, (short) 0, 19)) {
            Asn1PrintableString element = new Asn1PrintableString();
            element.decode(buffer, true, 0);
            setElement(_PRINTABLESTRING, element);
            return;
        }
        if (tag.equals((short) 0, (short) 0, 28)) {
            Asn1UniversalString element = new Asn1UniversalString();
            element.decode(buffer, true, 0);
            setElement(_UNIVERSALSTRING, element);
            return;
        }
        if (tag.equals((short) 0, (short) 0, 12)) {
            Asn1UTF8String element = new Asn1UTF8String();
            element.decode(buffer, true, 0);
            setElement(_UTF8STRING, element);
            return;
        }
        if (tag.equals((short) 0, (short) 0, 30)) {
            Asn1BMPString element = new Asn1BMPString();
            element.decode(buffer, true, 0);
            setElement(_BMPSTRING, element);
            return;
        }
        // No alternative matched, so nothing is set and the unexpected tag is reported.
        throw new Asn1InvalidChoiceOptionException(buffer, tag);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        // Each alternative writes its own universal tag and no outer tag is added, whatever
        // explicit says. Example: a UTF8String "ab" comes out as 0C 02 61 62 and returns 4.
        switch (choiceID) {
            case _TELETEXSTRING:
                return element.encode(buffer, true);
            case _PRINTABLESTRING:
                return element.encode(buffer, true);
            case _UNIVERSALSTRING:
                return element.encode(buffer, true);
            case _UTF8STRING:
                return element.encode(buffer, true);
            case _BMPSTRING:
                return element.encode(buffer, true);
            default:
                // Reached when choiceID is none of the five constants, so there is nothing to
                // write.
                throw new Asn1Exception("no alternative chosen");
        }
    }
}
