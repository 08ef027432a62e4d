/*
 * Carries an object identifier and a block of discretionary octets inside a constructed SEQUENCE
 * under an application tag, and both fields are required. decode clears the fields, reads oid with
 * its own universal tag, then reads discretionaryData under [APPLICATION 19] in place of the OCTET
 * STRING tag, and rejects anything after them. encode writes the same pair in reverse order
 * because the buffer fills from the end. The two-argument constructor sets the fields without
 * init, and print, equals and hashCode read only these two fields.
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
 * <p>Java source for the Chat ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * Chat ::= [APPLICATION 76] IMPLICIT SEQUENCE {
 *   oid OBJECT IDENTIFIER,
 *   discretionaryData [APPLICATION 19] IMPLICIT OCTET STRING
 * }
 *
 * </pre>
 */
public class Chat extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Application class (64), constructed (32), number 76; above 30, so the identifier takes two
     * octets.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 76);
    public Asn1ObjectIdentifier oid;
    public Asn1OctetString discretionaryData;

    public Chat() {
        init();
    }

    /**
     * Keeps the given references as they are; encode throws later if either one is null.
     */
    public Chat(Asn1ObjectIdentifier oid_, Asn1OctetString discretionaryData_) {
        this.oid = oid_;
        this.discretionaryData = discretionaryData_;
    }

    /**
     * decode calls this before reading, so no field from an earlier decode survives into the new
     * one.
     */
    public void init() {
        oid = null;
        discretionaryData = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Universal OBJECT IDENTIFIER tag. Unlike the next field, this passes false and decodes
        // oid with explicit true, so the oid decode reads that tag itself.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            oid = new Asn1ObjectIdentifier();
            oid.decode(buffer, true, elemLen.value);
        } else {
            // oid must come first; a sequence that opens with any other tag fails here.
            throw new Asn1MissingRequiredException(buffer, "oid");
        }
        // [APPLICATION 19], primitive; the octets are decoded implicitly with the matched length,
        // so no OCTET STRING tag is expected inside.
        if (context.matchElemTag((short) 64, (short) 0, 19, elemLen, true)) {
            discretionaryData = new Asn1OctetString();
            discretionaryData.decode(buffer, false, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "discretionaryData");
        }
        // Octets left over after discretionaryData mean an extra or misplaced element.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // Only an indefinite outer length has an end-of-contents marker to consume.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Written first because the buffer fills backwards, so it ends up after oid in the output.
        // Example: 2 discretionary octets give discretionaryDataLen 2, and tag 0x53 with a
        // one-octet length adds 2, so len becomes 4.
        if (discretionaryData != null) {
            int discretionaryDataLen = discretionaryData.encode(buffer, false);
            len += discretionaryDataLen + buffer.encodeTagAndLength((short) 64, (short) 0, 19, discretionaryDataLen);
        } else {
            throw new Asn1MissingRequiredException("discretionaryData");
        }
        if (oid != null) {
            // oid writes its own universal tag and length, so no wrapper is added here.
            len += oid.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("oid");
        }
        if (explicit) {
            // Two identifier octets plus the length of everything written so far; with explicit
            // false the caller supplies the outer tag.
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
        if (discretionaryData != null) {
            discretionaryData.print(out, "discretionaryData", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Chat)) {
            return false;
        }
        Chat that = (Chat) obj;
        // Objects.equals counts two null fields as equal and otherwise uses each field's own
        // equals.
        return java.util.Objects.equals(oid, that.oid) && java.util.Objects.equals(discretionaryData, that.discretionaryData);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(oid, discretionaryData);
    }
}
