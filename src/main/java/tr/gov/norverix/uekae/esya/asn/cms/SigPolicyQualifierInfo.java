/*
 * Converts a policy qualifier, an object identifier followed by one value of any type, between BER
 * and two public fields. decode reads the identifier by its universal tag 6 and then takes the
 * whole next element, whatever its tag, as an open type. encode writes the two members back in
 * reverse order because the buffer is filled from the end. Both members are required in each
 * direction, and init clears them at the start of every decode so no value carries over from an
 * earlier call.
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
 * <p>Java source for the SigPolicyQualifierInfo ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * SigPolicyQualifierInfo ::= SEQUENCE {
 *   sigPolicyQualifierId OBJECT IDENTIFIER,
 *   sigQualifier ANY DEFINED BY sigPolicyQualifierId
 * }
 *
 * </pre>
 */
public class SigPolicyQualifierInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Universal class, constructed form, tag number 16: the SEQUENCE tag, matched on decode and
     * written on encode when explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Asn1ObjectIdentifier sigPolicyQualifierId;
    public Asn1OpenType sigQualifier;

    public SigPolicyQualifierInfo() {
        init();
    }

    public void init() {
        sigPolicyQualifierId = null;
        sigQualifier = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // With explicit set, the SEQUENCE tag is read here and its length is used; otherwise the
        // caller has already consumed the tag and passes the length in. An indefinite length comes
        // back as INDEFLEN and is closed by the end-of-contents match at the bottom.
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // The last argument false leaves the identifier's tag in the buffer, so the decode call
        // below matches it again itself.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            sigPolicyQualifierId = new Asn1ObjectIdentifier();
            sigPolicyQualifierId.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "sigPolicyQualifierId");
        }
        // No tag check is made here: any element left in the sequence becomes the qualifier, and
        // an empty remainder means the required member is absent.
        if (!context.expired()) {
            sigQualifier = new Asn1OpenType();
            sigQualifier.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "sigQualifier");
        }
        // A third element makes the sequence too long for this type and is refused.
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
        // The qualifier goes in before the identifier because the buffer grows toward the front.
        // The returned len is the sum of both members, plus the outer tag and length when explicit
        // is true.
        if (sigQualifier != null) {
            len += sigQualifier.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("sigQualifier");
        }
        if (sigPolicyQualifierId != null) {
            len += sigPolicyQualifierId.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("sigPolicyQualifierId");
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
        if (sigPolicyQualifierId != null) {
            sigPolicyQualifierId.print(out, "sigPolicyQualifierId", level + 1);
        }
        if (sigQualifier != null) {
            sigQualifier.print(out, "sigQualifier", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SigPolicyQualifierInfo)) {
            return false;
        }
        SigPolicyQualifierInfo that = (SigPolicyQualifierInfo) obj;
        return java.util.Objects.equals(sigPolicyQualifierId, that.sigPolicyQualifierId) && java.util.Objects.equals(sigQualifier, that.sigQualifier);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(sigPolicyQualifierId, sigQualifier);
    }
}
