/*
 * Converts a SEQUENCE of two Time values, notBefore then notAfter, between BER and fields. decode
 * needs both to be present. Each is read by Time.decode, which chooses UTCTime or GeneralizedTime
 * by tag, and Asn1SeqOrderException is thrown if anything follows notAfter. encode writes notAfter
 * first into the back-to-front buffer so that notBefore leads in the output.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the Validity ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * Validity ::= SEQUENCE {
 *   notBefore Time,
 *   notAfter Time
 * }
 *
 * </pre>
 */
public class Validity extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Time notBefore;
    public Time notAfter;

    public Validity() {
        init();
    }

    /**
     * Called at the start of decode so that a reused object does not keep bounds from a previous
     * decode.
     */
    public void init() {
        notBefore = null;
        notAfter = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Presence is judged only by remaining content, because Time has two possible tags; an
        // empty SEQUENCE fails here with notBefore reported missing.
        if (!context.expired()) {
            notBefore = new Time();
            notBefore.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "notBefore");
        }
        // If the SEQUENCE holds only one Time, notBefore is read and this branch reports notAfter
        // as missing.
        if (!context.expired()) {
            notAfter = new Time();
            notAfter.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "notAfter");
        }
        // A third element is refused.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // With an indefinite outer length, its end-of-contents octets sit after notAfter and are
        // consumed here.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Example: two 15-byte UTCTime encodings give len 30, and with explicit true the SEQUENCE
        // tag and one-byte length raise it to 32.
        if (notAfter != null) {
            len += notAfter.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("notAfter");
        }
        if (notBefore != null) {
            len += notBefore.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("notBefore");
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
        if (notBefore != null) {
            notBefore.print(out, "notBefore", level + 1);
        }
        if (notAfter != null) {
            notAfter.print(out, "notAfter", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Validity)) {
            return false;
        }
        Validity that = (Validity) obj;
        return java.util.Objects.equals(notBefore, that.notBefore) && java.util.Objects.equals(notAfter, that.notAfter);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(notBefore, notAfter);
    }
}
