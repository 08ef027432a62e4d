/*
 * A time-stamp accuracy as a BER SEQUENCE whose three integer fields are all optional. seconds
 * keeps the universal INTEGER tag, while millis and micros use implicit context tags [0] and [1].
 * decode tries each field once in that order and rejects leftovers. encode writes them in reverse
 * and may produce an empty sequence.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the Accuracy ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * Accuracy ::= SEQUENCE {
 *   seconds INTEGER OPTIONAL,
 *   millis [0] IMPLICIT INTEGER (1..999) OPTIONAL,
 *   micros [1] IMPLICIT INTEGER (1..999) OPTIONAL
 * }
 *
 * </pre>
 */
public class Accuracy extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Universal class, constructed form, number 16: the SEQUENCE tag, byte 0x30.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Asn1Integer seconds;
    public Asn1Integer millis;
    public Asn1Integer micros;

    public Accuracy() {
        init();
    }

    public void init() {
        seconds = null;
        millis = null;
        micros = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // seconds is decoded with its own INTEGER tag, explicit true. millis and micros below are
        // decoded with explicit false from their context tags' lengths. Any field not present
        // stays null from init.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            seconds = new Asn1Integer();
            seconds.decode(buffer, true, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
            millis = new Asn1Integer();
            millis.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
            micros = new Asn1Integer();
            micros.decode(buffer, false, elemLen.value);
        }
        // Leftover content fails here rather than being skipped; for example, millis appearing
        // after micros.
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
        // Fields are added last-first because the buffer grows toward the front. With all three
        // null nothing is written and len stays 0. An explicit call then adds only the two header
        // bytes 30 00.
        if (micros != null) {
            int microsLen = micros.encode(buffer, false);
            len += microsLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, microsLen);
        }
        if (millis != null) {
            int millisLen = millis.encode(buffer, false);
            len += millisLen + buffer.encodeTagAndLength((short) 128, (short) 0, 0, millisLen);
        }
        if (seconds != null) {
            len += seconds.encode(buffer, true);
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
        if (seconds != null) {
            seconds.print(out, "seconds", level + 1);
        }
        if (millis != null) {
            millis.print(out, "millis", level + 1);
        }
        if (micros != null) {
            micros.print(out, "micros", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    /**
     * Equality compares the three fields pairwise, null equal only to null. hashCode hashes the
     * same three.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Accuracy)) {
            return false;
        }
        Accuracy that = (Accuracy) obj;
        return java.util.Objects.equals(seconds, that.seconds) && java.util.Objects.equals(millis, that.millis) && java.util.Objects.equals(micros, that.micros);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(seconds, millis, micros);
    }
}
