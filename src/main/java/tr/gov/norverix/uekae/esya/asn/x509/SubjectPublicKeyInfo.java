/*
 * Converts a two-field SEQUENCE, an AlgorithmIdentifier followed by a BIT STRING, between BER
 * bytes and public fields. decode clears both fields, then requires each field in order by
 * matching its tag through a decode context. It throws Asn1MissingRequiredException when a field
 * is absent, and Asn1SeqOrderException when bytes remain after the second field. encode writes the
 * fields in reverse order into a back-to-front buffer, refuses a null field, and returns the byte
 * count it added. equals and hashCode both cover the two fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the SubjectPublicKeyInfo ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * SubjectPublicKeyInfo ::= SEQUENCE {
 *   algorithm AlgorithmIdentifier,
 *   subjectPublicKey BIT STRING
 * }
 *
 * </pre>
 */
public class SubjectPublicKeyInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public AlgorithmIdentifier algorithm;
    public Asn1BitString subjectPublicKey;

    public SubjectPublicKeyInfo() {
        init();
    }

    public void init() {
        algorithm = null;
        subjectPublicKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        // Clearing first means fields from an earlier decode of this same object do not survive
        // into this one.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Universal constructed tag 16 marks the AlgorithmIdentifier SEQUENCE; any other tag here
        // means the required field is missing.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            algorithm = new AlgorithmIdentifier();
            algorithm.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "algorithm");
        }
        // Universal primitive tag 3 is the BIT STRING identifier.
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            subjectPublicKey = new Asn1BitString();
            subjectPublicKey.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "subjectPublicKey");
        }
        // Any element left after the key bits is refused, so an extended SEQUENCE fails rather
        // than being read in part.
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
        // subjectPublicKey is written first because the buffer fills from the end, and in the
        // output it follows algorithm. Example: a 10-byte BIT STRING and a 15-byte
        // AlgorithmIdentifier give len 25; the outer tag and one-byte length add 2 more, so 27 is
        // returned.
        if (subjectPublicKey != null) {
            len += subjectPublicKey.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("subjectPublicKey");
        }
        if (algorithm != null) {
            len += algorithm.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("algorithm");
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
        if (algorithm != null) {
            algorithm.print(out, "algorithm", level + 1);
        }
        if (subjectPublicKey != null) {
            subjectPublicKey.print(out, "subjectPublicKey", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SubjectPublicKeyInfo)) {
            return false;
        }
        SubjectPublicKeyInfo that = (SubjectPublicKeyInfo) obj;
        return java.util.Objects.equals(algorithm, that.algorithm) && java.util.Objects.equals(subjectPublicKey, that.subjectPublicKey);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(algorithm, subjectPublicKey);
    }
}
