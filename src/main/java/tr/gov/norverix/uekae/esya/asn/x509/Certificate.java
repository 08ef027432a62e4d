/*
 * Holds a certificate's three parts, the to-be-signed body, the signature algorithm and the
 * signature bits, and converts them to and from BER/DER. decode requires the parts in that order
 * and rejects anything after them. encode writes them in reverse into a buffer that fills from its
 * end and then adds the SEQUENCE tag. The nested TBSCertificate and AlgorithmIdentifier types
 * handle their own fields, so this class only sequences and checks the three parts.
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
 * <p>Java source for the Certificate ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * Certificate ::= SEQUENCE {
 *   tbsCertificate TBSCertificate,
 *   signatureAlgorithm AlgorithmIdentifier,
 *   signature BIT STRING
 * }
 *
 * </pre>
 */
public class Certificate extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Universal constructed SEQUENCE tag wrapping the three parts.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public TBSCertificate tbsCertificate;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;

    public Certificate() {
        init();
    }

    public void init() {
        tbsCertificate = null;
        signatureAlgorithm = null;
        signature = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        // Resets all three parts so results from an earlier decode do not carry over.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // The body and the algorithm both carry the universal SEQUENCE tag, so only their position
        // tells them apart; the first SEQUENCE is always taken as the body.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            tbsCertificate = new TBSCertificate();
            tbsCertificate.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "tbsCertificate");
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "signatureAlgorithm");
        }
        // Universal primitive tag 3, BIT STRING, required as the third element.
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            signature = new Asn1BitString();
            signature.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "signature");
        }
        // Any element beyond the third is rejected.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // An indefinite-length certificate ends with an end-of-contents marker that must be
        // consumed here.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // The order is signature, then algorithm, then body, the reverse of the output, because
        // the buffer is filled from its end; any missing part stops encoding with an exception.
        if (signature != null) {
            len += signature.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("signature");
        }
        if (signatureAlgorithm != null) {
            len += signatureAlgorithm.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("signatureAlgorithm");
        }
        if (tbsCertificate != null) {
            len += tbsCertificate.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("tbsCertificate");
        }
        if (explicit) {
            // The tag and length go last and cover the summed length of all three encoded parts.
            len += buffer.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    @Override
    public void print(java.io.PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (tbsCertificate != null) {
            tbsCertificate.print(out, "tbsCertificate", level + 1);
        }
        if (signatureAlgorithm != null) {
            signatureAlgorithm.print(out, "signatureAlgorithm", level + 1);
        }
        if (signature != null) {
            signature.print(out, "signature", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Certificate)) {
            return false;
        }
        Certificate that = (Certificate) obj;
        return java.util.Objects.equals(tbsCertificate, that.tbsCertificate) && java.util.Objects.equals(signatureAlgorithm, that.signatureAlgorithm) && java.util.Objects.equals(signature, that.signature);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(tbsCertificate, signatureAlgorithm, signature);
    }
}
