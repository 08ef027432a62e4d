/*
 * Holds the three optional algorithm identifiers of a parameter SEQUENCE and moves them to and
 * from BER. decode resets every field to null through init, then reads elements tagged [0], [1]
 * and [2] in that order, so a missing element leaves its field null. encode writes the non-null
 * fields back under the same tags, and print lists the present ones under labels from the names
 * table.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class RSAES_OAEP_params extends Asn1Type
{
		  /**
		   * Print labels by index: 2 for the header line, 3 for the hash algorithm, 1 for mask
		   * generation and 0 for the p-source algorithm.
		   */
		  private static final String[] names;
		private static final long serialVersionUID = 55L;
public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier hashAlgorithm;
public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier maskGenAlgorithm;
public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier pSourceAlgorithm;
public RSAES_OAEP_params(){
	init();
}
/**
 * Stores the given references as they are; a null one is left out by encode and print.
 */
public RSAES_OAEP_params(tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier hashAlgorithm_,tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier maskGenAlgorithm_,tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier pSourceAlgorithm_)
{
	hashAlgorithm = hashAlgorithm_;
	maskGenAlgorithm = maskGenAlgorithm_;
	pSourceAlgorithm = pSourceAlgorithm_;
}
public 		void init(){
			 hashAlgorithm = null;
			 maskGenAlgorithm = null;
			 pSourceAlgorithm = null;
}public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
	throws Asn1Exception, IOException
{
	int tlvByteCnt=0;
	if (explicit){
		try {tlvByteCnt = matchTag(buffer, Asn1Tag.SEQUENCE);
		}catch(Asn1Exception e){throw e;}
	}
	
	// When implicit, tlvByteCnt stays 0 and the caller's implicitLength gives the content length
	// instead.
	int valueLength = explicit ? tlvByteCnt : implicitLength;
	init();
	Asn1BerDecodeContext lcntxt = new Asn1BerDecodeContext(buffer, valueLength);
	IntHolder lenHolder = new IntHolder();
	// Tag class 128 with form 32 is a context-specific constructed tag, so this matches an
	// explicit [0] wrapper; lenHolder then holds the wrapper's content length, and the inner
	// AlgorithmIdentifier reads its own SEQUENCE tag because decode is called with explicit true.
	try {if (lcntxt.matchElemTag((short) 128, (short) 32, 0, lenHolder, true))
	 {
		hashAlgorithm = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();hashAlgorithm.decode(buffer, true, lenHolder.value); }
	 }catch(Asn1Exception e){throw e;}
	try {if (lcntxt.matchElemTag((short) 128, (short) 32, 1, lenHolder, true))
	 {
		maskGenAlgorithm = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();maskGenAlgorithm.decode(buffer, true, lenHolder.value); }
	 }catch(Asn1Exception e){throw e;}
	try {if (lcntxt.matchElemTag((short) 128, (short) 32, 2, lenHolder, true))
	 {
		pSourceAlgorithm = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();pSourceAlgorithm.decode(buffer, true, lenHolder.value); }
	 }catch(Asn1Exception e){throw e;}
	// A known tag still waiting after the three reads means the elements were out of order: for
	// input [1] then [0], the [0] read fails, [1] is read, and [0] turns up here, raising
	// Asn1SeqOrderException.
	if (!lcntxt.expired()) {
		Asn1Tag nextTag = buffer.peekTag();
		try {
			if (nextTag.equals((short) 128,(short) 32,0))throw new Asn1SeqOrderException();
		if (nextTag.equals((short) 128,(short) 32,1))throw new Asn1SeqOrderException();
		if (nextTag.equals((short) 128,(short) 32,2))throw new Asn1SeqOrderException();
		}catch(Asn1Exception e){throw e;}
	}}
/**
 * The buffer fills from its end toward its start, so the last element goes in first and each tag
 * and length is written after its content; hence the order [2], [1], [0] with the SEQUENCE header
 * last. Returns the total bytes written.
 */
public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
{
	int _length = 0;
		int dataLength = 0;
		if (pSourceAlgorithm!= null){
			dataLength = pSourceAlgorithm.encode(buffer, true);
			_length += dataLength;
		_length += buffer.encodeTagAndLength((short) 128, (short) 32, 2, dataLength);
		}
	
	if (maskGenAlgorithm!= null){
			dataLength = maskGenAlgorithm.encode(buffer, true);
			_length += dataLength;
		_length += buffer.encodeTagAndLength((short) 128, (short) 32, 1, dataLength);
		}
	
	if (hashAlgorithm!= null){
			dataLength = hashAlgorithm.encode(buffer, true);
			_length += dataLength;
		_length += buffer.encodeTagAndLength((short) 128, (short) 32, 0, dataLength);
		}
	if (explicit)
	{
		// Only explicit encoding adds the outer SEQUENCE tag, whose length is the sum of all
		// wrappers above.
		_length +=  buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _length);
	}
	return _length;
}
/**
 * Prints the header line at _level, each present field one level deeper, then a blank line at
 * _level.
 */
public void print(PrintStream _out, String _varName, int _level)
{
	try {
	indent(_out, _level);
	_out.println(_varName + names[2]);
	if (hashAlgorithm!= null)
	hashAlgorithm.print(_out, names[3], _level + 1);
	}catch(Asn1SeqOrderException e){throw e;}
	
	try {
	if (maskGenAlgorithm!= null)
	maskGenAlgorithm.print(_out, names[1], _level + 1);
	}catch(Asn1SeqOrderException e){throw e;}
	
	try {
	if (pSourceAlgorithm!= null)
	pSourceAlgorithm.print(_out, names[0], _level + 1);
	}catch(Asn1SeqOrderException e){throw e;}
	
	indent(_out, _level);
	_out.println("");
}
	
	static
	{
		// decode the obfuscated string table
		names = new String[4];
// Every entry is built the same way: each character is XORed with one of five keys chosen by i %
// 5, so index 6 gives 6 % 5 = 1 and key 96, and the result is interned before it is stored.
char chars[] = "".toCharArray();
for (int i = 0, n = chars.length; i < n; i++) {
switch (i % 5)
{
case 0:
chars[i] = (char)(((int)(chars[i])) ^ 27);
break;
case 1:
chars[i] = (char)(((int)(chars[i])) ^ 96);
break;
case 2:
chars[i] = (char)(((int)(chars[i])) ^ 7);
break;
case 3:
chars[i] = (char)(((int)(chars[i])) ^ 60);
break;
default:
chars[i] = (char)(((int)(chars[i])) ^ 92);
break;
}
}
names[2] = (new String(chars).intern());
chars = "".toCharArray();
for (int i = 0, n = chars.length; i < n; i++) {
switch (i % 5)
{
case 0:
chars[i] = (char)(((int)(chars[i])) ^ 27);
break;
case 1:
chars[i] = (char)(((int)(chars[i])) ^ 96);
break;
case 2:
chars[i] = (char)(((int)(chars[i])) ^ 7);
break;
case 3:
chars[i] = (char)(((int)(chars[i])) ^ 60);
break;
default:
chars[i] = (char)(((int)(chars[i])) ^ 92);
break;
}
}
names[0] = (new String(chars).intern());
chars = "".toCharArray();
for (int i = 0, n = chars.length; i < n; i++) {
switch (i % 5)
{
case 0:
chars[i] = (char)(((int)(chars[i])) ^ 27);
break;
case 1:
chars[i] = (char)(((int)(chars[i])) ^ 96);
break;
case 2:
chars[i] = (char)(((int)(chars[i])) ^ 7);
break;
case 3:
chars[i] = (char)(((int)(chars[i])) ^ 60);
break;
default:
chars[i] = (char)(((int)(chars[i])) ^ 92);
break;
}
}
names[3] = (new String(chars).intern());
chars = "".toCharArray();
for (int i = 0, n = chars.length; i < n; i++) {
switch (i % 5)
{
case 0:
chars[i] = (char)(((int)(chars[i])) ^ 27);
break;
case 1:
chars[i] = (char)(((int)(chars[i])) ^ 96);
break;
case 2:
chars[i] = (char)(((int)(chars[i])) ^ 7);
break;
case 3:
chars[i] = (char)(((int)(chars[i])) ^ 60);
break;
default:
chars[i] = (char)(((int)(chars[i])) ^ 92);
break;
}
}
names[1] = (new String(chars).intern());
		setKey(b.a);
}
}
