/*
 * Decodes, encodes, prints and compares a SEQUENCE with one required field, crls, which holds a
 * CRLListID_crls. decode resets the field through init, reads it, and rejects anything left over.
 * encode refuses to run while crls is null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * <p>Java source for the CRLListID ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * CRLListID ::= SEQUENCE {
 *   crls SEQUENCE OF CrlValidatedID
 * }
 *
 * </pre>
 */
public class CRLListID extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Universal class 0, constructed 32, tag 16: the SEQUENCE tag of the outer wrapper.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public CRLListID_crls crls;

    public CRLListID() {
        init();
    }

    /**
     * Both the constructor and decode call this, so a failed decode leaves crls null rather than
     * holding a previous value.
     */
    public void init() {
        crls = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // A non-explicit call means the tag is already consumed and implicitLength gives the
        // content length.
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Empty content means the required crls field is absent, which raises a missing-required
        // error. Otherwise the inner sequence is decoded with its own tag.
        if (!context.expired()) {
            crls = new CRLListID_crls();
            crls.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "crls");
        }
        // Any bytes left after crls are not part of the definition, so they are reported as a
        // sequence-order error.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // With indefinite length, the end-of-contents marker closing the sequence is consumed.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // A null crls cannot be encoded, so it raises the missing-required error before any header
        // is written.
        if (crls != null) {
            len += crls.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("crls");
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
        if (crls != null) {
            crls.print(out, "crls", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CRLListID)) {
            return false;
        }
        CRLListID that = (CRLListID) obj;
        return java.util.Objects.equals(crls, that.crls);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(crls);
    }
}
