/*
 * Holds one revoked-certificate entry, a serial number, a revocation Time and optional entry
 * extensions, and converts it between BER and Java fields. decode reads the fields in definition
 * order and throws Asn1MissingRequiredException if either required field is absent. It leaves
 * crlEntryExtensions null when no SEQUENCE tag follows, and throws Asn1SeqOrderException on
 * leftover content. encode writes the fields in reverse order into a back-to-front buffer and
 * skips a null crlEntryExtensions. print, equals and hashCode cover all three fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

/**
 * <p>Java source for the TBSCertList_revokedCertificates_element ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * SEQUENCE {
 *   userCertificate CertificateSerialNumber,
 *   revocationDate Time,
 *   crlEntryExtensions Extensions OPTIONAL
 * }
 *
 * </pre>
 */
public class TBSCertList_revokedCertificates_element extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Asn1BigInteger userCertificate;
    public Time revocationDate;
    public Extensions crlEntryExtensions;

    public TBSCertList_revokedCertificates_element() {
        init();
    }

    /**
     * Sets only the two required fields; crlEntryExtensions keeps its default null, so encode
     * omits it until it is assigned.
     */
    public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate_, Time revocationDate_) {
        this.userCertificate = userCertificate_;
        this.revocationDate = revocationDate_;
    }

    public void init() {
        userCertificate = null;
        revocationDate = null;
        crlEntryExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Universal primitive tag 2 is INTEGER, the encoding used for the serial number.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            userCertificate = new Asn1BigInteger();
            userCertificate.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "userCertificate");
        }
        // Time is a CHOICE between two tags, so no single tag can be matched here. Any remaining
        // content is passed to Time.decode, which picks the alternative or throws
        // Asn1InvalidChoiceOptionException.
        if (!context.expired()) {
            revocationDate = new Time();
            revocationDate.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "revocationDate");
        }
        // The extensions are optional, so a non-matching tag is not an error here; the expiry
        // check below then rejects whatever element was found instead.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            crlEntryExtensions = new Extensions();
            crlEntryExtensions.decode(buffer, true, elemLen.value);
        }
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        // With an indefinite outer length, the end-of-contents octets follow the last field and
        // are consumed here.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // The optional last field goes in first because the buffer fills from the end, and a null
        // value adds 0 bytes. Example: a 3-byte INTEGER, a 15-byte Time and no extensions give len
        // 18; the outer tag and length add 2, so 20 is returned.
        if (crlEntryExtensions != null) {
            len += crlEntryExtensions.encode(buffer, true);
        }
        if (revocationDate != null) {
            len += revocationDate.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("revocationDate");
        }
        if (userCertificate != null) {
            len += userCertificate.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("userCertificate");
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
        if (userCertificate != null) {
            userCertificate.print(out, "userCertificate", level + 1);
        }
        if (revocationDate != null) {
            revocationDate.print(out, "revocationDate", level + 1);
        }
        if (crlEntryExtensions != null) {
            crlEntryExtensions.print(out, "crlEntryExtensions", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TBSCertList_revokedCertificates_element)) {
            return false;
        }
        TBSCertList_revokedCertificates_element that = (TBSCertList_revokedCertificates_element) obj;
        return java.util.Objects.equals(userCertificate, that.userCertificate) && java.util.Objects.equals(revocationDate, that.revocationDate) && java.util.Objects.equals(crlEntryExtensions, that.crlEntryExtensions);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(userCertificate, revocationDate, crlEntryExtensions);
    }
}
