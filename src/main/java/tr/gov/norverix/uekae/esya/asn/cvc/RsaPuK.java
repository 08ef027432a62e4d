/*
 * Holds an RSA public key as two required octet strings, modulus then exponent, inside a
 * constructed SEQUENCE under an application tag. decode clears both fields, then requires context
 * tags [1] and [2] in that order and nothing after them. encode writes exponent before modulus
 * because the buffer fills backwards, and throws if either field is null. print, equals and
 * hashCode read only the same two fields.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the RsaPuK ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * RsaPuK ::= [APPLICATION 73] IMPLICIT SEQUENCE {
 *   modulus [1] IMPLICIT OCTET STRING,
 *   exponent [2] IMPLICIT OCTET STRING
 * }
 *
 * </pre>
 */
public class RsaPuK extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Application class (64), constructed (32), number 73; above 30, so the identifier takes two
     * octets.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);
    public Asn1OctetString modulus;
    public Asn1OctetString exponent;

    public RsaPuK() {
        init();
    }

    /**
     * decode calls this first so that no field from an earlier decode survives into the new one.
     */
    public void init() {
        modulus = null;
        exponent = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Context class (128), primitive, number 1; elemLen receives the contents length, which
        // the implicit decode of modulus then uses.
        if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
            modulus = new Asn1OctetString();
            modulus.decode(buffer, false, elemLen.value);
        } else {
            // The order is fixed: if the first element is not [1], decode fails here even if [1]
            // appears later.
            throw new Asn1MissingRequiredException(buffer, "modulus");
        }
        // Context class, primitive, number 2; the exponent must follow the modulus directly.
        if (context.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
            exponent = new Asn1OctetString();
            exponent.decode(buffer, false, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "exponent");
        }
        // Octets left over after the exponent mean an extra or misplaced element, so the sequence
        // is rejected.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // Only an indefinite outer length has an end-of-contents marker left to consume.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Written first because the buffer fills backwards, so the modulus ends up in front of it
        // in the output. Each field is written without an OCTET STRING tag, and its context tag
        // and length go in front.
        if (exponent != null) {
            int exponentLen = exponent.encode(buffer, false);
            // Example: a 3-octet exponent gives exponentLen 3, and tag 0x82 with length 3 adds 2,
            // so len grows by 5.
            len += exponentLen + buffer.encodeTagAndLength((short) 128, (short) 0, 2, exponentLen);
        } else {
            throw new Asn1MissingRequiredException("exponent");
        }
        if (modulus != null) {
            int modulusLen = modulus.encode(buffer, false);
            // Example: a 256-octet modulus needs the three-octet length 0x82 0x01 0x00 after tag
            // 0x81, so len grows by 256 + 1 + 3 = 260.
            len += modulusLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, modulusLen);
        } else {
            throw new Asn1MissingRequiredException("modulus");
        }
        // The outer tag goes in only when explicit; an implicit use leaves it to the caller.
        if (explicit) {
            len += buffer.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    @Override
    public void print(java.io.PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (modulus != null) {
            modulus.print(out, "modulus", level + 1);
        }
        if (exponent != null) {
            exponent.print(out, "exponent", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RsaPuK)) {
            return false;
        }
        RsaPuK that = (RsaPuK) obj;
        // Objects.equals treats two null fields as equal and otherwise uses the octet strings' own
        // equals.
        return java.util.Objects.equals(modulus, that.modulus) && java.util.Objects.equals(exponent, that.exponent);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(modulus, exponent);
    }
}
