/*
 * The content of a time-stamp token as a BER SEQUENCE: five required fields, then five optional
 * ones, nesting MessageImprint, Accuracy, GeneralName and Extensions. decode walks the fields in
 * schema order through one decode context and relies on that order to tell apart elements that
 * share a universal tag. encode writes them in reverse, because the buffer fills backward, and
 * throws on any missing required field. ordering has the default FALSE: init sets it to false,
 * decode replaces it only when a BOOLEAN appears, and encode omits it unless it is true.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * <p>Java source for the TSTInfo ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * TSTInfo ::= SEQUENCE {
 *   version INTEGER { v1(1) },
 *   policy TSAPolicyId,
 *   messageImprint MessageImprint,
 *   serialNumber INTEGER,
 *   genTime GeneralizedTime,
 *   accuracy Accuracy OPTIONAL,
 *   ordering BOOLEAN DEFAULT FALSE,
 *   nonce INTEGER OPTIONAL,
 *   tsa [0] EXPLICIT GeneralName OPTIONAL,
 *   extensions [1] IMPLICIT Extensions OPTIONAL
 * }
 *
 * </pre>
 */
public class TSTInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    /**
     * Held as Asn1Integer, while serialNumber and nonce, which share the same INTEGER tag, are
     * held as Asn1BigInteger.
     */
    public Asn1Integer version;
    public Asn1ObjectIdentifier policy;
    public MessageImprint messageImprint;
    public Asn1BigInteger serialNumber;
    public Asn1GeneralizedTime genTime;
    public Accuracy accuracy;
    /**
     * Not null after init or decode, so a false value stands both for an absent field and for an
     * encoded FALSE.
     */
    public Asn1Boolean ordering;
    public Asn1BigInteger nonce;
    public GeneralName tsa;
    public Extensions extensions;

    public TSTInfo() {
        init();
    }

    public void init() {
        version = null;
        policy = null;
        messageImprint = null;
        serialNumber = null;
        genTime = null;
        accuracy = null;
        ordering = new Asn1Boolean(false);
        nonce = null;
        tsa = null;
        extensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Three fields use universal INTEGER tag 2, and position alone decides which one an
        // INTEGER is. The first INTEGER is version. The one after policy and messageImprint is
        // serialNumber. An INTEGER after genTime can only be nonce.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new Asn1Integer();
            version.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "version");
        }
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            policy = new Asn1ObjectIdentifier();
            policy.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "policy");
        }
        // Constructed tag 16 (0x30) here is the MessageImprint sequence. The same tag after
        // genTime is taken as accuracy.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            messageImprint = new MessageImprint();
            messageImprint.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "messageImprint");
        }
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "serialNumber");
        }
        if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
            genTime = new Asn1GeneralizedTime();
            genTime.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "genTime");
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            accuracy = new Accuracy();
            accuracy.decode(buffer, true, elemLen.value);
        }
        // Universal tag 1 is BOOLEAN. A fresh object replaces the default false, so the decoded
        // value is kept.
        if (context.matchElemTag((short) 0, (short) 0, 1, elemLen, false)) {
            ordering = new Asn1Boolean();
            ordering.decode(buffer, true, elemLen.value);
        }
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            nonce = new Asn1BigInteger();
            nonce.decode(buffer, true, elemLen.value);
        }
        // [0] is explicit, so the context-specific constructed wrapper (byte 0xA0) is matched here
        // and GeneralName then reads its own inner tag. When the wrapper uses indefinite length,
        // its end-of-contents marker must be consumed here, or the next match would see it.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            tsa = new GeneralName();
            tsa.decode(buffer, true, 0);
            if (elemLen.value == INDEFLEN) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }
        // [1] is implicit and constructed (byte 0xA1). It replaces the Extensions sequence's own
        // tag, so the decode uses explicit false and the matched length.
        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            extensions = new Extensions();
            extensions.decode(buffer, false, elemLen.value);
        }
        // Unread content fails the decode, such as an element out of schema order or a second
        // nonce.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // An indefinite-length outer sequence ends with an end-of-contents marker, which is
        // consumed so the caller resumes at the next element.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (extensions != null) {
            int extensionsLen = extensions.encode(buffer, false);
            // Extensions is encoded without its own tag and receives [1] here. len sums the
            // content and the header bytes.
            len += extensionsLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, extensionsLen);
        }
        if (tsa != null) {
            // The GeneralName keeps its own tag and is then wrapped in [0]. The wrapper length
            // covers the whole inner encoding, header included.
            int tsaLen = tsa.encode(buffer, true);
            len += tsaLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, tsaLen);
        }
        if (nonce != null) {
            len += nonce.encode(buffer, true);
        }
        // DER leaves out a value equal to its default, so a false ordering adds no bytes and only
        // true is written.
        if (ordering != null && ordering.value) {
            len += ordering.encode(buffer, true);
        }
        if (accuracy != null) {
            len += accuracy.encode(buffer, true);
        }
        // Required fields are checked in reverse schema order. When several are missing, the
        // exception names the latest in the schema, genTime first.
        if (genTime != null) {
            len += genTime.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("genTime");
        }
        if (serialNumber != null) {
            len += serialNumber.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("serialNumber");
        }
        if (messageImprint != null) {
            len += messageImprint.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("messageImprint");
        }
        if (policy != null) {
            len += policy.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("policy");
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
        if (policy != null) {
            policy.print(out, "policy", level + 1);
        }
        if (messageImprint != null) {
            messageImprint.print(out, "messageImprint", level + 1);
        }
        if (serialNumber != null) {
            serialNumber.print(out, "serialNumber", level + 1);
        }
        if (genTime != null) {
            genTime.print(out, "genTime", level + 1);
        }
        if (accuracy != null) {
            accuracy.print(out, "accuracy", level + 1);
        }
        if (ordering != null) {
            ordering.print(out, "ordering", level + 1);
        }
        if (nonce != null) {
            nonce.print(out, "nonce", level + 1);
        }
        if (tsa != null) {
            tsa.print(out, "tsa", level + 1);
        }
        if (extensions != null) {
            extensions.print(out, "extensions", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    /**
     * Compares all ten fields pairwise through Objects.equals. hashCode covers the same ten
     * fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TSTInfo)) {
            return false;
        }
        TSTInfo that = (TSTInfo) obj;
        return java.util.Objects.equals(version, that.version) && java.util.Objects.equals(policy, that.policy) && java.util.Objects.equals(messageImprint, that.messageImprint) && java.util.Objects.equals(serialNumber, that.serialNumber) && java.util.Objects.equals(genTime, that.genTime) && java.util.Objects.equals(accuracy, that.accuracy) && java.util.Objects.equals(ordering, that.ordering) && java.util.Objects.equals(nonce, that.nonce) && java.util.Objects.equals(tsa, that.tsa) && java.util.Objects.equals(extensions, that.extensions);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(version, policy, messageImprint, serialNumber, genTime, accuracy, ordering, nonce, tsa, extensions);
    }
}
