/*
 * Holds, decodes and encodes a SEQUENCE that pairs an AlgorithmIdentifier with digest octets.
 * decode requires both components in that order and rejects anything after them. encode requires
 * both fields to be non-null, writes them in reverse order, then adds the SEQUENCE header if
 * asked. init clears both fields at the start of every decode, so a decode that fails partway
 * leaves only what this attempt managed to read.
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
 * <p>Java source for the DigestInfo ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * DigestInfo ::= SEQUENCE {
 *   digestAlgorithm AlgorithmIdentifier,
 *   digest OCTET STRING
 * }
 *
 * </pre>
 */
public class DigestInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public AlgorithmIdentifier digestAlgorithm;
    public Asn1OctetString digest;

    public DigestInfo() {
        init();
    }

    public void init() {
        digestAlgorithm = null;
        digest = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // The SEQUENCE tag is only tested here. decode is then called with explicit true, so
        // AlgorithmIdentifier reads and checks the tag itself.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "digestAlgorithm");
        }
        // Universal tag 4 is OCTET STRING. If it is missing, decoding throws even though the
        // algorithm was already read.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            digest = new Asn1OctetString();
            digest.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "digest");
        }
        // Content left in the sequence after the digest means an extra or misplaced component, and
        // it is reported as a sequence-order error.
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
        // Components are written last to first because the buffer is filled back to front, so
        // digest is checked and written before digestAlgorithm.
        if (digest != null) {
            len += digest.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("digest");
        }
        if (digestAlgorithm != null) {
            len += digestAlgorithm.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("digestAlgorithm");
        }
        // When explicit is false the caller writes the outer tag, and the returned count covers
        // only the two components.
        if (explicit) {
            len += buffer.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    @Override
    public void print(java.io.PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (digestAlgorithm != null) {
            digestAlgorithm.print(out, "digestAlgorithm", level + 1);
        }
        if (digest != null) {
            digest.print(out, "digest", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DigestInfo)) {
            return false;
        }
        DigestInfo that = (DigestInfo) obj;
        // Objects.equals tolerates null fields, so two freshly constructed empty instances compare
        // equal.
        return java.util.Objects.equals(digestAlgorithm, that.digestAlgorithm) && java.util.Objects.equals(digest, that.digest);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(digestAlgorithm, digest);
    }

    /**
     * Wraps the raw digest bytes in an Asn1OctetString and stores the algorithm reference as
     * given. Both fields are then set, so the instance can be encoded as long as neither argument
     * is null.
     */
    public DigestInfo(AlgorithmIdentifier digestAlgorithm_, byte[] digest_) {
        this.digestAlgorithm = digestAlgorithm_;
        this.digest = new Asn1OctetString(digest_);
    }
}
