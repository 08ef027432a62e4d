/*
 * Holds an octet string under the [APPLICATION 2] tag in place of the OCTET STRING tag. decode and
 * encode both pass this class's TAG to the inherited octet-string contents helpers and keep the
 * bytes in value.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;

/**
 * <p>Java source for the Car ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * Car ::= [APPLICATION 2] IMPLICIT OCTET STRING  -- certification authority reference
 *
 * </pre>
 */
public class Car extends Asn1OctetString {
    private static final long serialVersionUID = 55L;

    /**
     * Application class (64), primitive form (0), number 2; a number below 31 fits in one
     * identifier octet.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 0, 2);

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        value = decodeContents(buffer, explicit, implicitLength, TAG);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, explicit, value, TAG);
    }

    public Car() {
        super();
    }

    public Car(byte[] value) {
        super(value);
    }
}
