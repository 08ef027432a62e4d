/*
 * Holds an elliptic-curve public key record as a BER sequence under application tag 73. The record
 * has one required object identifier, then up to seven octet strings, each under its own context
 * tag from [1] to [7]. decode reads the elements strictly in tag order inside the outer length.
 * encode writes them in reverse, from f back to oid, then adds the outer header. init is the
 * shared reset, so absent fields stay null.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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
 * <p>Java source for the ElcPuK ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * ElcPuK ::= [APPLICATION 73] IMPLICIT SEQUENCE {
 *   oid OBJECT IDENTIFIER,
 *   p [1] IMPLICIT OCTET STRING OPTIONAL,  -- prime modulus
 *   a [2] IMPLICIT OCTET STRING OPTIONAL,  -- first coefficient
 *   b [3] IMPLICIT OCTET STRING OPTIONAL,  -- second coefficient
 *   g [4] IMPLICIT OCTET STRING OPTIONAL,  -- base point
 *   r [5] IMPLICIT OCTET STRING OPTIONAL,  -- order of the base point
 *   y [6] IMPLICIT OCTET STRING OPTIONAL,  -- public point
 *   f [7] IMPLICIT OCTET STRING OPTIONAL   -- cofactor
 * }
 *
 * </pre>
 */
public class ElcPuK extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Class 64 is APPLICATION and form 32 is constructed. Because 73 is above 30, BER uses the
     * high-number form: first byte 0x40 | 0x20 | 0x1F = 0x7F, then 0x49 for 73.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);
    /**
     * Required: decode throws unless the first element has universal tag 6, OBJECT IDENTIFIER, and
     * encode throws when this field is null.
     */
    public Asn1ObjectIdentifier oid;
    public Asn1OctetString p;
    public Asn1OctetString a;
    public Asn1OctetString b;
    public Asn1OctetString g;
    public Asn1OctetString r;
    public Asn1OctetString y;
    public Asn1OctetString f;

    public ElcPuK() {
        init();
    }

    /**
     * decode calls this before reading, so values from an earlier decode of the same object never
     * survive into a message that lacks them.
     */
    public void init() {
        oid = null;
        p = null;
        a = null;
        b = null;
        g = null;
        r = null;
        y = null;
        f = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // With explicit set, the application tag is matched here and its length is read from the
        // buffer. Otherwise the caller has already consumed the tag and passes the length in,
        // possibly INDEFLEN.
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            oid = new Asn1ObjectIdentifier();
            oid.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "oid");
        }
        // Each optional field is tried once, in ascending tag order, against the next element
        // only. Context class 128, primitive, number 1 is the byte 0x81. The tag is implicit, so
        // the octet string is decoded without its own tag, using the matched length.
        if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
            p = new Asn1OctetString();
            p.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
            a = new Asn1OctetString();
            a.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 3, elemLen, true)) {
            b = new Asn1OctetString();
            b.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 4, elemLen, true)) {
            g = new Asn1OctetString();
            g.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 5, elemLen, true)) {
            r = new Asn1OctetString();
            r.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 6, elemLen, true)) {
            y = new Asn1OctetString();
            y.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 0, 7, elemLen, true)) {
            f = new Asn1OctetString();
            f.decode(buffer, false, elemLen.value);
        }
        // Unread content fails here. For example, content [3] then [1] decodes b and then meets
        // [1] while only [4] to [7] remain to be tried, so the context is not expired.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // The buffer fills from the end toward the start. That is why fields go in reverse wire
        // order and each header is written after the content whose length it states.
        int len = 0;
        if (f != null) {
            int fLen = f.encode(buffer, false);
            // The content is wrapped in context tag [7] and len adds both parts. For a one-byte
            // value, 1 content byte plus the header 0x87 0x01 gives 3.
            len += fLen + buffer.encodeTagAndLength((short) 128, (short) 0, 7, fLen);
        }
        if (y != null) {
            int yLen = y.encode(buffer, false);
            len += yLen + buffer.encodeTagAndLength((short) 128, (short) 0, 6, yLen);
        }
        if (r != null) {
            int rLen = r.encode(buffer, false);
            len += rLen + buffer.encodeTagAndLength((short) 128, (short) 0, 5, rLen);
        }
        if (g != null) {
            int gLen = g.encode(buffer, false);
            len += gLen + buffer.encodeTagAndLength((short) 128, (short) 0, 4, gLen);
        }
        if (b != null) {
            int bLen = b.encode(buffer, false);
            len += bLen + buffer.encodeTagAndLength((short) 128, (short) 0, 3, bLen);
        }
        if (a != null) {
            int aLen = a.encode(buffer, false);
            len += aLen + buffer.encodeTagAndLength((short) 128, (short) 0, 2, aLen);
        }
        if (p != null) {
            int pLen = p.encode(buffer, false);
            len += pLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, pLen);
        }
        if (oid != null) {
            len += oid.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("oid");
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
        if (oid != null) {
            oid.print(out, "oid", level + 1);
        }
        if (p != null) {
            p.print(out, "p", level + 1);
        }
        if (a != null) {
            a.print(out, "a", level + 1);
        }
        if (b != null) {
            b.print(out, "b", level + 1);
        }
        if (g != null) {
            g.print(out, "g", level + 1);
        }
        if (r != null) {
            r.print(out, "r", level + 1);
        }
        if (y != null) {
            y.print(out, "y", level + 1);
        }
        if (f != null) {
            f.print(out, "f", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    /**
     * Equal only when all eight fields match pairwise through Objects.equals, null matching only
     * null. hashCode uses the same eight fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ElcPuK)) {
            return false;
        }
        ElcPuK that = (ElcPuK) obj;
        return java.util.Objects.equals(oid, that.oid) && java.util.Objects.equals(p, that.p) && java.util.Objects.equals(a, that.a) && java.util.Objects.equals(b, that.b) && java.util.Objects.equals(g, that.g) && java.util.Objects.equals(r, that.r) && java.util.Objects.equals(y, that.y) && java.util.Objects.equals(f, that.f);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(oid, p, a, b, g, r, y, f);
    }
}
