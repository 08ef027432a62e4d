/*
 * Reads, writes and prints the BER form of a SEQUENCE holding a required object identifier
 * followed by an optional SEQUENCE OF qualifiers. decode resets the fields, reads the identifier,
 * then the qualifier list if its tag comes next, and then checks what is left in the content.
 * encode works last field first and adds the outer SEQUENCE tag and length only when asked. Labels
 * and error texts come from a static string table that is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommitmentTypeIndication extends Asn1Type {

	/**
	 * Required first element, universal tag 6; if it is null, encode throws before writing the
	 * outer tag.
	 */
	public Asn1ObjectIdentifier commitmentTypeId;
	/**
	 * Optional; null means absent, and it is then neither written nor printed. On the wire it is a
	 * constructed universal tag 16.
	 */
	public CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier;

	public CommitmentTypeIndication() {
		init();
	}

	public CommitmentTypeIndication(Asn1ObjectIdentifier commitmentTypeId_,
			CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier_) {
		commitmentTypeId = commitmentTypeId_;
		commitmentTypeQualifier = commitmentTypeQualifier_;
	}

	/**
	 * Leaves the qualifier null, so encode writes only the identifier.
	 */
	public CommitmentTypeIndication(Asn1ObjectIdentifier commitmentTypeId_) {
		commitmentTypeId = commitmentTypeId_;
	}

	/**
	 * The int array is taken as the arcs of the identifier.
	 */
	public CommitmentTypeIndication(int[] commitmentTypeId_,
			CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier_) {
		commitmentTypeId = new Asn1ObjectIdentifier(commitmentTypeId_);
		commitmentTypeQualifier = commitmentTypeQualifier_;
	}

	public CommitmentTypeIndication(int[] commitmentTypeId_) {
		commitmentTypeId = new Asn1ObjectIdentifier(commitmentTypeId_);
	}

	/**
	 * decode calls this first, so a reused object does not keep an old qualifier when the new
	 * input has none.
	 */
	public void init() {
		commitmentTypeId = null;
		commitmentTypeQualifier = null;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _len)
			throws Asn1Exception,
			IOException {
		int implTag;

		// With _explicit the SEQUENCE tag is read here and its length becomes the content size.
		// Otherwise the caller has already read the tag and passes the content length in _len.
		implTag = (_explicit) ? matchTag(_buf, Asn1Tag.SEQUENCE) : _len;

		init();
		// Limits reading to implTag bytes, so expired() becomes true at the end of this SEQUENCE's
		// content.
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, implTag);
		IntHolder _lv = new IntHolder();

		// Class 0, primitive form, number 6: an OBJECT IDENTIFIER must come first, or decoding
		// fails.
		if (_bc.matchElemTag((short) 0, (short) 0,
				6, _lv, false)) {
			commitmentTypeId = new Asn1ObjectIdentifier();
			commitmentTypeId.decode(_buf, true, _lv.value);
			if (CMSVersion.flowFlag != 0)
				throw new Asn1MissingRequiredException(_buf, texts[0]);
		} else {
			throw new Asn1MissingRequiredException(_buf,
					texts[0]);
		}

		// Class 0, constructed bit 32, number 16; when this tag is not next, the optional list
		// stays null.
		if (_bc.matchElemTag((short) 0, (short) 32,
				16, _lv, false)) {
			commitmentTypeQualifier = new CommitmentTypeIndication_commitmentTypeQualifier();
			commitmentTypeQualifier.decode(_buf, true, _lv.value);
		}

		// Leftover content that starts with one of this SEQUENCE's own element tags is an
		// out-of-order field. Any other tag is left in place and decode returns.
		if (!_bc.expired()) {
			Asn1Tag _lt = _buf.peekTag();

			if (_lt.equals((short) 0, (short) 0, 6)
				    || _lt.equals((short) 0, (short) 32, 16))
				    throw  new Asn1SeqOrderException();


			return;
		}

	}

	/**
	 * Returns the number of bytes written. The buffer fills from the end, so the qualifier goes in
	 * before the identifier to come out second.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		int implTag;
		int explTag;
		int _bytes = 0;

		if (commitmentTypeQualifier != null) {
			_bytes += commitmentTypeQualifier.encode(_buf, true);

		}

		if (commitmentTypeId != null) {
			_bytes += commitmentTypeId.encode(_buf, true);
			if (CMSVersion.flowFlag != 0)
				throw new Asn1MissingRequiredException(texts[1]);

		} else {
			throw new Asn1MissingRequiredException(
					texts[1]);
		}

		// Only explicit mode wraps the content in a SEQUENCE tag. For example, 15 content bytes
		// get a one-byte tag and a one-byte length, and 17 is returned.
		if (_explicit) {
			implTag = _bytes;
			explTag = _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, implTag);
			_bytes += explTag;
		}

		return _bytes;
	}

	/**
	 * Prints the name line, then any present fields one level deeper, then an indented empty line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + texts[2]);
		if (commitmentTypeId != null) {
			commitmentTypeId.print(_out,texts[3],_level + 1);
		}

		if (commitmentTypeQualifier != null) {
			commitmentTypeQualifier.print(_out,texts[4],_level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55;
/**
 * Filled once, in order, by the static block; index 0 and 1 are the missing-field texts, 2 to 4
 * the print labels.
 */
private static final String[] texts;
// builds the class's string table by XOR-decoding each entry
static {
// There are five slots; each pass of the outer loop stores one entry at index, and current says
// which pass it is.
String strings[] = new String[5];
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
// The XOR key depends on the position modulo five, so it repeats every five characters.
switch( pos % 5 ){
default: {
ch ^= 1;
break;
}
case 0: {
ch ^= 103;
break;
}
case 1: {
ch ^= 10;
break;
}
case 2: {
ch ^= 87;
break;
}
case 3: {
ch ^= 1;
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
// current starts at -1, so the first entry falls to default. Cases 0 to 2 chain on, and case 3
// stores the fifth entry and ends the loop.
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
// texts is assigned only after all five slots are filled.
texts = strings;
setKey( c.a);
break label;
}
}
} while( true );
} while( true );
}
}
