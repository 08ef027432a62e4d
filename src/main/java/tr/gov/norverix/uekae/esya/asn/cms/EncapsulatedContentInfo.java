/*
 * Holds, decodes and encodes a SEQUENCE of a content-type object identifier and optional content
 * octets wrapped in an explicit context tag [0]. decode requires the identifier, accepts the
 * wrapped octet string only if the next tag is [0], and rejects anything after that. encode writes
 * the octet string inside its [0] wrapper, then the identifier, then the outer SEQUENCE header if
 * asked. Both fields are public, and init clears them before each decode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the EncapsulatedContentInfo ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * EncapsulatedContentInfo ::= SEQUENCE {
 *   eContentType ContentType,
 *   eContent [0] EXPLICIT OCTET STRING OPTIONAL
 * }
 *
 * </pre>
 */
public class EncapsulatedContentInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Asn1ObjectIdentifier eContentType;
    public Asn1OctetString eContent;

    public EncapsulatedContentInfo() {
        init();
    }

    public void init() {
        eContentType = null;
        eContent = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Universal tag 6 is OBJECT IDENTIFIER. It must be the first component, or decoding stops
        // with a missing-field error.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            eContentType = new Asn1ObjectIdentifier();
            eContentType.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "eContentType");
        }
        // Class 128 with constructed form and tag 0 is the [0] wrapper. This match passes true,
        // unlike the others, and eContent is then decoded with explicit true and length 0, so the
        // octet string reads its own inner tag and length.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            eContent = new Asn1OctetString();
            eContent.decode(buffer, true, 0);
            // When the wrapper uses indefinite length, its own end-of-contents octets follow the
            // inner octet string and are consumed here. The outer sequence's marker is handled
            // separately below.
            if (elemLen.value == INDEFLEN) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }
        // Anything after the optional content, or an element with another tag where [0] was
        // expected, is reported here.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (eContent != null) {
            // The inner octet string goes in first, and its byte count sizes the [0] header placed
            // in front of it. For example, 10 content bytes give a 12-byte inner encoding (tag,
            // one length byte, 10 bytes) plus a 2-byte wrapper header, adding 14 to len.
            int eContentLen = eContent.encode(buffer, true);
            len += eContentLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, eContentLen);
        }
        // If eContentType is null the exception is raised after any eContent bytes are already in
        // the buffer.
        if (eContentType != null) {
            len += eContentType.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("eContentType");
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
        if (eContentType != null) {
            eContentType.print(out, "eContentType", level + 1);
        }
        if (eContent != null) {
            eContent.print(out, "eContent", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EncapsulatedContentInfo)) {
            return false;
        }
        EncapsulatedContentInfo that = (EncapsulatedContentInfo) obj;
        // Both fields are compared null-safely, so an absent eContent equals only another absent
        // eContent.
        return java.util.Objects.equals(eContentType, that.eContentType) && java.util.Objects.equals(eContent, that.eContent);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(eContentType, eContent);
    }
}
