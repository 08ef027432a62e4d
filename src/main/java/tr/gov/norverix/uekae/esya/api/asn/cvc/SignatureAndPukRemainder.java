package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

public class SignatureAndPukRemainder extends Asn1Type {

    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);
    public com.objsys.asn1j.runtime.Asn1OctetString signature;
    public com.objsys.asn1j.runtime.Asn1OctetString puKRemainder;

    public SignatureAndPukRemainder() {
        init();
    }

    public SignatureAndPukRemainder(com.objsys.asn1j.runtime.Asn1OctetString signature_, com.objsys.asn1j.runtime.Asn1OctetString puKRemainder_) {
        signature = signature_;
        puKRemainder = puKRemainder_;
    }

    public SignatureAndPukRemainder(byte signature_[], byte puKRemainder_[]) {
        signature = new com.objsys.asn1j.runtime.Asn1OctetString(signature_);
        puKRemainder = new com.objsys.asn1j.runtime.Asn1OctetString(puKRemainder_);
    }

    public void init() {
        signature = null;
        puKRemainder = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer all, boolean explicit, int implicitLength)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        init();
        int len = matchTag(all, new Asn1Tag((short) 64, (short) 0, 55));
        all.getByteCount();

        signature = new com.objsys.asn1j.runtime.Asn1OctetString();
        signature.decode(all, false, len);
        len = matchTag(all, new Asn1Tag((short) 64, (short) 0, 56));
        all.getByteCount();
        puKRemainder = new com.objsys.asn1j.runtime.Asn1OctetString();
        puKRemainder.decode(all, false, len);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws com.objsys.asn1j.runtime.Asn1Exception {
        int encodedLength = 0;
        int startLength;

        if (puKRemainder != null) {
            encodedLength += startLength = puKRemainder.encode(buf, false);
            encodedLength += buf.encodeTagAndLength((short) 64, (short) 0, 56, startLength);
        }
        encodedLength += startLength = signature.encode(buf, false); // mandatory, so not checked for null
        encodedLength += buf.encodeTagAndLength((short) 64, (short) 0, 55, startLength);
        return encodedLength;
    }
}
