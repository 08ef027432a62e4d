/*
 * An ASN.1 INTEGER holding the version, with v0 naming the value 0; print writes it on one
 * indented line as the variable name, a label and the integer's text.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class DocumentTypeListVersion extends Asn1Integer
{
	private static final long serialVersionUID = 55L;

	public static final int v0 = 0;

	// Constructors

	public DocumentTypeListVersion () {}

	public DocumentTypeListVersion (long value_)
	{
		super (value_);
	}

	// Public Methods

	public void print (PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level);
		_out.println (_varName + label + toString ());
	}

	/**
	 * Label placed between the variable name and the value in the print output.
	 */
	private static final String label;
	static {
		// Decodes the obfuscated label string.
		char[] _dat = "".toCharArray ();
		for (int _i = 0; _i < _dat.length; _i++) {
			_dat[_i] ^= "/cvEN".charAt (_i % 5);
		}
		label = new String (_dat).intern ();
		setKey (b.a);
	}
}
