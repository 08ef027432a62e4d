/*
 * Holds one X.509 distribution point as an ASN.1 SEQUENCE of three optional fields and converts it
 * to and from BER through the ASN1J runtime. decode reads context tags [0], [1] and [2] in that
 * order and hands each field's bytes to its own type. encode writes the same fields in reverse
 * order, because the encode buffer fills from the back. A null field means the element is absent
 * in both directions. print walks the present fields for a readable dump.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class DistributionPoint extends Asn1Type
{
	/**
	 * Encoded under constructed tag [0], which wraps the choice's own inner tag; null means
	 * absent.
	 */
	public DistributionPointName distributionPoint;

	/**
	 * Encoded under primitive tag [1], the only primitive tag of the three.
	 */
	public ReasonFlags reasons;

	public GeneralNames cRLIssuer;

	// Constructors ...

	public DistributionPoint()
	{
		init();
	}
	/**
	 * Assigns the arguments directly without calling init; encode simply omits any null argument.
	 */
	public DistributionPoint(
		DistributionPointName distributionPoint_,
		ReasonFlags reasons_,
		GeneralNames cRLIssuer_
	)
	{

		distributionPoint = distributionPoint_;

		reasons = reasons_;

		cRLIssuer = cRLIssuer_;

	}

	// Instance Initializer ...

	public void init()
	{
		// An instance built with no arguments encodes to an empty SEQUENCE, which is two bytes
		// when explicit.
		distributionPoint = null;

		reasons = null;

		cRLIssuer = null;

	}

	// Compare method ...

	public boolean equals (java.lang.Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof DistributionPoint)) return false;
      DistributionPoint lhs = (DistributionPoint)obj;
		// Two nulls match; a null against a non-null does not.
		if (distributionPoint == null) {
			if (lhs.distributionPoint != null) return false;
		} else if (!distributionPoint.equals(lhs.distributionPoint)) return false;
		if (reasons == null) {
			if (lhs.reasons != null) return false;
		} else if (!reasons.equals(lhs.reasons)) return false;
		if (cRLIssuer == null) {
			if (lhs.cRLIssuer != null) return false;
		} else if (!cRLIssuer.equals(lhs.cRLIssuer)) return false;
		return true;
	}

	// Hashcode method ...
	public int hashCode() {
		// Each present field folds in as 31*h plus its hash, so an instance with every field null
		// hashes to 1.
		int hashCode = 1;
				if (distributionPoint != null) hashCode = 31*hashCode + distributionPoint.hashCode();
		if (reasons != null) hashCode = 31*hashCode + reasons.hashCode();
		if (cRLIssuer != null) hashCode = 31*hashCode + cRLIssuer.hashCode();
		return hashCode;
	}


	// Decode method ...

	public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
		throws Asn1Exception, java.io.IOException
	{
		Asn1BerDecodeContext context;
		Asn1Tag lookahead;
		int octetStringOffset, decodedLen;

		if (explicit) {
			// Otherwise the caller has already consumed the tag and supplies the content length.
			implicitLen = matchTag(buf, Asn1Tag.SEQUENCE);
		}
		decodedLen = implicitLen;

		init(); // Reset old values prior to decode ...
		// The context stops the optional matches at the end of this SEQUENCE's content.
		context = new Asn1BerDecodeContext (buf, decodedLen);
		IntHolder dapLen = new IntHolder();

		// A length of -9999 marks an indefinite-length element
		if (context.matchElemTag((short)128, (short)32, 0, dapLen, true))  {
			// The bytes consumed since this offset must equal the declared length, unless that
			// length is indefinite.
			octetStringOffset = buf.getByteCount();
			distributionPoint = new DistributionPointName();
			distributionPoint.decode(buf, false, dapLen.value);
			if (buf.getByteCount() - octetStringOffset != dapLen.value && dapLen.value != -9999)
				throw new Asn1InvalidLengthException();
		}

		if (context.matchElemTag((short)128, (short)0, 1, dapLen, true))  {
			octetStringOffset = buf.getByteCount();
			
			reasons = new ReasonFlags();
			reasons.decode(buf,false, dapLen.value);
			if (buf.getByteCount() - octetStringOffset != dapLen.value && dapLen.value != -9999)
				throw new Asn1InvalidLengthException();
		}

		if (context.matchElemTag((short)128, (short)32, 2, dapLen, true))  {
			octetStringOffset = buf.getByteCount();
			cRLIssuer = new GeneralNames();
			cRLIssuer.decode(buf, false, dapLen.value);
			if (buf.getByteCount() - octetStringOffset != dapLen.value && dapLen.value != -9999)
				throw new Asn1InvalidLengthException();
		}


		// A leftover tag that matches one of the three fields means it came after a later one,
		// such as [0] after [2]; any other tag is left unread.
		if (context.expired() == false) {
			lookahead = buf.peekTag();
			if (lookahead.equals ((short)128, (short)32, 0))  {
				throw new Asn1SeqOrderException();
			}

			if (lookahead.equals ((short)128, (short)0, 1))  {
				throw new Asn1SeqOrderException();
			}

			if (lookahead.equals ((short)128, (short)32, 2))  {
				throw new Asn1SeqOrderException();
			}

			return;  // Unexpected element ...
		}

	}

	// Encode method ...

	public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception
	{
		int len = 0;

		// The BER encode buffer grows from its end, so the fields are written last to first and
		// cRLIssuer lands last.
		if(cRLIssuer != null) {
			int cRLIssuer_seqlen = cRLIssuer.encode (buf, false);
			// encodeTagAndLength returns the number of bytes it wrote: a 3-byte body with a
			// one-byte tag and a one-byte length adds 5.
			len += cRLIssuer_seqlen + buf.encodeTagAndLength((short)128, (short)32, 2, cRLIssuer_seqlen);
		}
		if(reasons != null) {
			int reasons_seqlen = reasons.encode (buf, false);
			len += reasons_seqlen + buf.encodeTagAndLength((short)128, (short)0, 1, reasons_seqlen);
		}

		if(distributionPoint != null) {
			int distributionPoint_seqlen = distributionPoint.encode (buf, false);
			len += distributionPoint_seqlen + buf.encodeTagAndLength((short)128, (short)32, 0, distributionPoint_seqlen);
		}


		if (explicit) {
			// If reasons is the only field and takes 4 bytes, the SEQUENCE header adds 2 more and
			// the method returns 6.
			len += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	// Print method ...

	public void print(java.io.PrintStream _out, java.lang.String _varName, int _level)
	{
		indent(_out, _level);
		// Only present fields print, one level deeper, each under its label from d.
		_out.println( _varName + d[0]);

		if (distributionPoint != null)
			distributionPoint.print(_out, d[3], _level + 1);


		if (reasons != null)
			reasons.print(_out, d[1], _level + 1);


		if (cRLIssuer != null)
			cRLIssuer.print(_out, d[2], _level + 1);


		indent(_out, _level);
		_out.println("");
	}
	private static final long serialVersionUID = 55L;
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
			chars[offset] =  (char) (chars[offset]^(int)((offset % 5) != 0 ? (offset % 5) != 1 ? (offset % 5) != 2 ? (offset % 5) != 3 ? 0x0C :  0x73 : 0x29: 0x56: 0x15));
			offset++;
		} while (offset < chars.length);
		return new String(chars).intern();
	}
}
