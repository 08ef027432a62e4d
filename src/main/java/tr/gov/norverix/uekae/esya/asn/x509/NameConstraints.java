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

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for <code>NameConstraints</code> ASN.1 type.
 */
public class NameConstraints extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Field corresponding to element <code>permittedSubtrees</code>.
	 */
	public GeneralSubtrees permittedSubtrees;

	/**
	 * Field corresponding to element <code>excludedSubtrees</code>.
	 */
	public GeneralSubtrees excludedSubtrees;

	/**
	 * Default constructor
	 */
	public NameConstraints() { init(); }

	/**
	 * Initializing constructor
	 * 
	 * @param permittedSubtrees_ permittedSubtrees element value.
	 * @param excludedSubtrees_ excludedSubtrees element value.
	 */
	public NameConstraints(GeneralSubtrees permittedSubtrees_, GeneralSubtrees excludedSubtrees_)
	{
		permittedSubtrees = permittedSubtrees_;
		excludedSubtrees = excludedSubtrees_;
	}

	/**
	 * Initialize all elements to <code>null</code>.
	 */
	public void init()
	{
		permittedSubtrees = null;
		excludedSubtrees = null;
	}

	/**
	 * Tests whether supplied object is equivalent to this one.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof NameConstraints))
			return false;

		NameConstraints other = (NameConstraints)obj;

		if (permittedSubtrees == null) {
			if (other.permittedSubtrees != null)
				return false;
		} else {
			if (!permittedSubtrees.equals(other.permittedSubtrees))
				return false;
		}

		if (excludedSubtrees == null) {
			if (other.excludedSubtrees != null)
				return false;
		} else {
			if (!excludedSubtrees.equals(other.excludedSubtrees))
				return false;
		}

		return true;
	}

	/**
	 * Simple hash code override.
	 */
	public int hashCode()
	{
		int result = 1;
		if (permittedSubtrees != null)
			result = 31 * result + permittedSubtrees.hashCode();
		if (excludedSubtrees != null)
			result = 31 * result + excludedSubtrees.hashCode();
		return result;
	}

	/**
	 * Decode the element.
	 *
	 * @param _b      buffer containing encoded element
	 * @param _explicit flag indicating whether elt was explicitly tagged (true/false)
	 * @param _implicitLen number of bytes of encoding of elt value, used when not explicitly tagged
	 * @exception Asn1Exception if invalid encoding
	 * @exception java.io.IOException if reading the buffer fails
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException
	{
		try {
			int explicitLen = _implicitLen;
			if (_explicit) {
				try {
					explicitLen = matchTag(_b, Asn1Tag.SEQUENCE);
				} catch (Asn1Exception ae) {
					throw ae;
				}
			}

			init();

			Asn1BerDecodeContext con =
				new Asn1BerDecodeContext(_b, explicitLen);

			IntHolder elemLen = new IntHolder();

			if (con.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
				int end = _b.getByteCount();
				permittedSubtrees = new GeneralSubtrees();
				permittedSubtrees.decode(_b, false, elemLen.value);
				int consumed = _b.getByteCount() - end;
				if ((consumed != elemLen.value) && (elemLen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			}

			if (con.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
				int end = _b.getByteCount();
				excludedSubtrees = new GeneralSubtrees();
				excludedSubtrees.decode(_b, false, elemLen.value);
				int consumed = _b.getByteCount() - end;
				if ((consumed != elemLen.value) && (elemLen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			}

			if (!con.expired()) {
				Asn1Tag peekedTag = _b.peekTag();
				if (peekedTag.equals((short)128, (short)32, 0) ||
						peekedTag.equals((short)128, (short)32, 1)) {
					throw new Asn1SeqOrderException();
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Encode the element.
	 *
	 * @param _b      buffer for encoded element
	 * @param _explicit flag indicating whether elt should be explicitly tagged (true/false)
	 * @return number of encoded bytes
	 * @exception Asn1Exception if invalid value
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception
	{
		int size = 0;

		if (excludedSubtrees != null) {
			int bytesForTLV;
			bytesForTLV = excludedSubtrees.encode(_b, false);
			size += bytesForTLV;
			bytesForTLV = _b.encodeTagAndLength((short)128, (short)32, 1, bytesForTLV);
			size += bytesForTLV;
		}

		if (permittedSubtrees != null) {
			int bytesForTLV;
			bytesForTLV = permittedSubtrees.encode(_b, false);
			size += bytesForTLV;
			bytesForTLV = _b.encodeTagAndLength((short)128, (short)32, 0, bytesForTLV);
			size += bytesForTLV;
		}

		if (_explicit) {
			int bytesForTLV = _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
			size += bytesForTLV;
		}

		return size;
	}

	/**
	 * Print the value of the object to <code>PrintStream</code>
	 * 
	 * @param _out stream to which value of object is printed
	 * @param _varName variable or type name described by this element (may be <code>null</code>)
	 * @param _level indent level
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + strings[0]);
		if (permittedSubtrees != null) {
			permittedSubtrees.print(_out, strings[2], _level+1);
		}
		if (excludedSubtrees != null) {
			excludedSubtrees.print(_out, strings[1], _level+1);
		}
		indent(_out, _level); _out.println("");
	}

	/**
	 * Scrambled string table, unscrambled once at class load.
	 */
	private static final String[] strings;

	static {
		String[] scrambled = { "", "", "" };
		String [] s = new String[3];
		for (int n = 0; n < scrambled.length; n++) {
			char[] chars = scrambled[n].toCharArray();
			int j = 0;
			do {
				int code;
				switch (j % 5) {
				case 0:
					code = 89;
					break;
				case 1:
					code = 111;
					break;
				case 2:
					code = 108;
					break;
				case 3:
					code = 69;
					break;
				default:
					code = 89;
				}
				chars[j] = (char)(chars[j] ^ code);
				++j;
			} while (j < chars.length);
			s[n] = new String(chars).intern();
		}
		strings = s;
		setKey(b.a);
	}
}
