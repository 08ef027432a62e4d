/*
 * Holds one certificate extension, made of an identifier, a criticality flag and raw value bytes,
 * and converts it to and from BER/DER. The flag defaults to false: init sets it so, decode
 * replaces it only when a BOOLEAN is present, and encode writes it only when true, so a false flag
 * is left out as DER requires for a DEFAULT value. The value stays as undecoded octets that this
 * class does not interpret.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the Extension ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * Extension ::= SEQUENCE {
 *   extnID OBJECT IDENTIFIER,
 *   critical BOOLEAN DEFAULT FALSE,
 *   extnValue OCTET STRING
 * }
 *
 * </pre>
 */
public class Extension extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Asn1ObjectIdentifier extnID;
    /**
     * Set by init, decode and the constructors; encode and print still handle it being null.
     */
    public Asn1Boolean critical;
    public Asn1OctetString extnValue;

    public Extension() {
        init();
    }

    public void init() {
        extnID = null;
        // Holds the DEFAULT FALSE value so that an absent field reads as false.
        critical = new Asn1Boolean(false);
        extnValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            extnID = new Asn1ObjectIdentifier();
            extnID.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "extnID");
        }
        // Optional universal tag 1 (BOOLEAN); if the next tag differs, the default from init stays
        // and decoding moves on to extnValue.
        if (context.matchElemTag((short) 0, (short) 0, 1, elemLen, false)) {
            critical = new Asn1Boolean();
            critical.decode(buffer, true, elemLen.value);
        }
        // Universal tag 4 (OCTET STRING), required as the last field.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            extnValue = new Asn1OctetString();
            extnValue.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "extnValue");
        }
        // Content after extnValue does not fit the SEQUENCE and is rejected.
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
        // Written last field first because the buffer fills backwards; a missing value or
        // identifier stops encoding with an exception.
        if (extnValue != null) {
            len += extnValue.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("extnValue");
        }
        // A false flag is skipped. Example: a 5-byte OID element and a 4-byte octet element give 9
        // content bytes when not critical, plus a 3-byte BOOLEAN element when critical.
        if (critical != null && critical.value) {
            len += critical.encode(buffer, true);
        }
        if (extnID != null) {
            len += extnID.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("extnID");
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
        if (extnID != null) {
            extnID.print(out, "extnID", level + 1);
        }
        if (critical != null) {
            critical.print(out, "critical", level + 1);
        }
        if (extnValue != null) {
            extnValue.print(out, "extnValue", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Extension)) {
            return false;
        }
        Extension that = (Extension) obj;
        return java.util.Objects.equals(extnID, that.extnID) && java.util.Objects.equals(critical, that.critical) && java.util.Objects.equals(extnValue, that.extnValue);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(extnID, critical, extnValue);
    }

    /**
     * Builds an extension from raw OID arcs and value bytes; a null value leaves extnValue null,
     * which encode then reports as missing.
     */
    public Extension(int[] extnID_, boolean critical_, byte[] extnValue_) {
        this.extnID = new Asn1ObjectIdentifier(extnID_);
        this.critical = new Asn1Boolean(critical_);
        this.extnValue = extnValue_ == null ? null : new Asn1OctetString(extnValue_);
    }
}
