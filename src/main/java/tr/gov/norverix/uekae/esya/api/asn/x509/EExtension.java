/*
 * Wraps an X.509 Extension: an identifier, a critical flag, and an octet string holding the DER
 * encoding of the inner value. Instances come from a decoded object, from encoded bytes, or from
 * an identifier plus either another wrapper or a raw ASN.1 type.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

public class EExtension extends BaseASNWrapper<Extension> 
{
	private static final String errorPrefix = "";

	public static boolean singlePass;
	public EExtension(Extension aExt) 
	{
		super(aExt);
	}

	public EExtension(byte[] aEncoded) throws ESYAException
	{
		super(aEncoded, new Extension());
	}    
	
	public EExtension(Asn1ObjectIdentifier aExtID, boolean aCritic, BaseASNWrapper aValue) throws ESYAException
	{
		super(new Extension(aExtID.value, aCritic, aValue.getEncoded() ));
	}	

	/**
	 * The value is DER-encoded first and then stored as the octet string, and encoding errors are
	 * rethrown as ESYAException with the identifier.
	 */
	public EExtension(Asn1ObjectIdentifier aExtID, boolean aCritic, Asn1Type aValue) throws ESYAException
	{
		super(new Extension(aExtID.value, aCritic, null));
		
		Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
		try {
			aValue.encode(encBuf);
		} catch (Exception ex) {
			throw new ESYAException(errorPrefix+aExtID,ex);
		}
		super.mObject.extnValue = new Asn1OctetString(encBuf.getMsgCopy());        
	}

	public Asn1ObjectIdentifier getIdentifier()
	{
		return mObject.extnID;
	}

	public byte[] getValue()
	{
		return mObject.extnValue.value;
	}

	public Asn1DerDecodeBuffer getValueAsDecodeBuffer()
	{
		// Gives a new buffer over the value bytes on each call, so callers can decode the inner
		// type from the start.
		return new Asn1DerDecodeBuffer(mObject.extnValue.value);
	}

	public boolean isCritical()
	{
		return mObject.critical.value;
	}

}
