/*
 * Represents an OCSP responder identifier as a CHOICE between a name and a key hash, each wrapped
 * in an explicit context tag. The chosen alternative is kept in the inherited choiceID and
 * element, which setElement fills from the constructor, the two setters or decode. encode switches
 * on choiceID to pick the wrapper tag, and getElemName maps the same ids to names.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * <p>Java source for the ResponderID ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * ResponderID ::= CHOICE {
 *   byName [1] EXPLICIT Name,
 *   byKey [2] EXPLICIT KeyHash
 * }
 *
 * </pre>
 */
public class ResponderID extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * choiceID values; they match the context tag numbers [1] and [2] of the wrappers on the wire.
     */
    public static final byte _BYNAME = 1;
    public static final byte _BYKEY = 2;

    public ResponderID() {
    }

    /**
     * id selects the wrapper encode will use; encode throws for an id that is neither _BYNAME nor
     * _BYKEY.
     */
    public ResponderID(byte id, Asn1Type element) {
        setElement(id, element);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _BYNAME:
                return "byName";
            case _BYKEY:
                return "byKey";
        }
        // Returned for any choiceID other than the two alternatives.
        return "UNDEFINED";
    }

    public void set_byName(Name value) {
        setElement(_BYNAME, value);
    }

    public void set_byKey(Asn1OctetString value) {
        setElement(_BYKEY, value);
    }

    /** The tag of the next element chooses the alternative; a tag of none is refused. */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        Asn1Tag tag = buffer.peekTag();
        // Context class, constructed, number 1: the explicit wrapper of byName.
        if (tag.equals((short) 128, (short) 32, 1)) {
            // Consumes the wrapper tag and gets its length, which is needed only to spot an
            // indefinite length whose end-of-contents marker follows the inner element.
            int length = buffer.decodeTagAndLength(tag);
            Name element = new Name();
            // The Name inside the wrapper carries its own tag, so it is decoded with explicit
            // true.
            element.decode(buffer, true, 0);
            if (length == INDEFLEN) {
                matchTag(buffer, Asn1Tag.EOC);
            }
            // setElement runs only after the whole alternative, end marker included, has been
            // read, so a failed decode leaves the previous choice unchanged.
            setElement(_BYNAME, element);
            return;
        }
        if (tag.equals((short) 128, (short) 32, 2)) {
            int length = buffer.decodeTagAndLength(tag);
            Asn1OctetString element = new Asn1OctetString();
            // With explicit true, the key hash keeps its own universal OCTET STRING tag inside the
            // [2] wrapper.
            element.decode(buffer, true, 0);
            if (length == INDEFLEN) {
                matchTag(buffer, Asn1Tag.EOC);
            }
            setElement(_BYKEY, element);
            return;
        }
        throw new Asn1InvalidChoiceOptionException(buffer, tag);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case _BYNAME:
                // The inner element goes in first with its own tag, because the buffer fills
                // backwards, and then the wrapper tag and length go in front of it.
                len = element.encode(buffer, true);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
            case _BYKEY:
                // Example: a key hash encoded in 22 octets gives len 22, and tag 0xA2 with length
                // 22 adds 2, returning 24.
                len = element.encode(buffer, true);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 2, len);
            // Without one of the two ids there is no wrapper tag to write.
            default:
                throw new Asn1Exception("no alternative chosen");
        }
    }
}
