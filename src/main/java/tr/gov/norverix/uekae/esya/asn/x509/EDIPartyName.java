/*
 * Holds a SEQUENCE of an optional name assigner and a required party name, each a DirectoryString
 * under its own constructed context tag, [0] and [1]. decode reads the tagged elements in order
 * and checks that each inner value used exactly its tag's length. encode writes them back
 * last-first and then adds the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EDIPartyName extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	// Public Fields

	public DirectoryString nameAssigner;

	public DirectoryString partyName;


	// Constructors

	public EDIPartyName ()
	{
		init ();
	}

	public EDIPartyName (DirectoryString nameAssigner_,
			DirectoryString partyName_)
	{
		nameAssigner = nameAssigner_;

		partyName = partyName_;
	}

	/**
	 * Leaves nameAssigner null, so the optional [0] element is omitted on encode.
	 */
	public EDIPartyName (DirectoryString partyName_)
	{

		partyName = partyName_;
	}

	// Public methods

	public void init ()
	{
		nameAssigner = null;

		partyName = null;
	}

	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof EDIPartyName))
			return false;

		EDIPartyName param = (EDIPartyName) obj;

		if (nameAssigner == null) {
			if (param.nameAssigner != null)
				return false;
		}
		else if (!nameAssigner.equals (param.nameAssigner))
			return false;
		if (partyName == null) {
			if (param.partyName != null)
				return false;
		}
		else if (!partyName.equals (param.partyName))
			return false;

		return true;
	}

	public int hashCode ()
	{
		int _hashCode = 1;

		if (nameAssigner != null)
			_hashCode = 31 * _hashCode + nameAssigner.hashCode ();
		if (partyName != null)
			_hashCode = 31 * _hashCode + partyName.hashCode ();

		return _hashCode;
	}

	public void decode (Asn1BerDecodeBuffer _bb,
			boolean _explicit, int explicit_len)
	throws Asn1Exception, IOException
	{
		int _len = 0;

		if (_explicit) {
			_len = matchTag (_bb, Asn1Tag.SEQUENCE);
		}
		else {
			_len = explicit_len;
		}

		init ();

		Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_bb, _len);

		IntHolder _lh = new IntHolder ();

		// [0] is optional: if the next tag is not constructed context 0, nameAssigner stays null.
		if (_c.matchElemTag ((short) 0x80,
				(short) 0x20,
				0,
				_lh,
				true)) {
			int _b_ = _bb.getByteCount ();
			nameAssigner = new DirectoryString ();
			// The inner value is decoded with the [0] tag's length, and the bytes it consumed must
			// equal that length; the check is skipped when the length is -9999.
			nameAssigner.decode (_bb, false, _lh.value);
			if (_bb.getByteCount () - _b_
					!= _lh.value
					&& _lh.value != -9999)
				throw new Asn1InvalidLengthException ();
		}

		// [1] is required, so without it decoding fails even when [0] was present.
		if (_c.matchElemTag ((short) 0x80,
				(short) 0x20,
				1,
				_lh,
				true)) {
			int _b_ = _bb.getByteCount ();
			partyName = new DirectoryString ();
			partyName.decode (_bb, false, _lh.value);
			if (_bb.getByteCount () - _b_
					!= _lh.value
					&& _lh.value != -9999)
				throw new Asn1InvalidLengthException ();
			if (AlgorithmIdentifier.flowFlag)
				throw new Asn1MissingRequiredException
					(_bb, d[0]);
			// Leftover bytes that start with another [0] or [1] tag are rejected as out of order.
			if (!_c.expired ()) {
				Asn1Tag _infoTag = _bb.peekTag ();
				if (_infoTag.equals ((short) 0x80,
						(short) 0x20,
						0)) {
					throw new Asn1SeqOrderException ();
				}
				if (_infoTag.equals ((short) 0x80,
						(short) 0x20,
						1)) {
					throw new Asn1SeqOrderException ();
				}
			}
		}
		else
			throw new Asn1MissingRequiredException
				(_bb, d[0]);

		return;
	}

	public int encode (Asn1BerEncodeBuffer _bb, boolean _explicit)
	throws Asn1Exception
	{
		final boolean flowFlag = AlgorithmIdentifier.flowFlag;

		int _len = 0, _seqlen = 0;

		// Elements go in reverse of decode order, partyName first; a null partyName throws, while
		// a null nameAssigner is simply left out.
		if (partyName != null) {
			{
				int encode = partyName.encode (_bb, false);
				// Each tag and length is written after its content because it needs the content's
				// byte count, and both counts are added to _seqlen.
				_seqlen += encode + _bb.encodeTagAndLength ((short) 0x80,
						(short) 0x20,
						1,
						encode);
				if (flowFlag)
					throw new Asn1MissingRequiredException
						(d[1]);
				if (nameAssigner != null) {
					int encode0 = nameAssigner.encode (_bb, false);
					_seqlen += encode0 + _bb.encodeTagAndLength ((short) 0x80,
							(short) 0x20,
							0,
							encode0);
				}
			}
		}
		else
			throw new Asn1MissingRequiredException
				(d[1]);

		// Example: a 12-byte partyName plus a 2-byte [1] header gives 14, and with no nameAssigner
		// an explicit 2-byte SEQUENCE header makes 16.
		if (_explicit) {
			_len = _seqlen;
			_len += _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, _len);
		}
		else {
			_len = _seqlen;
		}

		return _len;
	}

	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		// Prints nameAssigner before partyName, one level deeper, then an indented empty line.
		_out.println (_varName + d[2]);
		if (nameAssigner != null) {
			nameAssigner.print (_out, d[4], _level + 1);
		}
		if (partyName != null) {
			partyName.print (_out, d[3], _level + 1);
		}
		indent (_out, _level);
		_out.println ("");
	}

	/**
	 * Entries supply the element names for the missing-element exceptions and the labels for
	 * print.
	 */
	private static final String[] d;
	static {
		// Decodes the obfuscated message strings.
		final String[] _d = new String[5];
		for (int _i1 = 0; _i1 < _d.length; _i1++) {
			char[] _dat = "".toCharArray ();
			for (int _i0 = 0; _i0 < _dat.length; _i0++) {
				_dat[_i0] ^= "WI\u001f8U".charAt (_i0 % 5);
			}
			_d[_i1] = new String (_dat).intern ();
		}
		d = _d;
		setKey (b.a);
	}
}
