/*
 * Holds, decodes and encodes a SEQUENCE of an issuer Name followed by an integer serial number.
 * decode requires both, in that order, with nothing after them. encode requires both to be
 * non-null and writes the serial number first into the back-filled buffer, so the issuer comes
 * before it in the output. init clears both fields before each decode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * <p>Java source for the IssuerAndSerialNumber ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * IssuerAndSerialNumber ::= SEQUENCE {
 *   issuer Name,
 *   serialNumber CertificateSerialNumber
 * }
 *
 * </pre>
 */
public class IssuerAndSerialNumber extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Name issuer;
    public Asn1BigInteger serialNumber;

    public IssuerAndSerialNumber() {
        init();
    }

    /**
     * Sets both required fields directly, so an instance built this way can be encoded at once,
     * provided neither argument is null.
     */
    public IssuerAndSerialNumber(Name issuer_, Asn1BigInteger serialNumber_) {
        this.issuer = issuer_;
        this.serialNumber = serialNumber_;
    }

    public void init() {
        issuer = null;
        serialNumber = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // The issuer is not checked by tag here. The only test is that the sequence still has
        // content, and Name.decode, called with explicit true, reads and checks its own tag.
        // elemLen is not used for this component.
        if (!context.expired()) {
            issuer = new Name();
            issuer.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "issuer");
        }
        // Universal tag 2 is INTEGER. Any other tag, or an empty remainder, means the serial
        // number is missing.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "serialNumber");
        }
        // Content left after the serial number is an extra component and is reported as a
        // sequence-order error.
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
        // Writing serialNumber before issuer gives issuer-then-serial order in the output, because
        // the buffer fills from its end.
        if (serialNumber != null) {
            len += serialNumber.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("serialNumber");
        }
        if (issuer != null) {
            len += issuer.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("issuer");
        }
        // When explicit is false only the component bytes are counted, and the caller supplies the
        // tag.
        if (explicit) {
            len += buffer.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    @Override
    public void print(java.io.PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (issuer != null) {
            issuer.print(out, "issuer", level + 1);
        }
        if (serialNumber != null) {
            serialNumber.print(out, "serialNumber", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IssuerAndSerialNumber)) {
            return false;
        }
        IssuerAndSerialNumber that = (IssuerAndSerialNumber) obj;
        // Both fields are compared null-safely, and hashCode below hashes the same two fields, so
        // the two methods stay consistent.
        return java.util.Objects.equals(issuer, that.issuer) && java.util.Objects.equals(serialNumber, that.serialNumber);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(issuer, serialNumber);
    }
}
