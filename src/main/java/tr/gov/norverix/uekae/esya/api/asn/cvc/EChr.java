/*
 * Wraps a 12-byte Chr value and builds its BER header. The string constructor converts the text to
 * bytes and left-pads anything shorter than 12 with zero bytes. setChr, used by that constructor
 * and by fromValue, rejects any length other than 12, so strings longer than 12 bytes fail there.
 * getTagLen emits an application-class primitive tag 32 header.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Tag;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.asn.cvc.Chr;

/**
 * Wrapper for Chr type. 
 */
public class EChr extends BaseASNWrapper<Chr>{

	public EChr(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new Chr());
	}
	
	public EChr() {
		super(new Chr());
	}
	
	public EChr(String aChrStr) throws ESYAException {
		super(new Chr());
		byte[] ar = StringUtil.toByteArray(aChrStr);
		
		// shorter values are left-padded with zeros to 12 bytes
		if (ar.length < 12) {
			byte[] fixedChr = new byte[12];
			System.arraycopy(ar, 0, fixedChr, 12 - ar.length, ar.length);
			setChr(fixedChr);			
		}
		else {
			setChr(ar);
		}
	}
	
    public void setChr(byte[] aChrValue) throws ESYAException {
        if (aChrValue.length != 12)
            throw new ESYAException(message + aChrValue.length);
		getObject().value = aChrValue;
	}

    public int getLength() {
        return getByteValues().length;
    }

	public byte[] getByteValues() {
		return getObject().value;
	}

		
	public static EChr fromValue(byte[] aChrValue) throws ESYAException {
		EChr chr = new EChr();
		chr.setChr(aChrValue);
		return chr;
	}

    public byte[] getTagLen() {
        return getTagLen(getLength());
    }

    /**
     * Tag number 32 is above 30, so BER uses the long tag form: 5F 20 and then the length, for
     * example 5F 20 0C for 12 bytes.
     */
    public static byte[] getTagLen(int aLen) {
        Asn1BerEncodeBuffer buf = new Asn1BerEncodeBuffer();
        buf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRIM, 32, aLen);
        return buf.getMsgCopy();
    }

    private static final String message = "";
}
