/*
 * Holds a field type object identifier and its parameters, whose form the identifier decides, and
 * converts them to and from BER. decode requires the identifier first, then takes the next
 * element, whatever its tag, as the open-typed parameters. encode writes parameters before
 * fieldType because the buffer fills from its end. Both components are required in both
 * directions.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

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
 * <p>Java source for the FieldID ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * FieldID ::= SEQUENCE {
 *   fieldType OBJECT IDENTIFIER,
 *   parameters ANY DEFINED BY fieldType
 * }
 *
 * </pre>
 */
public class FieldID extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * The universal constructed SEQUENCE tag, the same as in Curve.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Asn1ObjectIdentifier fieldType;
    public Asn1OpenType parameters;

    public FieldID() {
        init();
    }

    /**
     * Neither argument is checked; a null one fails only at encode.
     */
    public FieldID(Asn1ObjectIdentifier fieldType_, Asn1OpenType parameters_) {
        this.fieldType = fieldType_;
        this.parameters = parameters_;
    }

    public void init() {
        fieldType = null;
        parameters = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        // Clears both fields so that an earlier decode's values never survive into this one.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Universal tag 6 is OBJECT IDENTIFIER.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            fieldType = new Asn1ObjectIdentifier();
            fieldType.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "fieldType");
        }
        // An open type can carry any tag, so the only test is whether the sequence has bytes left;
        // with explicit set, the length is read from the element itself and the 0 is ignored.
        if (!context.expired()) {
            parameters = new Asn1OpenType();
            parameters.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "parameters");
        }
        // A second element after the parameters is an error.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // Consumes the end-of-contents marker of an indefinite-length encoding.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // The order is reversed again: the buffer is filled from its end, so parameters is written
        // first in order to land after fieldType.
        if (parameters != null) {
            len += parameters.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("parameters");
        }
        if (fieldType != null) {
            len += fieldType.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("fieldType");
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
        if (fieldType != null) {
            fieldType.print(out, "fieldType", level + 1);
        }
        if (parameters != null) {
            parameters.print(out, "parameters", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FieldID)) {
            return false;
        }
        FieldID that = (FieldID) obj;
        // Both sides compare through Objects.equals, so null components count as equal.
        return java.util.Objects.equals(fieldType, that.fieldType) && java.util.Objects.equals(parameters, that.parameters);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(fieldType, parameters);
    }
}
