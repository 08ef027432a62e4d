/*
 * Holds one GeneralSubtree and moves it to and from BER: a required GeneralName base, plus
 * optional minimum and maximum integers under context tags [0] and [1]. decode reads the fields in
 * schema order and refuses a missing base or bytes left over after maximum. encode writes the
 * fields in reverse because the buffer grows backward. A null field stands for an absent one.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the GeneralSubtree ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * GeneralSubtree ::= SEQUENCE {
 *   base GeneralName,
 *   minimum [0] IMPLICIT INTEGER DEFAULT 0,
 *   maximum [1] IMPLICIT INTEGER OPTIONAL
 * }
 *
 * </pre>
 */
public class GeneralSubtree extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public GeneralName base;
    /**
     * Stays null when the [0] element is absent, because decode does not fill in the default of 0;
     * encode writes the element whenever it is non-null, including a value of 0.
     */
    public Asn1Integer minimum;
    public Asn1Integer maximum;

    public GeneralSubtree() {
        init();
    }

    public void init() {
        base = null;
        minimum = null;
        maximum = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        // Clears fields left from an earlier decode, so a reused object does not keep an old
        // minimum or maximum.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (!context.expired()) {
            base = new GeneralName();
            base.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "base");
        }
        // Class 128 is context-specific and form 0 is primitive; under IMPLICIT tagging [0]
        // replaces the INTEGER tag, so the integer is decoded with explicit false and the length
        // from this match.
        if (context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
            minimum = new Asn1Integer();
            minimum.decode(buffer, false, elemLen.value);
        }
        // A [0] placed after [1] is left unread here and leads to the order error below.
        if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
            maximum = new Asn1Integer();
            maximum.decode(buffer, false, elemLen.value);
        }
        // Any bytes still left in the content, such as an unknown tag or fields out of order, are
        // refused.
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
        // maximum is written first so that it ends up last. Each optional integer gets only its
        // contents from encode(false), and its context tag and length are added on top; a 1-byte
        // value plus a 2-byte tag and length adds 3.
        if (maximum != null) {
            int maximumLen = maximum.encode(buffer, false);
            len += maximumLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, maximumLen);
        }
        if (minimum != null) {
            int minimumLen = minimum.encode(buffer, false);
            len += minimumLen + buffer.encodeTagAndLength((short) 128, (short) 0, 0, minimumLen);
        }
        if (base != null) {
            len += base.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("base");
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
        if (base != null) {
            base.print(out, "base", level + 1);
        }
        if (minimum != null) {
            minimum.print(out, "minimum", level + 1);
        }
        if (maximum != null) {
            maximum.print(out, "maximum", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GeneralSubtree)) {
            return false;
        }
        GeneralSubtree that = (GeneralSubtree) obj;
        return java.util.Objects.equals(base, that.base) && java.util.Objects.equals(minimum, that.minimum) && java.util.Objects.equals(maximum, that.maximum);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(base, minimum, maximum);
    }
}
