/*
 * Holds, decodes and encodes an ESSCertIDv2 SEQUENCE made of an optional hash AlgorithmIdentifier,
 * a required hash as an OCTET STRING and an optional IssuerSerial. decode recognises the optional
 * parts only by their tag and position, and leaves absent ones null. No default algorithm object
 * is filled in when hashAlgorithm is absent. encode writes each non-null field in reverse order
 * and requires only certHash.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * <p>Java source for the ESSCertIDv2 ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * ESSCertIDv2 ::= SEQUENCE {
 *   hashAlgorithm AlgorithmIdentifier DEFAULT {algorithm id-sha256},
 *   certHash Hash,
 *   issuerSerial IssuerSerial OPTIONAL
 * }
 *
 * </pre>
 */
public class ESSCertIDv2 extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    /**
     * Null means the component was absent on input and is left out on output. The declared default
     * is never stored in this field.
     */
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString certHash;
    public IssuerSerial issuerSerial;

    public ESSCertIDv2() {
        init();
    }

    public void init() {
        hashAlgorithm = null;
        certHash = null;
        issuerSerial = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // hashAlgorithm and issuerSerial both begin with the SEQUENCE tag, so position decides
        // which is which. A SEQUENCE before the octet string is taken as hashAlgorithm, and one
        // after it as issuerSerial.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(buffer, true, elemLen.value);
        }
        // certHash must come next. For example, input of SEQUENCE, SEQUENCE, OCTET STRING fails
        // here, because the second SEQUENCE is not an octet string.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            certHash = new Asn1OctetString();
            certHash.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "certHash");
        }
        // This is reached only after certHash, so a SEQUENCE here can only be issuerSerial.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            issuerSerial = new IssuerSerial();
            issuerSerial.decode(buffer, true, elemLen.value);
        }
        // Any further element, such as a second IssuerSerial, is left unread and rejected here.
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
        // Optional fields are written only when set. Writing issuerSerial, then certHash, then
        // hashAlgorithm into the back-filled buffer produces definition order in the output.
        if (issuerSerial != null) {
            len += issuerSerial.encode(buffer, true);
        }
        if (certHash != null) {
            len += certHash.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("certHash");
        }
        // hashAlgorithm is written whenever it is non-null, whichever algorithm it names.
        if (hashAlgorithm != null) {
            len += hashAlgorithm.encode(buffer, true);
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
        if (certHash != null) {
            certHash.print(out, "certHash", level + 1);
        }
        if (issuerSerial != null) {
            issuerSerial.print(out, "issuerSerial", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ESSCertIDv2)) {
            return false;
        }
        ESSCertIDv2 that = (ESSCertIDv2) obj;
        // All three fields are compared null-safely. An absent hashAlgorithm never equals a
        // present one.
        return java.util.Objects.equals(hashAlgorithm, that.hashAlgorithm) && java.util.Objects.equals(certHash, that.certHash) && java.util.Objects.equals(issuerSerial, that.issuerSerial);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(hashAlgorithm, certHash, issuerSerial);
    }
}
