/*
 * Wraps the Name CHOICE, whose only alternative is an RDNSequence, on the runtime's choice base
 * class; the chosen id and element live in the inherited choiceID and element. decode picks the
 * alternative from the next tag, and encode passes straight through to the element without adding
 * a tag of its own.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * <p>Java source for the Name ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * Name ::= CHOICE {
 *   rdnSequence RDNSequence
 * }
 *
 * </pre>
 */
public class Name extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Id stored in choiceID when rdnSequence is set; getElemName and encode switch on it.
     */
    public static final byte _RDNSEQUENCE = 1;

    public Name() {
    }

    public Name(byte id, Asn1Type element) {
        setElement(id, element);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _RDNSEQUENCE:
                return "rdnSequence";
        }
        return "UNDEFINED";
    }

    public void set_rdnSequence(RDNSequence value) {
        setElement(_RDNSEQUENCE, value);
    }

    /** The tag of the next element chooses the alternative; a tag of none is refused. */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // peekTag does not consume the tag, so the RDNSequence decode can read it again with
        // explicit true; the explicit and implicitLength arguments are not used.
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 0, (short) 32, 16)) {
            RDNSequence element = new RDNSequence();
            element.decode(buffer, true, 0);
            setElement(_RDNSEQUENCE, element);
            return;
        }
        throw new Asn1InvalidChoiceOptionException(buffer, tag);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case _RDNSEQUENCE:
                return element.encode(buffer, true);
            // Any choiceID other than _RDNSEQUENCE ends here.
            default:
                throw new Asn1Exception("no alternative chosen");
        }
    }
}
