/*
 * A hand-written ASN.1 type that pairs a signature with a public-key remainder under the
 * application-class constructed tag 33. decode reads an application primitive tag 55 element into
 * signature, then a tag 56 element into puKRemainder, and expects both in that order. encode works
 * backward, because the runtime's BER encode buffer builds messages from the end. It writes the
 * optional remainder first so that it ends up after the signature in the output.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

public class SignatureAndPukRemainder extends Asn1Type {

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.APPL, Asn1Tag.CONS, 33);
    public Asn1OctetString signature;
    public Asn1OctetString puKRemainder;

    public SignatureAndPukRemainder() {
        init();
    }

    public SignatureAndPukRemainder(Asn1OctetString signature_, Asn1OctetString puKRemainder_) {
        signature = signature_;
        puKRemainder = puKRemainder_;
    }

    public SignatureAndPukRemainder(byte signature_[], byte puKRemainder_[]) {
        signature = new Asn1OctetString(signature_);
        puKRemainder = new Asn1OctetString(puKRemainder_);
    }

    public void init() {
        signature = null;
        puKRemainder = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer all, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        init();
        // The outer tag 33 header is not consumed here, so the buffer must already be positioned
        // at the tag 55 element; len receives that element's content length.
        int len = matchTag(all, new Asn1Tag(Asn1Tag.APPL, Asn1Tag.PRIM, 55));
        all.getByteCount();

        signature = new Asn1OctetString();
        signature.decode(all, false, len);
        len = matchTag(all, new Asn1Tag(Asn1Tag.APPL, Asn1Tag.PRIM, 56));
        all.getByteCount();
        puKRemainder = new Asn1OctetString();
        puKRemainder.decode(all, false, len);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {
        int encodedLength = 0;
        int startLength;

        // Each element's content is encoded before its tag and length, and startLength carries the
        // content size into the header call. The returned total is the sum of all written contents
        // and headers.
        if (puKRemainder != null) {
            encodedLength += startLength = puKRemainder.encode(buf, false);
            encodedLength += buf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRIM, 56, startLength);
        }
        encodedLength += startLength = signature.encode(buf, false); // mandatory, so not checked for null
        encodedLength += buf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRIM, 55, startLength);
        return encodedLength;
    }
}
