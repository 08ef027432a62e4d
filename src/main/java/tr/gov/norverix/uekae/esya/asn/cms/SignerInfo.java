/*
 * Maps one signer's record between BER and seven public fields: version, signer identifier, digest
 * algorithm, optional signed attributes under [0], signature algorithm, signature octets and
 * optional unsigned attributes under [1]. decode consumes them in declared order from one decode
 * context and fails on the first required member it cannot match. encode writes them back last to
 * first, wrapping the two optional attribute sets in their implicit context tags. init runs at the
 * start of decode, so no field keeps a value from a previous decode.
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
 * <p>Java source for the SignerInfo ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * SignerInfo ::= SEQUENCE {
 *   version CMSVersion,
 *   sid SignerIdentifier,
 *   digestAlgorithm DigestAlgorithmIdentifier,
 *   signedAttrs [0] IMPLICIT SignedAttributes OPTIONAL,
 *   signatureAlgorithm SignatureAlgorithmIdentifier,
 *   signature SignatureValue,
 *   unsignedAttrs [1] IMPLICIT UnsignedAttributes OPTIONAL
 * }
 *
 * </pre>
 */
public class SignerInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public CMSVersion version;
    public SignerIdentifier sid;
    public AlgorithmIdentifier digestAlgorithm;
    public Attributes signedAttrs;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1OctetString signature;
    public Attributes unsignedAttrs;

    public SignerInfo() {
        init();
    }

    public void init() {
        version = null;
        sid = null;
        digestAlgorithm = null;
        signedAttrs = null;
        signatureAlgorithm = null;
        signature = null;
        unsignedAttrs = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // The outer SEQUENCE tag is read here only when explicit is true; otherwise implicitLength
        // is the content length the caller already knows.
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new CMSVersion();
            version.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "version");
        }
        // The signer identifier is a CHOICE with no tag of its own, so no tag is matched here. Any
        // remaining element is handed to SignerIdentifier.decode, which picks the alternative by
        // peeking at the tag or throws if neither fits.
        if (!context.expired()) {
            sid = new SignerIdentifier();
            sid.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "sid");
        }
        // Both algorithm identifiers carry the SEQUENCE tag. The optional [0] attribute set tried
        // between them is what separates the digest algorithm from the signature algorithm.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "digestAlgorithm");
        }
        // The true argument consumes the constructed [0] tag and length, so the attributes are
        // decoded implicitly with elemLen; when the set is absent, the field stays null.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            signedAttrs = new Attributes();
            signedAttrs.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "signatureAlgorithm");
        }
        // Universal tag 4, OCTET STRING.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            signature = new Asn1OctetString();
            signature.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "signature");
        }
        // The [1] attribute set may only appear last; anything after it fails the check below.
        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            unsignedAttrs = new Attributes();
            unsignedAttrs.decode(buffer, false, elemLen.value);
        }
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // Indefinite-length content ends with an end-of-contents marker, which must be matched so
        // the buffer is left just past this structure.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Writing starts with the last member because the buffer is filled from the end. Each
        // optional attribute set is encoded without its own tag and then wrapped in its context
        // tag. For example, a 50-byte signed attribute set gets [0] with length 50 in front of it,
        // and len grows by the contents plus those tag-and-length bytes.
        if (unsignedAttrs != null) {
            int unsignedAttrsLen = unsignedAttrs.encode(buffer, false);
            len += unsignedAttrsLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, unsignedAttrsLen);
        }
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
        if (signedAttrs != null) {
            int signedAttrsLen = signedAttrs.encode(buffer, false);
            len += signedAttrsLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, signedAttrsLen);
        }
        if (digestAlgorithm != null) {
            len += digestAlgorithm.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("digestAlgorithm");
        }
        // The choice does not use the explicit flag: the issuer-and-serial form writes its own
        // SEQUENCE tag, and the key-identifier form writes its [0] tag.
        if (sid != null) {
            len += sid.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("sid");
        }
        if (version != null) {
            len += version.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("version");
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
        if (version != null) {
            version.print(out, "version", level + 1);
        }
        if (sid != null) {
            sid.print(out, "sid", level + 1);
        }
        if (digestAlgorithm != null) {
            digestAlgorithm.print(out, "digestAlgorithm", level + 1);
        }
        if (signedAttrs != null) {
            signedAttrs.print(out, "signedAttrs", level + 1);
        }
        if (signatureAlgorithm != null) {
            signatureAlgorithm.print(out, "signatureAlgorithm", level + 1);
        }
        if (signature != null) {
            signature.print(out, "signature", level + 1);
        }
        if (unsignedAttrs != null) {
            unsignedAttrs.print(out, "unsignedAttrs", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SignerInfo)) {
            return false;
        }
        SignerInfo that = (SignerInfo) obj;
        return java.util.Objects.equals(version, that.version) && java.util.Objects.equals(sid, that.sid) && java.util.Objects.equals(digestAlgorithm, that.digestAlgorithm) && java.util.Objects.equals(signedAttrs, that.signedAttrs) && java.util.Objects.equals(signatureAlgorithm, that.signatureAlgorithm) && java.util.Objects.equals(signature, that.signature) && java.util.Objects.equals(unsignedAttrs, that.unsignedAttrs);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(version, sid, digestAlgorithm, signedAttrs, signatureAlgorithm, signature, unsignedAttrs);
    }
}
