/*
 * Represents one of nine kinds of name and picks the kind from the context-specific tag in the
 * data. Most alternatives are implicitly tagged: decode consumes the [n] tag and length itself so
 * the inner type reads only the content, and encode writes the content alone and then adds the [n]
 * tag. directoryName is the one explicit alternative, where the Name keeps its own SEQUENCE tag
 * inside the [4] wrapper. otherName and x400Address are kept as raw open-type content instead of
 * being decoded.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * <p>Java source for the GeneralName ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * GeneralName ::= CHOICE {
 *   otherName [0] IMPLICIT OtherName,  -- kept whole
 *   rfc822Name [1] IMPLICIT IA5String,
 *   dNSName [2] IMPLICIT IA5String,
 *   x400Address [3] IMPLICIT ORAddress,  -- kept whole
 *   directoryName [4] EXPLICIT Name,
 *   ediPartyName [5] IMPLICIT EDIPartyName,
 *   uniformResourceIdentifier [6] IMPLICIT IA5String,
 *   iPAddress [7] IMPLICIT OCTET STRING,
 *   registeredID [8] IMPLICIT OBJECT IDENTIFIER
 * }
 *
 * </pre>
 */
public class GeneralName extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Each alternative number is one more than its tag number, so _OTHERNAME 1 uses [0] and
     * _DNSNAME 3 uses [2].
     */
    public static final byte _OTHERNAME = 1;
    public static final byte _RFC822NAME = 2;
    public static final byte _DNSNAME = 3;
    public static final byte _X400ADDRESS = 4;
    public static final byte _DIRECTORYNAME = 5;
    public static final byte _EDIPARTYNAME = 6;
    public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
    public static final byte _IPADDRESS = 8;
    public static final byte _REGISTEREDID = 9;

    public GeneralName() {
    }

    /**
     * encode writes element as it is under the tag chosen by id, so id must match the element's
     * type.
     */
    public GeneralName(byte id, Asn1Type element) {
        setElement(id, element);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _OTHERNAME:
                return "otherName";
            case _RFC822NAME:
                return "rfc822Name";
            case _DNSNAME:
                return "dNSName";
            case _X400ADDRESS:
                return "x400Address";
            case _DIRECTORYNAME:
                return "directoryName";
            case _EDIPARTYNAME:
                return "ediPartyName";
            case _UNIFORMRESOURCEIDENTIFIER:
                return "uniformResourceIdentifier";
            case _IPADDRESS:
                return "iPAddress";
            case _REGISTEREDID:
                return "registeredID";
        }
        return "UNDEFINED";
    }

    /**
     * Stores already-encoded OtherName content as opaque bytes, which encode then wraps in the [0]
     * tag.
     */
    public void set_otherName(Asn1OpenType value) {
        setElement(_OTHERNAME, value);
    }

    public void set_rfc822Name(Asn1IA5String value) {
        setElement(_RFC822NAME, value);
    }

    public void set_dNSName(Asn1IA5String value) {
        setElement(_DNSNAME, value);
    }

    public void set_x400Address(Asn1OpenType value) {
        setElement(_X400ADDRESS, value);
    }

    public void set_directoryName(Name value) {
        setElement(_DIRECTORYNAME, value);
    }

    public void set_ediPartyName(EDIPartyName value) {
        setElement(_EDIPARTYNAME, value);
    }

    public void set_uniformResourceIdentifier(Asn1IA5String value) {
        setElement(_UNIFORMRESOURCEIDENTIFIER, value);
    }

    public void set_iPAddress(Asn1OctetString value) {
        setElement(_IPADDRESS, value);
    }

    public void set_registeredID(Asn1ObjectIdentifier value) {
        setElement(_REGISTEREDID, value);
    }

    /** The tag of the next element chooses the alternative; a tag of none is refused. */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // Only peeks, and each branch then consumes the tag itself. 128 is the context-specific
        // class and 32 the constructed form, so the tag byte 0x82 is primitive [2], the dNSName.
        Asn1Tag tag = buffer.peekTag();
        // Constructed [0]: otherName.
        if (tag.equals((short) 128, (short) 32, 0)) {
            // Consumes the [0] tag and length; the open type then takes exactly that many content
            // bytes without a tag of its own.
            int length = buffer.decodeTagAndLength(tag);
            Asn1OpenType element = new Asn1OpenType();
            element.decode(buffer, false, length);
            setElement(_OTHERNAME, element);
            return;
        }
        if (tag.equals((short) 128, (short) 0, 1)) {
            int length = buffer.decodeTagAndLength(tag);
            Asn1IA5String element = new Asn1IA5String();
            element.decode(buffer, false, length);
            setElement(_RFC822NAME, element);
            return;
        }
        if (tag.equals((short) 128, (short) 0, 2)) {
            int length = buffer.decodeTagAndLength(tag);
            Asn1IA5String element = new Asn1IA5String();
            element.decode(buffer, false, length);
            setElement(_DNSNAME, element);
            return;
        }
        if (tag.equals((short) 128, (short) 32, 3)) {
            int length = buffer.decodeTagAndLength(tag);
            Asn1OpenType element = new Asn1OpenType();
            element.decode(buffer, false, length);
            setElement(_X400ADDRESS, element);
            return;
        }
        // [4] is EXPLICIT: after the wrapper's tag and length, Name is decoded with explicit true
        // so that it reads its own SEQUENCE tag.
        if (tag.equals((short) 128, (short) 32, 4)) {
            int length = buffer.decodeTagAndLength(tag);
            Name element = new Name();
            element.decode(buffer, true, 0);
            // An indefinite-length wrapper has its own end marker after the Name, which must be
            // consumed here.
            if (length == INDEFLEN) {
                matchTag(buffer, Asn1Tag.EOC);
            }
            setElement(_DIRECTORYNAME, element);
            return;
        }
        // Constructed [5] replaces EDIPartyName's SEQUENCE tag, so it is decoded with the implicit
        // length only.
        if (tag.equals((short) 128, (short) 32, 5)) {
            int length = buffer.decodeTagAndLength(tag);
            EDIPartyName element = new EDIPartyName();
            element.decode(buffer, false, length);
            setElement(_EDIPARTYNAME, element);
            return;
        }
        if (tag.equals((short) 128, (short) 0, 6)) {
            int length = buffer.decodeTagAndLength(tag);
            Asn1IA5String element = new Asn1IA5String();
            element.decode(buffer, false, length);
            setElement(_UNIFORMRESOURCEIDENTIFIER, element);
            return;
        }
        // Primitive [7]: the address content bytes are kept as given, with no length check here.
        if (tag.equals((short) 128, (short) 0, 7)) {
            int length = buffer.decodeTagAndLength(tag);
            Asn1OctetString element = new Asn1OctetString();
            element.decode(buffer, false, length);
            setElement(_IPADDRESS, element);
            return;
        }
        if (tag.equals((short) 128, (short) 0, 8)) {
            int length = buffer.decodeTagAndLength(tag);
            Asn1ObjectIdentifier element = new Asn1ObjectIdentifier();
            element.decode(buffer, false, length);
            setElement(_REGISTEREDID, element);
            return;
        }
        // No alternative matched, so nothing is set and the unexpected tag is reported.
        throw new Asn1InvalidChoiceOptionException(buffer, tag);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        // Each case encodes the content first and then puts the [n] tag in front over that length,
        // since the buffer fills backwards; the explicit argument is not used. Example: dNSName
        // "a.b" gives 3 content bytes, then 82 03, returning 5.
        switch (choiceID) {
            case _OTHERNAME:
                len = element.encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
            case _RFC822NAME:
                len = element.encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 1, len);
            case _DNSNAME:
                len = element.encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
            case _X400ADDRESS:
                len = element.encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 3, len);
            // Here the Name writes its own SEQUENCE tag and length, and [4] wraps the whole, so
            // len already includes them.
            case _DIRECTORYNAME:
                len = element.encode(buffer, true);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 4, len);
            case _EDIPARTYNAME:
                len = element.encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 5, len);
            case _UNIFORMRESOURCEIDENTIFIER:
                len = element.encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 6, len);
            case _IPADDRESS:
                len = element.encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 7, len);
            case _REGISTEREDID:
                len = element.encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 8, len);
            default:
                // Reached when choiceID is none of the nine constants, so there is nothing to
                // write.
                throw new Asn1Exception("no alternative chosen");
        }
    }
}
