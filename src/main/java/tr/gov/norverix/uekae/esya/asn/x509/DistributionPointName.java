/*
 * Models the distribution point name as an ASN.1 CHOICE between a GeneralNames under context tag
 * [0] and a RelativeDistinguishedName under [1], and converts it to and from BER. decode reads a
 * single tag and length, builds the matching type and records the choice through setElement.
 * encode switches on the recorded choice and writes that tag around the element's bytes. Neither
 * method consults the explicit flag, since a CHOICE carries only its alternatives' tags.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

public class DistributionPointName extends Asn1Choice {

	public DistributionPointName()
	{
	}

	public DistributionPointName(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	// Instance Accessor methods ...
	public java.lang.String  getElemName() {
		// If no choice is recorded, the default label d[2] is returned.
		switch (choiceID) {
			case _FULLNAME: return d[3];
			case _NAMERELATIVETOCRLISSUER: return d[1];
		}

		return d[2];
	}


	public void set_fullName(GeneralNames value) {
		setElement(_FULLNAME, value);
	}


	public void set_nameRelativeToCRLIssuer(RelativeDistinguishedName value) {
		setElement(_NAMERELATIVETOCRLISSUER, value);
	}





	// Decode method ...

	public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
		throws Asn1Exception, java.io.IOException
	{
		int octetStringOffset;

		Asn1Tag tag = new Asn1Tag();
		int len;
		buf.mark (8); // Mark with at least size of a tag ...
		len = buf.decodeTagAndLength (tag);
		// The offset is taken after the header, so the length check counts only the alternative's
		// content.
		octetStringOffset = buf.getByteCount();

		// Both alternatives are constructed; any other tag, including a primitive [0], is rejected
		// as an invalid choice option.
		if (tag.equals ((short)128, (short)32, 0))  {
			GeneralNames element = new GeneralNames();
			element.decode(buf, false, len);
			setElement(_FULLNAME, element);
		}

		else if (tag.equals ((short)128, (short)32, 1))  {
			RelativeDistinguishedName element = new RelativeDistinguishedName();
			element.decode(buf, false, len);
			setElement(_NAMERELATIVETOCRLISSUER, element);
		}

		else {
			throw new Asn1InvalidChoiceOptionException (buf, tag);
		}

		// Verify decoded length; -9999 marks an indefinite length ...
		if (len != -9999 && buf.getByteCount() - octetStringOffset != len) {
			throw new Asn1InvalidLengthException();
		}
	}

	// Encode method ...
	public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception
	{
		int len = 0;
		int seqlen;

		// A choice that was never set, or was set through setElement with another id, reaches
		// default and throws instead of writing nothing.
		switch (choiceID) {

			case _FULLNAME:
				seqlen = ((GeneralNames) element).encode(buf, false);
				// A 10-byte GeneralNames body plus one tag byte and one length byte returns 12.
				len += seqlen + buf.encodeTagAndLength((short)128, (short)32, 0, seqlen);
				return len;


			case _NAMERELATIVETOCRLISSUER:
				seqlen = ((RelativeDistinguishedName) element).encode(buf, false);
				len += seqlen + buf.encodeTagAndLength((short)128, (short)32, 1, seqlen);
				return len;


			default:
				throw new Asn1InvalidChoiceOptionException ();
		}

	}

	// Print method ...

	public void print(java.io.PrintStream _out, java.lang.String _varName, int _level)
	{
		indent(_out, _level);
		_out.println( _varName + d[0]);

		// A null element prints only the header and the trailing blank line.
		if (element != null) {
			element.print(_out, getElemName(), _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}
	private static final long serialVersionUID = 55L;
		/**
		 * These choice ids are stored in choiceID by setElement and tested in getElemName, encode
		 * and decode.
		 */
		public static final byte _FULLNAME = 1;
		public static final byte _NAMERELATIVETOCRLISSUER = 2;
		private static final java.lang.String[] d;

	static {
		java.lang.String[] values = new java.lang.String[4];

		values[0] = decodeString("");
		values[1] = decodeString("");
		values[2] = decodeString("");
		values[3] = decodeString("");

			d = values;
		setKey(b.a);

	}

	// Reverses the XOR masking of the stored print names
	private static java.lang.String decodeString(java.lang.String value) {
		char[] chars = value.toCharArray();
		int offset = 0;
		do {
			chars[offset] =  (char) (chars[offset]^(int)((offset % 5) != 0 ? (offset % 5) != 1 ? (offset % 5) != 2 ? (offset % 5) != 3 ? 0x48 :  0x13 : 0x16: 0x52: 0x65));
			offset++;
		} while (offset < chars.length);
		return new String(chars).intern();
	}
}
