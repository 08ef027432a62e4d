/*
 * Keeps an object identifier's contents octets as a plain byte array under the universal OBJECT
 * IDENTIFIER tag, so the arcs are never parsed into numbers. decode and encode both pass this
 * class's TAG to the inherited octet-string contents helpers, and value holds the bytes.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;

/**
 * <p>Java source for the AlgId ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * AlgId ::= OBJECT IDENTIFIER  -- kept as its contents octets
 *
 * </pre>
 */
public class AlgId extends Asn1OctetString {
    private static final long serialVersionUID = 55L;

    /**
     * Universal class, primitive form, tag number 6 (OBJECT IDENTIFIER); below 31, so one
     * identifier octet.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 6);

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        value = decodeContents(buffer, explicit, implicitLength, TAG);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, explicit, value, TAG);
    }

    public AlgId() {
        super();
    }

    public AlgId(byte[] value) {
        super(value);
    }
}
