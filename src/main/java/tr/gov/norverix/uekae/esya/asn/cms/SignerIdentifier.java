/*
 * Holds one of two ways of naming a signer, a SEQUENCE-encoded issuer and serial number or an
 * octet string under context tag [0], and converts between that choice and BER. decode picks the
 * alternative from the next tag and does not read its explicit or implicitLength arguments. encode
 * writes the alternative recorded in choiceID, which the set_ methods and the two-argument
 * constructor fill in through setElement.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * <p>Java source for the SignerIdentifier ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * SignerIdentifier ::= CHOICE {
 *   issuerAndSerialNumber IssuerAndSerialNumber,
 *   subjectKeyIdentifier [0] IMPLICIT SubjectKeyIdentifier
 * }
 *
 * </pre>
 */
public class SignerIdentifier extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Choice ids stored in choiceID; getElemName and encode both switch on them.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;

    public SignerIdentifier() {
    }

    /**
     * Any id is accepted here; encode throws an exception unless the id is one of the two
     * constants.
     */
    public SignerIdentifier(byte id, Asn1Type element) {
        setElement(id, element);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER:
                return "issuerAndSerialNumber";
            case _SUBJECTKEYIDENTIFIER:
                return "subjectKeyIdentifier";
        }
        return "UNDEFINED";
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
        setElement(_ISSUERANDSERIALNUMBER, value);
    }

    public void set_subjectKeyIdentifier(Asn1OctetString value) {
        setElement(_SUBJECTKEYIDENTIFIER, value);
    }

    /** The tag of the next element chooses the alternative; a tag of none is refused. */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        Asn1Tag tag = buffer.peekTag();
        // Universal constructed tag 16. The tag was only peeked, so the element's own decode reads
        // it.
        if (tag.equals((short) 0, (short) 32, 16)) {
            IssuerAndSerialNumber element = new IssuerAndSerialNumber();
            element.decode(buffer, true, 0);
            setElement(_ISSUERANDSERIALNUMBER, element);
            return;
        }
        // Context-specific [0] in primitive form only; a constructed [0] falls through to the
        // exception below. The tag and length are consumed here, and the contents are read
        // implicitly with that length.
        if (tag.equals((short) 128, (short) 0, 0)) {
            int length = buffer.decodeTagAndLength(tag);
            Asn1OctetString element = new Asn1OctetString();
            element.decode(buffer, false, length);
            setElement(_SUBJECTKEYIDENTIFIER, element);
            return;
        }
        throw new Asn1InvalidChoiceOptionException(buffer, tag);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER:
                return element.encode(buffer, true);
            case _SUBJECTKEYIDENTIFIER:
                // The contents go in first and the [0] tag and length are prepended after; the
                // result counts both.
                len = element.encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
            default:
                throw new Asn1Exception("no alternative chosen");
        }
    }
}
