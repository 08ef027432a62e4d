/*
 * Converts a signing-certificate structure between BER and two fields: a required sequence of
 * certificate identifiers and an optional policies member taken as an open type. decode requires
 * the certificate sequence first, treats the single element after it as the policies and refuses
 * anything beyond that. encode writes policies before certs because the buffer is filled from the
 * end, and adds the outer SEQUENCE tag only when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the SigningCertificate ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * SigningCertificate ::= SEQUENCE {
 *   certs SEQUENCE OF ESSCertID,
 *   policies SEQUENCE OF PolicyInformation OPTIONAL  -- kept whole
 * }
 *
 * </pre>
 */
public class SigningCertificate extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public _SeqOfESSCertID certs;
    public Asn1OpenType policies;

    public SigningCertificate() {
        init();
    }

    public void init() {
        certs = null;
        policies = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Advance false leaves the SEQUENCE tag for the certs decode to read. If the first element
        // has any other tag, the required member is reported missing.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            certs = new _SeqOfESSCertID();
            certs.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "certs");
        }
        // The policies member is not tag-checked: any element after certs is taken whole, with the
        // open type reading its own tag and length.
        if (!context.expired()) {
            policies = new Asn1OpenType();
            policies.decode(buffer, true, 0);
        }
        // More than one element after certs breaks the two-member layout.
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
        // policies is optional; when it is null nothing is written, and len counts certs only,
        // plus the outer tag and length when explicit is true.
        if (policies != null) {
            len += policies.encode(buffer, true);
        }
        if (certs != null) {
            len += certs.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("certs");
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
        if (certs != null) {
            certs.print(out, "certs", level + 1);
        }
        if (policies != null) {
            policies.print(out, "policies", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SigningCertificate)) {
            return false;
        }
        SigningCertificate that = (SigningCertificate) obj;
        return java.util.Objects.equals(certs, that.certs) && java.util.Objects.equals(policies, that.policies);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(certs, policies);
    }
}
