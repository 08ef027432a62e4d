/*
 * Wraps an 8-byte Car value and builds its BER header. The composing constructor packs a name, a
 * service/discretionary byte, an algorithm reference and a BCD year into one array. setCar, which
 * that constructor and fromValue both go through, rejects any length other than 8. getTagLen puts
 * an application-class primitive tag 2 header in front of the value.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.util.Calendar;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.common.util.UtilBytes;
import tr.gov.norverix.uekae.esya.asn.cvc.Car;
import tr.gov.norverix.uekae.esya.asn.util.UtilBCD;

/**
 * Wrapper for ASN.1 type Car. 
 */
public class ECar extends BaseASNWrapper<Car>{


    public ECar(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new Car());
    }

    public ECar()  {
		super(new Car());
	}
	
	/**
	 * The parts must add up to 8 bytes or setCar throws; for example, a 5-byte name, the packed
	 * byte, a 1-byte algorithm reference and the year byte make 8. For the packed byte, '1' and
	 * '2' give 0x10 | 0x02 = 0x12.
	 */
	public ECar(String aSmName, char aServiceIndicator, char aDiscretionaryData, String aAlgorithmReference, long aYear) throws ESYAException {
		super(new Car());
		// high nibble from the service indicator, low nibble from the discretionary data
		byte serviceAndData = (byte) ((byte) ((aServiceIndicator & 0xf) << 4) | (byte) (aDiscretionaryData & 0xf));
		// aYear is a time in milliseconds; only its year is stored, as BCD
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(aYear));
		int year = calendar.get(Calendar.YEAR);
		setCar(UtilBytes.concatAll(StringUtil.toByteArray(aSmName), new byte[]{serviceAndData},
				StringUtil.toByteArray(aAlgorithmReference), new byte[]{UtilBCD.year(year)}));
	}
	
    /**
     * Any length other than 8 throws, with the actual length appended to the message; a null array
     * throws NullPointerException.
     */
    public void setCar(byte[] aCarValue) throws ESYAException {
        if (aCarValue.length != 8)
            throw new ESYAException(message + aCarValue.length);
		getObject().value = aCarValue;
	}

    public int getLength() {
        return getByteValues().length;
    }

	public byte[] getByteValues() {
		return getObject().value;
	}

	public static ECar fromValue(byte[] aCarValue) throws ESYAException{
		ECar car = new ECar();
		car.setCar(aCarValue);
		return car;
	}

    public byte[] getTagLen() {
        return getTagLen(getLength());
    }

    /**
     * Application class with primitive tag 2 fits in one tag byte, 0x42, so a length of 8 yields
     * 42 08.
     */
    public static byte[] getTagLen(int aLen) {
        Asn1BerEncodeBuffer buf = new Asn1BerEncodeBuffer();
        buf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRIM, 2, aLen);
        return buf.getMsgCopy();
    }

    private static final String message = "";
}
