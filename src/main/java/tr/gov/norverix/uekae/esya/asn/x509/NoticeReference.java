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

/**
 * Class for <code>NoticeReference</code> ASN.1 type.
 */
public class NoticeReference extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Field corresponding to element <code>organization</code>.
	 */
	public DisplayText organization;

	/**
	 * Field corresponding to element <code>noticeNumbers</code>.
	 */
	public NoticeReference_noticeNumbers noticeNumbers;

	/**
	 * Default constructor
	 */
	public NoticeReference() { init(); }

	/**
	 * Initializing constructor
	 * 
	 * @param organization_ organization element value.
	 * @param noticeNumbers_ noticeNumbers element value.
	 */
	public NoticeReference(DisplayText organization_, NoticeReference_noticeNumbers noticeNumbers_)
	{
		organization = organization_;
		noticeNumbers = noticeNumbers_;
	}

	/**
	 * Initialize all elements to <code>null</code>.
	 */
	public void init()
	{
		organization = null;
		noticeNumbers = null;
	}

	/**
	 * Tests whether supplied object is equivalent to this one.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof NoticeReference))
			return false;

		NoticeReference other = (NoticeReference)obj;

		if (organization == null) {
			if (other.organization != null)
				return false;
		} else {
			if (!organization.equals(other.organization))
				return false;
		}

		if (noticeNumbers == null) {
			if (other.noticeNumbers != null)
				return false;
		} else {
			if (!noticeNumbers.equals(other.noticeNumbers))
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
		if (organization != null)
			result = 31 * result + organization.hashCode();
		if (noticeNumbers != null)
			result = 31 * result + noticeNumbers.hashCode();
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
		// Shared control flag; when set, decoding reports a required element as missing
		boolean flag = AlgorithmIdentifier.flowFlag;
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

		if (con.expired()) {
			throw new Asn1MissingRequiredException(_b, strings[7]);
		}

		Asn1Tag peekedTag = _b.peekTag();
		if ((peekedTag.equals((short)0, (short)0, 12)) ||
				(peekedTag.equals((short)0, (short)0, 22)) ||
				(peekedTag.equals((short)0, (short)0, 26)) ||
				(peekedTag.equals((short)0, (short)0, 30))) {
			organization = new DisplayText();
			organization.decode(_b, true, elemLen.value);
			if (flag)
				throw new Asn1MissingRequiredException(_b, strings[5]);
		} else {
			throw new Asn1MissingRequiredException(_b, strings[5]);
		}

		if (con.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			noticeNumbers = new NoticeReference_noticeNumbers();
			noticeNumbers.decode(_b, true, elemLen.value);
		} else {
			throw new Asn1MissingRequiredException(_b, strings[6]);
		}

		if (!flag) {
			if (!con.expired()) {
				Asn1Tag nextTag = _b.peekTag();
				if (nextTag.equals((short)0, (short)32, 16)) {
					throw new Asn1SeqOrderException();
				}
			}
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
		// Shared control flag; when set, encoding reports a required element as missing
		boolean flag = AlgorithmIdentifier.flowFlag;
		int size = 0;

		if (noticeNumbers != null) {
			int bytesForTLV;
			bytesForTLV = noticeNumbers.encode(_b, true);
			size += bytesForTLV;
			if (flag)
				throw new Asn1MissingRequiredException(strings[3]);
		} else {
			throw new Asn1MissingRequiredException(strings[3]);
		}

		if (organization != null) {
			int bytesForTLV;
			bytesForTLV = organization.encode(_b, true);
			size += bytesForTLV;
			if (flag)
				throw new Asn1MissingRequiredException(strings[4]);
		} else {
			throw new Asn1MissingRequiredException(strings[4]);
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
		_out.println(_varName + strings[1]);
		if (organization != null) {
			organization.print(_out, strings[0], _level+1);
		}
		if (noticeNumbers != null) {
			noticeNumbers.print(_out, strings[2], _level+1);
		}
		indent(_out, _level); _out.println("");
	}

	/**
	 * Scrambled string table, unscrambled once at class load.
	 */
	private static final String[] strings;

	static {
		String[] scrambled = { "", "", "", "", "", "", "", "" };
		String [] s = new String[8];
		for (int n = 0; n < scrambled.length; n++) {
			char[] chars = scrambled[n].toCharArray();
			int j = 0;
			do {
				int code;
				switch (j % 5) {
				case 0:
					code = 31;
					break;
				case 1:
					code = 50;
					break;
				case 2:
					code = 105;
					break;
				case 3:
					code = 52;
					break;
				default:
					code = 22;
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
