/*
 * Decodes, encodes, prints and compares a SEQUENCE made of a required OBJECT IDENTIFIER,
 * contentType, and an optional content wrapped in an explicit [0] tag. The content is kept as an
 * Asn1OpenType and is not interpreted according to contentType. decode resets both fields through
 * init before reading. encode writes content before contentType because the buffer is filled back
 * to front. A null content means the field is omitted.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * <p>Java source for the ContentInfo ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * ContentInfo ::= SEQUENCE {
 *   contentType OBJECT IDENTIFIER,
 *   content [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL
 * }
 *
 * </pre>
 */
public class ContentInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Universal class 0, constructed 32, tag 16: the SEQUENCE tag.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Asn1ObjectIdentifier contentType;
    public Asn1OpenType content;

    public ContentInfo() {
        init();
    }

    /**
     * Sets both fields directly without calling init; content may be null to omit it, but
     * contentType must be non-null before encode.
     */
    public ContentInfo(Asn1ObjectIdentifier contentType_, Asn1OpenType content_) {
        this.contentType = contentType_;
        this.content = content_;
    }

    /**
     * Called by the no-argument constructor and by decode, so a partial decode never keeps values
     * from an earlier one.
     */
    public void init() {
        contentType = null;
        content = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // When explicit is false, the caller has already read the tag and passes the content
        // length.
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Universal class, primitive form, tag 6 is the OBJECT IDENTIFIER tag; if the first
        // element is anything else, the required contentType is reported missing.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "contentType");
        }
        // Class 128 with constructed form 32 and number 0 is the [0] wrapper; if it is absent,
        // content stays null.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            content = new Asn1OpenType();
            // Inside the explicit [0] wrapper the open type is read with its own tag and length.
            content.decode(buffer, true, 0);
            // An indefinite-length [0] wrapper ends with its own end-of-contents marker, separate
            // from the outer sequence's marker.
            if (elemLen.value == INDEFLEN) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }
        // Leftover bytes after the optional content do not fit the definition and are reported as
        // a sequence-order error.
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
        if (content != null) {
            // The [0] header goes in after the content's bytes, since the buffer grows toward the
            // front. For a 10-byte content the header is 0xA0 0x0A (128|32|0, length 10), so 12 is
            // added to len.
            int contentLen = content.encode(buffer, true);
            len += contentLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, contentLen);
        }
        // Being required, a null contentType raises the missing-required error, even if the
        // content was already written into the buffer.
        if (contentType != null) {
            len += contentType.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("contentType");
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
        if (contentType != null) {
            contentType.print(out, "contentType", level + 1);
        }
        if (content != null) {
            content.print(out, "content", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContentInfo)) {
            return false;
        }
        ContentInfo that = (ContentInfo) obj;
        // Fields are compared with Objects.equals, so two null fields count as equal.
        return java.util.Objects.equals(contentType, that.contentType) && java.util.Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(contentType, content);
    }
}
