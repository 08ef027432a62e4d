/*
 * Converts a ten-field certificate body, as laid out in the ASN.1 definition above, between BER
 * and public fields. decode walks the fields in definition order through one decode context. Each
 * required field must be present or Asn1MissingRequiredException is thrown, optional and defaulted
 * fields stay null when their context tag is absent, and leftover content raises
 * Asn1SeqOrderException. encode mirrors this back to front: it adds an outer context tag around
 * the EXPLICIT fields and writes the context tag in place of the universal tag for the IMPLICIT
 * ones. print, equals and hashCode read every field.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the TBSCertificate ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * TBSCertificate ::= SEQUENCE {
 *   version [0] EXPLICIT Version DEFAULT v1,
 *   serialNumber CertificateSerialNumber,
 *   signature AlgorithmIdentifier,
 *   issuer Name,
 *   validity Validity,
 *   subject Name,
 *   subjectPublicKeyInfo SubjectPublicKeyInfo,
 *   issuerUniqueID [1] IMPLICIT UniqueIdentifier OPTIONAL,
 *   subjectUniqueID [2] IMPLICIT UniqueIdentifier OPTIONAL,
 *   extensions [3] EXPLICIT Extensions OPTIONAL
 * }
 *
 * </pre>
 */
public class TBSCertificate extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    /**
     * Null means the [0] element was absent on decode, and it is then omitted on encode; this
     * class never fills in the v1 default.
     */
    public Version version;
    public Asn1BigInteger serialNumber;
    public AlgorithmIdentifier signature;
    public Name issuer;
    public Validity validity;
    public Name subject;
    public SubjectPublicKeyInfo subjectPublicKeyInfo;
    /**
     * Both unique identifiers are carried as bit strings under IMPLICIT context tags [1] and [2].
     */
    public Asn1BitString issuerUniqueID;
    public Asn1BitString subjectUniqueID;
    public Extensions extensions;

    public TBSCertificate() {
        init();
    }

    public void init() {
        version = null;
        serialNumber = null;
        signature = null;
        issuer = null;
        validity = null;
        subject = null;
        subjectPublicKeyInfo = null;
        issuerUniqueID = null;
        subjectUniqueID = null;
        extensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Context class, constructed, tag number 0 is the EXPLICIT [0] wrapper. Version is then
        // read with its own INTEGER tag inside it. An indefinite wrapper length leaves
        // end-of-contents octets that must be consumed before serialNumber is read.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            version = new Version();
            version.decode(buffer, true, 0);
            if (elemLen.value == INDEFLEN) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "serialNumber");
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            signature = new AlgorithmIdentifier();
            signature.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "signature");
        }
        // Name is decoded whenever content remains, with no tag check at this level, so whatever
        // follows must be something Name.decode accepts.
        if (!context.expired()) {
            issuer = new Name();
            issuer.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "issuer");
        }
        // Validity is a SEQUENCE, so its universal constructed tag 16 is matched; a mismatch here
        // means validity is missing.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            validity = new Validity();
            validity.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "validity");
        }
        if (!context.expired()) {
            subject = new Name();
            subject.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "subject");
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            subjectPublicKeyInfo = new SubjectPublicKeyInfo();
            subjectPublicKeyInfo.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "subjectPublicKeyInfo");
        }
        // With IMPLICIT, the [1] tag stands in place of the BIT STRING tag, so the bit string is
        // decoded with explicit false and takes its length from the context tag.
        if (context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
            issuerUniqueID = new Asn1BitString();
            issuerUniqueID.decode(buffer, false, elemLen.value);
        }
        // Works like issuerUniqueID but with tag [2]. Because both are optional and checked in
        // order, a [2] element placed before a [1] leaves the [1] unmatched, and the expiry check
        // below then fails.
        if (context.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
            subjectUniqueID = new Asn1BitString();
            subjectUniqueID.decode(buffer, false, elemLen.value);
        }
        // EXPLICIT [3] wraps an Extensions SEQUENCE that is read with its own tag; an indefinite
        // wrapper length again needs its end-of-contents consumed.
        if (context.matchElemTag((short) 128, (short) 32, 3, elemLen, true)) {
            extensions = new Extensions();
            extensions.decode(buffer, true, 0);
            if (elemLen.value == INDEFLEN) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }
        // Content left at this point means an element was out of order, duplicated or unknown.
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
        // Fields are written last to first because the buffer grows toward the front. For an
        // EXPLICIT field the inner encoding goes in first, then the context tag and length that
        // wrap it, and both counts are added to len.
        if (extensions != null) {
            int extensionsLen = extensions.encode(buffer, true);
            len += extensionsLen + buffer.encodeTagAndLength((short) 128, (short) 32, 3, extensionsLen);
        }
        if (subjectUniqueID != null) {
            // With IMPLICIT, encoding with explicit false leaves out the BIT STRING tag, and the
            // [2] tag is written in front of the bare content. Example: 5 content bytes plus 2 for
            // tag and length add 7 to len.
            int subjectUniqueIDLen = subjectUniqueID.encode(buffer, false);
            len += subjectUniqueIDLen + buffer.encodeTagAndLength((short) 128, (short) 0, 2, subjectUniqueIDLen);
        }
        if (issuerUniqueID != null) {
            int issuerUniqueIDLen = issuerUniqueID.encode(buffer, false);
            len += issuerUniqueIDLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, issuerUniqueIDLen);
        }
        // Each required field from here down throws Asn1MissingRequiredException when it is null.
        if (subjectPublicKeyInfo != null) {
            len += subjectPublicKeyInfo.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("subjectPublicKeyInfo");
        }
        if (subject != null) {
            len += subject.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("subject");
        }
        if (validity != null) {
            len += validity.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("validity");
        }
        if (issuer != null) {
            len += issuer.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("issuer");
        }
        if (signature != null) {
            len += signature.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("signature");
        }
        if (serialNumber != null) {
            len += serialNumber.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("serialNumber");
        }
        // version is written last so that it comes first in the output. Example: the value 2
        // encodes as a 3-byte INTEGER, and the [0] tag and one-byte length add 2, so len grows by
        // 5.
        if (version != null) {
            int versionLen = version.encode(buffer, true);
            len += versionLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, versionLen);
        }
        // The outer SEQUENCE tag goes in only now, once len holds the whole content size it must
        // declare.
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
        if (serialNumber != null) {
            serialNumber.print(out, "serialNumber", level + 1);
        }
        if (signature != null) {
            signature.print(out, "signature", level + 1);
        }
        if (issuer != null) {
            issuer.print(out, "issuer", level + 1);
        }
        if (validity != null) {
            validity.print(out, "validity", level + 1);
        }
        if (subject != null) {
            subject.print(out, "subject", level + 1);
        }
        if (subjectPublicKeyInfo != null) {
            subjectPublicKeyInfo.print(out, "subjectPublicKeyInfo", level + 1);
        }
        if (issuerUniqueID != null) {
            issuerUniqueID.print(out, "issuerUniqueID", level + 1);
        }
        if (subjectUniqueID != null) {
            subjectUniqueID.print(out, "subjectUniqueID", level + 1);
        }
        if (extensions != null) {
            extensions.print(out, "extensions", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TBSCertificate)) {
            return false;
        }
        TBSCertificate that = (TBSCertificate) obj;
        return java.util.Objects.equals(version, that.version) && java.util.Objects.equals(serialNumber, that.serialNumber) && java.util.Objects.equals(signature, that.signature) && java.util.Objects.equals(issuer, that.issuer) && java.util.Objects.equals(validity, that.validity) && java.util.Objects.equals(subject, that.subject) && java.util.Objects.equals(subjectPublicKeyInfo, that.subjectPublicKeyInfo) && java.util.Objects.equals(issuerUniqueID, that.issuerUniqueID) && java.util.Objects.equals(subjectUniqueID, that.subjectUniqueID) && java.util.Objects.equals(extensions, that.extensions);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(version, serialNumber, signature, issuer, validity, subject, subjectPublicKeyInfo, issuerUniqueID, subjectUniqueID, extensions);
    }
}
