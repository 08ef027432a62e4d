/*
 * A hash algorithm paired with a hash value as a BER SEQUENCE of two required fields: an
 * AlgorithmIdentifier, itself a SEQUENCE, then an OCTET STRING. decode requires both, in that
 * order, with nothing after them. encode writes the octet string first and the identifier second,
 * since the buffer fills backward, and adds the SEQUENCE header only when asked.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * <p>Java source for the MessageImprint ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * MessageImprint ::= SEQUENCE {
 *   hashAlgorithm AlgorithmIdentifier,
 *   hashedMessage OCTET STRING
 * }
 *
 * </pre>
 */
public class MessageImprint extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashedMessage;

    public MessageImprint() {
        init();
    }

    /**
     * decode calls this first, so a reused object starts with both fields empty.
     */
    public void init() {
        hashAlgorithm = null;
        hashedMessage = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Constructed universal tag 16, byte 0x30, marks the algorithm identifier; any other first
        // element throws as a missing hashAlgorithm. The nested decode gets explicit true, so it
        // matches that tag itself.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "hashAlgorithm");
        }
        // Universal tag 4, primitive, is OCTET STRING. It is decoded with its own tag and the
        // matched length.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            hashedMessage = new Asn1OctetString();
            hashedMessage.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "hashedMessage");
        }
        // A third element leaves the context unexpired and fails the decode.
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
        // A null field throws before any header is written. hashedMessage is checked first only
        // because it is encoded first.
        if (hashedMessage != null) {
            len += hashedMessage.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("hashedMessage");
        }
        if (hashAlgorithm != null) {
            len += hashAlgorithm.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("hashAlgorithm");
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
        if (hashAlgorithm != null) {
            hashAlgorithm.print(out, "hashAlgorithm", level + 1);
        }
        if (hashedMessage != null) {
            hashedMessage.print(out, "hashedMessage", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    /**
     * Equal when both fields match through Objects.equals. hashCode covers the same two fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MessageImprint)) {
            return false;
        }
        MessageImprint that = (MessageImprint) obj;
        return java.util.Objects.equals(hashAlgorithm, that.hashAlgorithm) && java.util.Objects.equals(hashedMessage, that.hashedMessage);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(hashAlgorithm, hashedMessage);
    }
}
