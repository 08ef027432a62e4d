/*
 * Holds a list of commitment type qualifiers and reads, writes and prints it as a BER SEQUENCE OF
 * that must contain at least one element. decode reads qualifiers one after another until the
 * content ends, then turns them into the elements array. encode checks the size first, then writes
 * the elements in reverse order. Error texts come from a static string table built when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class CommitmentTypeIndication_commitmentTypeQualifier extends Asn1Type {

        /**
         * Null after the no-argument constructor; getLength and encode then throw
         * NullPointerException.
         */
        public CommitmentTypeQualifier[] elements;

        public CommitmentTypeIndication_commitmentTypeQualifier() {
                elements = null;
        }

        /**
         * Makes n empty slots; each one must be filled before encode, which calls encode on every
         * element.
         */
        public CommitmentTypeIndication_commitmentTypeQualifier(int n) {
                elements = new CommitmentTypeQualifier[n];
        }

        /**
         * Keeps the given array itself, not a copy.
         */
        public CommitmentTypeIndication_commitmentTypeQualifier(
                        CommitmentTypeQualifier[] inElements) {
                elements = inElements;
        }

        public int getLength() {
                return elements.length;
        }

        public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _len)
                        throws Asn1Exception, IOException {
                int implTag;

                // With _explicit the outer SEQUENCE tag is read here; otherwise _len is the
                // content length the caller read.
                implTag = (_explicit) ? matchTag(_buf, Asn1Tag.SEQUENCE) : _len;

                LinkedList l = new LinkedList();
                Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, implTag);

                int i = 0;
                // Each pass reads one whole qualifier. i stays 0, and because explicit is true,
                // each qualifier reads its own SEQUENCE tag and ignores that length.
                while (!_bc.expired()) {
                        CommitmentTypeQualifier qualifier = new CommitmentTypeQualifier();
                        qualifier.decode(_buf, true, i);
                        l.add(qualifier);
                        if (CMSVersion.flowFlag == 0)
                                ;
                        else
                                break;
                }
                // The array is sized to the number read; empty content gives a zero-length array,
                // which the next check rejects.
                elements = new CommitmentTypeQualifier[l.size()];
                l.toArray(elements);

                // Applies the at-least-one rule after decoding and passes the actual count, here
                // 0, with the error.
                if (elements.length < 1)
                        throw new Asn1ConsVioException(texts[1], elements.length);
        }

        public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
                        throws Asn1Exception {
                int implTag;
                int explTag;
                int _bytes = 0;

                // Checked before anything is written, so an empty list leaves the buffer
                // untouched.
                if (elements.length < 1)
                        throw new Asn1ConsVioException(texts[0], elements.length);
                // The buffer fills backwards, so going from the last element to the first keeps
                // the original order; with three elements, 2, 1 and 0 are written in that order.
                for (int i = elements.length - 1; i >= 0; i--) {
                        _bytes += elements[i].encode(_buf, true);
                        if (CMSVersion.flowFlag == 0)
                                ;
                        else
                                break;
                }

                // The SEQUENCE tag and length go around the combined content only in explicit
                // mode.
                if (_explicit) {
                        implTag = _bytes;
                        explTag = _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, implTag);
                        _bytes += explTag;
                }

                return _bytes;
        }

        /**
         * Prints each element at the same level, named by _varName plus its index, so "q" gives
         * "q0", "q1" and so on; a null array prints nothing.
         */
        public void print(PrintStream _out, String _varName, int _level) {
                String _outStr;

                if (elements != null) {
                        for (int i = 0; i < elements.length; i++) {
                                _outStr = _varName + "";
                                elements[i].print(_out, _outStr + i + "", _level);
                                if (CMSVersion.flowFlag == 0)
                                        ;
                                else
                                        break;
                        }
                }

        }

	private static final long serialVersionUID = 55;
private static final String[] texts;
// builds the class's string table by XOR-decoding each entry
static {
// There are two slots; the first pass stores index 0 through default, and case 0 stores index 1
// and assigns texts.
String strings[] = new String[2];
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
ch ^= '\f';
break;
}
case 0: {
ch ^= 35;
break;
}
case 1: {
ch ^= 117;
break;
}
case 2: {
ch ^= 117;
break;
}
case 3: {
ch ^= 104;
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
texts = strings;
setKey( c.a);
break label;
}
}
} while( true );
} while( true );
}
}
