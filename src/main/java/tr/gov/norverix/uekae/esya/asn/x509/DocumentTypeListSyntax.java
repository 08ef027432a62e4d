/*
 * Holds an ASN.1 SEQUENCE of an INTEGER version followed by a SET of document types, and converts
 * it to and from BER. decode clears both fields and reads the two elements in order. encode writes
 * them back last-first and then adds the SEQUENCE header. equals and hashCode treat a null field
 * as a value of its own.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DocumentTypeListSyntax extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	// Public Fields

	public DocumentTypeListVersion version;

	public _SetOfDocumentType docTypeList;


	// Constructors

	public DocumentTypeListSyntax ()
	{
		init ();
	}

	public DocumentTypeListSyntax (DocumentTypeListVersion version_,
			_SetOfDocumentType docTypeList_)
	{
		version = version_;

		docTypeList = docTypeList_;
	}

	public DocumentTypeListSyntax (long version_,
			_SetOfDocumentType docTypeList_)
	{
		version = new DocumentTypeListVersion (version_);

		docTypeList = docTypeList_;
	}

	// Public methods

	public void init ()
	{
		version = null;

		docTypeList = null;
	}

	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof DocumentTypeListSyntax))
			return false;

		DocumentTypeListSyntax param = (DocumentTypeListSyntax) obj;

		// Fields match only if both are null or the non-null one equals the other, so a null on
		// just one side makes the objects unequal.
		if (version == null) {
			if (param.version != null)
				return false;
		}
		else if (!version.equals (param.version))
			return false;
		if (docTypeList == null) {
			if (param.docTypeList != null)
				return false;
		}
		else if (!docTypeList.equals (param.docTypeList))
			return false;

		return true;
	}

	public int hashCode ()
	{
		int _hashCode = 1;

		// Null fields are skipped rather than hashed as zero: with version null and a docTypeList
		// hash of h, the result is 31 * 1 + h.
		if (version != null)
			_hashCode = 31 * _hashCode + version.hashCode ();
		if (docTypeList != null)
			_hashCode = 31 * _hashCode + docTypeList.hashCode ();

		return _hashCode;
	}

	public void decode (Asn1BerDecodeBuffer _bb,
			boolean _explicit, int explicit_len)
	throws Asn1Exception, IOException
	{
		final boolean flowFlag = AlgorithmIdentifier.flowFlag;

		int _len = 0;

		// With _explicit the SEQUENCE tag is read here; otherwise the caller has already consumed
		// it and passes its length.
		if (_explicit) {
			_len = matchTag (_bb, Asn1Tag.SEQUENCE);
		}
		else {
			_len = explicit_len;
		}

		init ();

		Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_bb, _len);

		IntHolder _lh = new IntHolder ();

		// Version is required and must come first, with the universal primitive INTEGER tag (2);
		// if it is absent, decoding stops with a missing-element error.
		if (_c.matchElemTag ((short) 0,
				(short) 0,
				2,
				_lh,
				false)) {
			version = new DocumentTypeListVersion ();
			version.decode (_bb, true, _lh.value);
			if (flowFlag)
				throw new Asn1MissingRequiredException
					(_bb, d[5]);
		}
		else
			throw new Asn1MissingRequiredException
				(_bb, d[5]);

		// The list must follow as a universal constructed SET (tag 17), and its absence is
		// likewise an error.
		if (_c.matchElemTag ((short) 0,
				(short) 32,
				17,
				_lh,
				false)) {
			docTypeList = new _SetOfDocumentType ();
			docTypeList.decode (_bb, true, _lh.value);
			if (flowFlag)
				throw new Asn1MissingRequiredException
					(_bb, d[6]);
		}
		else
			throw new Asn1MissingRequiredException
				(_bb, d[6]);

		// If bytes remain, a second INTEGER or SET is reported as out of order; any other trailing
		// tag is left unread.
		if (!_c.expired ()) {
			Asn1Tag _infoTag = _bb.peekTag ();
			if (_infoTag.equals ((short) 0,
					(short) 0,
					2)) {
				throw new Asn1SeqOrderException ();
			}
			if (_infoTag.equals ((short) 0,
					(short) 32,
					17)) {
				throw new Asn1SeqOrderException ();
			}
		}

		return;
	}

	public int encode (Asn1BerEncodeBuffer _bb, boolean _explicit)
	throws Asn1Exception
	{
		final boolean flowFlag = AlgorithmIdentifier.flowFlag;

		int _len = 0, _seqlen = 0;

		// Contents are written last-first, docTypeList before version, and the header after them,
		// because the header needs the total length; a null field throws.
		if (docTypeList != null) {
			_seqlen += docTypeList.encode (_bb, true);
			if (flowFlag)
				throw new Asn1MissingRequiredException
					(d[0]);
		}
		else
			throw new Asn1MissingRequiredException
				(d[0]);
		if (version != null) {
			_seqlen += version.encode (_bb, true);
			if (flowFlag)
				throw new Asn1MissingRequiredException
					(d[1]);
		}
		else
			throw new Asn1MissingRequiredException
				(d[1]);

		// Example: contents of 10 and 3 bytes give _seqlen 13, and with _explicit a SEQUENCE tag
		// and a one-byte length add 2, so 15 is returned.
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
		_out.println (_varName + d[3]);
		if (version != null) {
			version.print (_out, d[2], _level + 1);
		}
		if (docTypeList != null) {
			docTypeList.print (_out, d[4], _level + 1);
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
		final String[] _d = new String[7];
		for (int _i1 = 0; _i1 < _d.length; _i1++) {
			char[] _dat = "".toCharArray ();
			for (int _i0 = 0; _i0 < _dat.length; _i0++) {
				_dat[_i0] ^= "F=qg,".charAt (_i0 % 5);
			}
			_d[_i1] = new String (_dat).intern ();
		}
		d = _d;
		setKey (b.a);
	}
}
