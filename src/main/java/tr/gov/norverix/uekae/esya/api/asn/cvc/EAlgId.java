/*
 * Holds the raw content bytes of an AlgId value and produces the BER header that goes in front of
 * them. fromValue and setAlgId store a value without checking it. getTagLen builds a universal,
 * primitive OBJECT IDENTIFIER tag-and-length header for the stored length, so callers can write
 * the header and the content separately. toIntArray decodes the wrapper's encoding as an OBJECT
 * IDENTIFIER and returns its arcs.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.AlgId;

/**
 * Wrapper for AlgId type. 
 * Encodes BER
 */
public class EAlgId extends BaseASNWrapper<AlgId>{
	
	
	public EAlgId(byte[] aEncoded) throws ESYAException {
		super(aEncoded, new AlgId());
	}
	
	public EAlgId() {
		super(new AlgId());
	}

    public void setAlgId(byte[] aAlgIdValue) {
		getObject().value = aAlgIdValue;
	}
	
	public byte[] getByteValues() {
		return getObject().value;
	}

    public int getLength() {
        return getByteValues().length;
    }


    public static EAlgId fromValue(byte[] aAlgIdValue) {
        EAlgId algId = new EAlgId();
        algId.setAlgId(aAlgIdValue);
        return algId;
    }

    public byte[] getTagLen() {
        return getTagLen(getLength());
    }

    /**
     * This is static so a header can be built for any length before a wrapper exists; in BER short
     * form, length 9 gives the two bytes 06 09.
     */
    public static byte[] getTagLen(int aLen) {
        Asn1BerEncodeBuffer buf = new Asn1BerEncodeBuffer();
        buf.encodeTagAndLength(Asn1Tag.UNIV, Asn1Tag.PRIM, Asn1Tag.OBJECT_IDENTIFIER, aLen);
        return buf.getMsgCopy();
    }
	
	public int[] toIntArray() throws ESYAException {
		
		Asn1ObjectIdentifier objectIdentifier = new Asn1ObjectIdentifier();
		
		Asn1BerDecodeBuffer decodeBuffer = new Asn1BerDecodeBuffer(getEncoded());
		try {
			objectIdentifier.decode(decodeBuffer);
		} catch (Exception e) {
			// Any decode failure, checked or unchecked, is rethrown as ESYAException with the
			// original exception kept as its cause.
			throw new ESYAException(message, e);
		}

		return objectIdentifier.value;
	}

	private static final String message = "";
}
