/*
 * Maps a signed-data structure between BER bytes and six public fields: a version, two sets, an
 * encapsulated content, two optional implicitly tagged collections and the signer set. decode
 * walks the members strictly in declared order and tries each optional one once, at its position.
 * encode writes the members last to first into a buffer that grows toward the front, then prepends
 * the SEQUENCE tag when asked. The revocation collection is held as an open type, so its contents
 * are carried but not parsed here. init runs at the start of decode, so a failed decode leaves
 * earlier members set and later ones null.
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
 * <p>Java source for the SignedData ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * SignedData ::= SEQUENCE {
 *   version CMSVersion,
 *   digestAlgorithms DigestAlgorithmIdentifiers,
 *   encapContentInfo EncapsulatedContentInfo,
 *   certificates [0] IMPLICIT CertificateSet OPTIONAL,
 *   crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,  -- kept whole
 *   signerInfos SignerInfos
 * }
 *
 * </pre>
 */
public class SignedData extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public CMSVersion version;
    public DigestAlgorithmIdentifiers digestAlgorithms;
    public EncapsulatedContentInfo encapContentInfo;
    public CertificateSet certificates;
    public Asn1OpenType crls;
    public SignerInfos signerInfos;

    public SignedData() {
        init();
    }

    public void init() {
        version = null;
        digestAlgorithms = null;
        encapContentInfo = null;
        certificates = null;
        crls = null;
        signerInfos = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // explicit true means this method reads the outer SEQUENCE tag. False means the caller has
        // already consumed it and supplies the length, as when this structure sits under an
        // implicit tag.
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Universal tags 2 (INTEGER), 17 (SET) and 16 (SEQUENCE) are matched with advance false,
        // so each child decode reads its own tag again.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new CMSVersion();
            version.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "version");
        }
        // digestAlgorithms and signerInfos share the SET tag, and only their position tells them
        // apart, which is why the optional members between them are tried in a fixed order.
        if (context.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
            digestAlgorithms = new DigestAlgorithmIdentifiers();
            digestAlgorithms.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "digestAlgorithms");
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            encapContentInfo = new EncapsulatedContentInfo();
            encapContentInfo.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "encapContentInfo");
        }
        // Context-specific [0], constructed. Passing true consumes the tag and length, so the set
        // is decoded implicitly with elemLen as its length; if the next tag is anything else, the
        // member stays null and decoding moves on.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            certificates = new CertificateSet();
            certificates.decode(buffer, false, elemLen.value);
        }
        // [1] is handled the same way. The open type keeps the implicit contents as they stand,
        // and encode later restores the [1] tag around them.
        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            crls = new Asn1OpenType();
            crls.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
            signerInfos = new SignerInfos();
            signerInfos.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "signerInfos");
        }
        // Bytes left over after signerInfos mean an unexpected or misplaced element.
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
        // Members are written from last to first because each encode prepends to the buffer:
        // signerInfos, written first, ends up at the end of the output, and version ends up at the
        // start.
        if (signerInfos != null) {
            len += signerInfos.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("signerInfos");
        }
        if (crls != null) {
            // The contents are encoded without their own tag and then wrapped in a constructed
            // [1], matching the implicit tagging used on decode. The wrapper's tag-and-length
            // bytes are added to len along with the contents.
            int crlsLen = crls.encode(buffer, false);
            len += crlsLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, crlsLen);
        }
        if (certificates != null) {
            int certificatesLen = certificates.encode(buffer, false);
            len += certificatesLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, certificatesLen);
        }
        if (encapContentInfo != null) {
            len += encapContentInfo.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("encapContentInfo");
        }
        if (digestAlgorithms != null) {
            len += digestAlgorithms.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("digestAlgorithms");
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
        if (digestAlgorithms != null) {
            digestAlgorithms.print(out, "digestAlgorithms", level + 1);
        }
        if (encapContentInfo != null) {
            encapContentInfo.print(out, "encapContentInfo", level + 1);
        }
        if (certificates != null) {
            certificates.print(out, "certificates", level + 1);
        }
        if (crls != null) {
            crls.print(out, "crls", level + 1);
        }
        if (signerInfos != null) {
            signerInfos.print(out, "signerInfos", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SignedData)) {
            return false;
        }
        SignedData that = (SignedData) obj;
        return java.util.Objects.equals(version, that.version) && java.util.Objects.equals(digestAlgorithms, that.digestAlgorithms) && java.util.Objects.equals(encapContentInfo, that.encapContentInfo) && java.util.Objects.equals(certificates, that.certificates) && java.util.Objects.equals(crls, that.crls) && java.util.Objects.equals(signerInfos, that.signerInfos);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(version, digestAlgorithms, encapContentInfo, certificates, crls, signerInfos);
    }
}
