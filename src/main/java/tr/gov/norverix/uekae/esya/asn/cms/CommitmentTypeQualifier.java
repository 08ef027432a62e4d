/*
 * Reads, writes and prints a BER SEQUENCE with two required parts: an object identifier, then one
 * value of any type kept as an open type. decode reads the identifier, requires more content, then
 * takes the next element as the qualifier and checks what is left. encode writes the qualifier
 * first and the identifier second, into a buffer that fills from the end. Labels and error texts
 * come from a six-entry static string table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommitmentTypeQualifier extends Asn1Type {

	/**
	 * Required first element, universal tag 6.
	 */
	public Asn1ObjectIdentifier commitmentTypeIdentifier;
	/**
	 * Required; holds whatever single element follows the identifier, whatever its tag.
	 */
	public Asn1OpenType qualifier;

	public CommitmentTypeQualifier() {
		init();
	}

	public CommitmentTypeQualifier(
			Asn1ObjectIdentifier commitmentTypeIdentifier_,
			Asn1OpenType qualifier_) {
		commitmentTypeIdentifier = commitmentTypeIdentifier_;
		qualifier = qualifier_;
	}

	/**
	 * The int array is taken as the arcs of the identifier.
	 */
	public CommitmentTypeQualifier(int[] commitmentTypeIdentifier_,
			Asn1OpenType qualifier_) {
		commitmentTypeIdentifier = new Asn1ObjectIdentifier(
				commitmentTypeIdentifier_);
		qualifier = qualifier_;
	}

	/**
	 * decode calls this first, so nothing from an earlier decode is kept.
	 */
	public void init() {
		commitmentTypeIdentifier = null;
		qualifier = null;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _len)
			throws Asn1Exception,
			IOException {
		int implTag;

		// With _explicit the outer SEQUENCE tag is read here; otherwise _len is the content
		// length.
		implTag = (_explicit) ? matchTag(_buf, Asn1Tag.SEQUENCE) : _len;

		init();
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, implTag);
		IntHolder _lv = new IntHolder();

		// The identifier must be the first element; if any other tag comes first, decoding fails
		// with texts[0].
		if (_bc.matchElemTag((short) 0, (short) 0,
				6, _lv, false)) {
			commitmentTypeIdentifier = new Asn1ObjectIdentifier();
			commitmentTypeIdentifier.decode(_buf, true, _lv.value);
			if (CMSVersion.flowFlag != 0)
				throw new Asn1MissingRequiredException(_buf, texts[0]);
		} else {
			throw new Asn1MissingRequiredException(_buf,
					texts[0]);
		}

		// Content that ends right after the identifier means the required qualifier is missing;
		// this exception has no field text.
		if (_bc.expired()) {
			throw new Asn1MissingRequiredException(_buf);
		}

		// The open type reads the next element, including its own tag and length, so the 0 length
		// is not used.
		qualifier = new Asn1OpenType();
		qualifier.decode(_buf, true, 0);
		if (CMSVersion.flowFlag != 0)
			throw new Asn1MissingRequiredException(_buf);

		// After the qualifier, only a further OBJECT IDENTIFIER tag counts as out of order; any
		// other trailing element is left and decode returns.
		if (!_bc.expired()) {
			Asn1Tag _lt = _buf.peekTag();

			if (_lt.equals((short) 0, (short) 0, 6))

				throw new Asn1SeqOrderException();

			return;
		}

	}

	/**
	 * Both fields are required. The qualifier is checked and written first, so when both are null
	 * the error names texts[5].
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		int implTag;
		int explTag;
		int _bytes = 0;

		if (qualifier != null) {
			_bytes += qualifier.encode(_buf, true);
			if (CMSVersion.flowFlag != 0)
				throw new Asn1MissingRequiredException(texts[5]);
		} else {
			throw new Asn1MissingRequiredException(
					texts[5]);
		}

		if (commitmentTypeIdentifier != null) {
			_bytes += commitmentTypeIdentifier.encode(_buf, true);
			if (CMSVersion.flowFlag != 0)
				throw new Asn1MissingRequiredException(texts[4]);
		} else {
			throw new Asn1MissingRequiredException(
					texts[4]);
		}

		// Only explicit mode adds the outer SEQUENCE tag and length to the returned count.
		if (_explicit) {
			implTag = _bytes;
			explTag = _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, implTag);
			_bytes += explTag;
		}

		return _bytes;
	}

	/**
	 * The identifier is printed under texts[3] and the qualifier under texts[1], each one level
	 * deeper.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + texts[2]);
		if (commitmentTypeIdentifier != null) {
			commitmentTypeIdentifier.print(_out,texts[3],_level + 1);
		}

		if (qualifier != null) {
			qualifier.print(_out,texts[1],_level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55;
private static final String[] texts;
// builds the class's string table by XOR-decoding each entry
static {
// There are six slots; default stores index 0, and cases 0 to 4 store indexes 1 to 5. Case 4
// assigns texts.
String strings[] = new String[6];
int index = 0;
StringBuilder sb = new StringBuilder();
int next = -1;
label:
do{
String string = sb.toString();
int current = next;
sb = new StringBuilder();
next = -1;
char[] chars = string.toCharArray();
int length = chars.length;
int pos = 0;
boolean decrypt = length <= 1;
do{
if( decrypt ){
int at = pos;
do{
char ch = chars[at];
// The key depends on the position modulo five.
switch( pos % 5 ){
default: {
ch ^= 'a';
break;
}
case 0: {
ch ^= 66;
break;
}
case 1: {
ch ^= 72;
break;
}
case 2: {
ch ^= 32;
break;
}
case 3: {
ch ^= 4;
}
}
chars[at] = ch;
++pos;
if( length != 0 ){
break;
}
at = length;
} while( true );
decrypt = false;
continue;
}
if( length > pos ){
decrypt = true;
continue;
}
String decoded = new String( chars).intern();
switch( current ){
default: {
strings[index++] = decoded;
next = 0;
sb = new StringBuilder();
continue label;
}
case 0: {
strings[index++] = decoded;
next = 1;
sb = new StringBuilder();
continue label;
}
case 1: {
strings[index++] = decoded;
next = 2;
sb = new StringBuilder();
continue label;
}
case 2: {
strings[index++] = decoded;
next = 3;
sb = new StringBuilder();
continue label;
}
case 3: {
strings[index++] = decoded;
next = 4;
sb = new StringBuilder();
continue label;
}
case 4: {
strings[index++] = decoded;
texts = strings;
setKey( c.a);
break label;
}
}
} while( true );
} while( true );
}
}
