/*
 * Holds one X.509 attribute type/value pair and converts it to and from BER/DER bytes. decode
 * reads the object identifier and then takes whatever element follows as an opaque open type, so
 * the value's syntax is not checked here. encode writes both fields into a buffer that fills from
 * its end and then adds the SEQUENCE tag. print, equals and hashCode all work over the same two
 * fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the AttributeTypeAndValue ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * AttributeTypeAndValue ::= SEQUENCE {
 *   type OBJECT IDENTIFIER,
 *   value ANY DEFINED BY type
 * }
 *
 * </pre>
 */
public class AttributeTypeAndValue extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Universal class, constructed form, number 16: the SEQUENCE tag that wraps both fields.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Asn1ObjectIdentifier type;
    /**
     * Raw encoding of whatever element follows the type; its meaning depends on type, which this
     * class never inspects.
     */
    public Asn1OpenType value;

    public AttributeTypeAndValue() {
        init();
    }

    /**
     * Takes both fields as given with no checks, so a null field fails only later, when encode
     * finds it missing.
     */
    public AttributeTypeAndValue(Asn1ObjectIdentifier type_, Asn1OpenType value_) {
        this.type = type_;
        this.value = value_;
    }

    public void init() {
        type = null;
        value = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // With explicit true the outer tag is read here and its length used; otherwise the caller
        // has already consumed the tag and passes the length. INDEFLEN marks the indefinite-length
        // form.
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        // Clears both fields first so values from an earlier decode do not carry over into this
        // one.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Universal primitive tag 6 (OBJECT IDENTIFIER); any other tag in first position means the
        // required type is absent.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            type = new Asn1ObjectIdentifier();
            type.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "type");
        }
        // Any remaining element, whatever its tag, becomes the value; if nothing remains, value is
        // missing.
        if (!context.expired()) {
            value = new Asn1OpenType();
            value.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "value");
        }
        // Content left after the two fields does not fit the two-element SEQUENCE, so it is
        // rejected.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // The indefinite form ends with an end-of-contents marker, which must be consumed so the
        // caller's position lands after this element.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Fields are written last to first because the buffer grows backwards, and the tag comes
        // after the content length is known. Example: a 5-byte OID element and a 7-byte value give
        // len 12; a 2-byte tag and length make 14.
        if (value != null) {
            len += value.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("value");
        }
        if (type != null) {
            len += type.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("type");
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    @Override
    public void print(java.io.PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (type != null) {
            type.print(out, "type", level + 1);
        }
        if (value != null) {
            value.print(out, "value", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AttributeTypeAndValue)) {
            return false;
        }
        AttributeTypeAndValue that = (AttributeTypeAndValue) obj;
        return java.util.Objects.equals(type, that.type) && java.util.Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, value);
    }
}
