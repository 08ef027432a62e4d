/*
 * Holds the a and b field elements and the optional seed of an elliptic curve, and converts them
 * to and from BER through the ASN.1 runtime. decode reads the components front to back: it
 * requires a, then b, and takes a seed only if a BIT STRING follows. encode writes them back to
 * front, because the encode buffer fills from its end. Both throw when a required component is
 * missing, and equals and hashCode compare all three components.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the Curve ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * Curve ::= SEQUENCE {
 *   a FieldElement,
 *   b FieldElement,
 *   seed BIT STRING OPTIONAL
 * }
 *
 * </pre>
 */
public class Curve extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Universal class, constructed, number 16: the SEQUENCE tag.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Asn1OctetString a;
    public Asn1OctetString b;
    public Asn1BitString seed;

    public Curve() {
        init();
    }

    /**
     * Leaves seed null, so encode omits it.
     */
    public Curve(Asn1OctetString a_, Asn1OctetString b_) {
        this.a = a_;
        this.b = b_;
    }

    public Curve(Asn1OctetString a_, Asn1OctetString b_, Asn1BitString seed_) {
        this.a = a_;
        this.b = b_;
        this.seed = seed_;
    }

    public void init() {
        a = null;
        b = null;
        seed = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        // Clears every component first, so a reused object never keeps a seed from an earlier
        // decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Universal tag 4 is OCTET STRING; the 3 used below is BIT STRING.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            a = new Asn1OctetString();
            a.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "a");
        }
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            b = new Asn1OctetString();
            b.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "b");
        }
        // When no BIT STRING comes next, seed simply stays null.
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            seed = new Asn1BitString();
            seed.decode(buffer, true, elemLen.value);
        }
        // Any bytes left in the sequence after the optional seed mean an unexpected element.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // An indefinite-length sequence ends with an end-of-contents marker, which must be
        // consumed here.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Components are written in reverse, seed first, because the buffer is filled from its
        // end; len sums the bytes written so that the outer length can follow.
        if (seed != null) {
            len += seed.encode(buffer, true);
        }
        if (b != null) {
            len += b.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("b");
        }
        if (a != null) {
            len += a.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("a");
        }
        // With explicit false the caller writes its own tag, as for an implicitly tagged field.
        if (explicit) {
            len += buffer.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    @Override
    public void print(java.io.PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (a != null) {
            a.print(out, "a", level + 1);
        }
        if (b != null) {
            b.print(out, "b", level + 1);
        }
        if (seed != null) {
            seed.print(out, "seed", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Curve)) {
            return false;
        }
        Curve that = (Curve) obj;
        // Fields compare through Objects.equals, so two absent seeds count as equal.
        return java.util.Objects.equals(a, that.a) && java.util.Objects.equals(b, that.b) && java.util.Objects.equals(seed, that.seed);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(a, b, seed);
    }
}
