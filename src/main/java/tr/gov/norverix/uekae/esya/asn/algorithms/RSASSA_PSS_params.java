/*
 * Holds the four elements of a parameter SEQUENCE and converts them to and from BER. init sets the
 * defaults: hash and mask generation null, salt length 20 and trailer field 1. decode calls init
 * first, so any element missing from the input keeps its default, then reads tags [0] to [3] in
 * order and checks each element's length. encode writes the present fields in reverse and leaves
 * out salt and trailer values equal to the defaults, while print lists every field under labels
 * from the names table.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class RSASSA_PSS_params extends Asn1Type
{
		  /**
		   * Print labels by index: 0 for the header line, 1 for the hash algorithm, 3 for mask
		   * generation, 2 for salt length and 4 for the trailer field.
		   */
		  private static final String[] names;
		private static final long serialVersionUID = 55L;
public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier hashAlgorithm;
public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier maskGenAlgorithm;
public Asn1Integer saltLength;
public Asn1Integer trailerField;
public RSASSA_PSS_params(){
	init();
}
/**
 * Stores the given objects as they are, so a null saltLength or trailerField is skipped by encode
 * and print rather than replaced by a default.
 */
public RSASSA_PSS_params(tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier hashAlgorithm_,tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier maskGenAlgorithm_,Asn1Integer saltLength_,Asn1Integer trailerField_)
{
	hashAlgorithm = hashAlgorithm_;
	maskGenAlgorithm = maskGenAlgorithm_;
	saltLength = saltLength_;
	trailerField = trailerField_;
}
/**
 * Wraps the numbers in new Asn1Integer objects; passing 20 and 1 gives values that encode later
 * leaves out.
 */
public RSASSA_PSS_params(tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier hashAlgorithm_,tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier maskGenAlgorithm_,long saltLength_,long trailerField_)
{
	hashAlgorithm = hashAlgorithm_;
	maskGenAlgorithm = maskGenAlgorithm_;
	saltLength = new Asn1Integer(saltLength_);
	trailerField = new Asn1Integer(trailerField_);
}
/**
 * Salt length 20 and trailer field 1 are the same values encode compares against, so an absent
 * element decodes to exactly what encode would have omitted.
 */
public 		void init(){
			 hashAlgorithm = null;
			 maskGenAlgorithm = null;
			 saltLength = new Asn1Integer(20);
			 trailerField = new Asn1Integer(1);
}public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
	throws Asn1Exception, IOException
{
	int tlvByteCnt=0;
	int decodedVarLength = 0;
	if (explicit){
		try {tlvByteCnt = matchTag(buffer, Asn1Tag.SEQUENCE);
		}catch(Asn1Exception e){throw e;}
	}
	
	int valueLength = explicit ? tlvByteCnt : implicitLength;
	init();
	Asn1BerDecodeContext lcntxt = new Asn1BerDecodeContext(buffer, valueLength);
	IntHolder lenHolder = new IntHolder();
	// -9999 marks an indefinite length
	try {if (lcntxt.matchElemTag((short) 128, (short) 32, 0, lenHolder, true))
	 {
		int varStartCnt = buffer.getByteCount(); 
		hashAlgorithm = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();hashAlgorithm.decode(buffer, true, lenHolder.value); 
		// The byte counts before and after the inner decode give the bytes it actually used; if
		// the wrapper stated 30 and the AlgorithmIdentifier used 28, Asn1InvalidLengthException is
		// raised, while the -9999 case skips the check since no length was stated.
		decodedVarLength = buffer.getByteCount()-varStartCnt;;
		try {
			if (decodedVarLength != lenHolder.value && lenHolder.value != -9999)
			throw new Asn1InvalidLengthException();
		}catch(Asn1Exception e){throw e;} 
				}
	
	 }catch(Asn1Exception e){throw e;}
	try {if (lcntxt.matchElemTag((short) 128, (short) 32, 1, lenHolder, true))
	 {
		int varStartCnt = buffer.getByteCount(); 
		maskGenAlgorithm = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();maskGenAlgorithm.decode(buffer, true, lenHolder.value); 
		decodedVarLength = buffer.getByteCount()-varStartCnt;;
		try {
			if (decodedVarLength != lenHolder.value && lenHolder.value != -9999)
			throw new Asn1InvalidLengthException();
		}catch(Asn1Exception e){throw e;} 
				}
	
	 }catch(Asn1Exception e){throw e;}
	try {if (lcntxt.matchElemTag((short) 128, (short) 32, 2, lenHolder, true))
	 {
		int varStartCnt = buffer.getByteCount(); 
		// A [2] element replaces the 20 set by init with a fresh integer read from the wrapper.
		saltLength = new Asn1Integer ();saltLength.decode(buffer, true, lenHolder.value); 
		decodedVarLength = buffer.getByteCount()-varStartCnt;;
		try {
			if (decodedVarLength != lenHolder.value && lenHolder.value != -9999)
			throw new Asn1InvalidLengthException();
		}catch(Asn1Exception e){throw e;} 
				}
	
	 }catch(Asn1Exception e){throw e;}
	try {if (lcntxt.matchElemTag((short) 128, (short) 32, 3, lenHolder, true))
	 {
		int varStartCnt = buffer.getByteCount(); 
		trailerField = new Asn1Integer ();trailerField.decode(buffer, true, lenHolder.value); 
		decodedVarLength = buffer.getByteCount()-varStartCnt;;
		try {
			if (decodedVarLength != lenHolder.value && lenHolder.value != -9999)
			throw new Asn1InvalidLengthException();
		}catch(Asn1Exception e){throw e;} 
				}
	
	 }catch(Asn1Exception e){throw e;}
	// After the four optional reads, a known tag still waiting means an element came out of order:
	// for input [3] then [2], reads 0 to 2 fail, [3] is read, and [2] is found here, raising
	// Asn1SeqOrderException.
	if (!lcntxt.expired()) {
		Asn1Tag nextTag = buffer.peekTag();
		try {
			if (nextTag.equals((short) 128,(short) 32,0))throw new Asn1SeqOrderException();
		if (nextTag.equals((short) 128,(short) 32,1))throw new Asn1SeqOrderException();
		if (nextTag.equals((short) 128,(short) 32,2))throw new Asn1SeqOrderException();
		if (nextTag.equals((short) 128,(short) 32,3))throw new Asn1SeqOrderException();
		}catch(Asn1Exception e){throw e;}
	}}
/**
 * Writes backward through the buffer: [3] first, then [2], [1] and [0], with the SEQUENCE header
 * last, returning the total bytes written.
 */
public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
{
	int _length = 0;
		int dataLength = 0;
		// 0x00000001 is the trailer default from init, so a trailer field of 1 adds no bytes,
		// while a value of 2 is written inside a [3] wrapper.
		try {if (trailerField!= null && !trailerField.equals( 0x00000001 ) ){
			dataLength = trailerField.encode(buffer, true);
			_length += dataLength;
		_length += buffer.encodeTagAndLength((short) 128, (short) 32, 3, dataLength);
		}
	}catch(Asn1Exception e){throw e;}
	;
	// 0x00000014 is 20, the salt length default; a salt length of 32 writes the INTEGER, then its
	// [2] tag and length, and adds both sizes to _length.
	try {if (saltLength!= null && !saltLength.equals( 0x00000014 ) ){
			dataLength = saltLength.encode(buffer, true);
			_length += dataLength;
		_length += buffer.encodeTagAndLength((short) 128, (short) 32, 2, dataLength);
		}
	}catch(Asn1Exception e){throw e;}
	;
	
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
		// Only explicit encoding wraps the elements in a SEQUENCE header whose length is the sum
		// of all wrappers above.
		_length +=  buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _length);
	}
	return _length;
}
/**
 * Unlike encode, this prints salt and trailer even when they hold the defaults, so a freshly built
 * object shows 20 and 1.
 */
public void print(PrintStream _out, String _varName, int _level)
{
	try {
	indent(_out, _level);
	_out.println(_varName + names[0]);
	if (hashAlgorithm!= null)
	hashAlgorithm.print(_out, names[1], _level + 1);
	}catch(Asn1InvalidLengthException e){throw e;}
	
	try {
	if (maskGenAlgorithm!= null)
	maskGenAlgorithm.print(_out, names[3], _level + 1);
	}catch(Asn1InvalidLengthException e){throw e;}
	
	try {if (saltLength!= null){
	saltLength.print(_out, names[2], _level + 1);
}
	}catch(Asn1InvalidLengthException e){throw e;}
	
	try {if (trailerField!= null){
	trailerField.print(_out, names[4], _level + 1);
}
	}catch(Asn1InvalidLengthException e){throw e;}
	
	indent(_out, _level);
	_out.println("");
}
	
	static
	{
		// decode the obfuscated string table
		names = new String[5];
// Each label is built by XORing each character with one of five keys chosen by position modulo 5;
// index 8 gives 8 % 5 = 3 and key 87. The interned results fill names in the order 2, 0, 1, 3, 4.
char chars[] = "".toCharArray();
for (int i = 0, n = chars.length; i < n; i++) {
switch (i % 5)
{
case 0:
chars[i] = (char)(((int)(chars[i])) ^ 4);
break;
case 1:
chars[i] = (char)(((int)(chars[i])) ^ 41);
break;
case 2:
chars[i] = (char)(((int)(chars[i])) ^ 64);
break;
case 3:
chars[i] = (char)(((int)(chars[i])) ^ 87);
break;
default:
chars[i] = (char)(((int)(chars[i])) ^ 103);
break;
}
}
names[2] = (new String(chars).intern());
chars = "".toCharArray();
for (int i = 0, n = chars.length; i < n; i++) {
switch (i % 5)
{
case 0:
chars[i] = (char)(((int)(chars[i])) ^ 4);
break;
case 1:
chars[i] = (char)(((int)(chars[i])) ^ 41);
break;
case 2:
chars[i] = (char)(((int)(chars[i])) ^ 64);
break;
case 3:
chars[i] = (char)(((int)(chars[i])) ^ 87);
break;
default:
chars[i] = (char)(((int)(chars[i])) ^ 103);
break;
}
}
names[0] = (new String(chars).intern());
chars = "".toCharArray();
for (int i = 0, n = chars.length; i < n; i++) {
switch (i % 5)
{
case 0:
chars[i] = (char)(((int)(chars[i])) ^ 4);
break;
case 1:
chars[i] = (char)(((int)(chars[i])) ^ 41);
break;
case 2:
chars[i] = (char)(((int)(chars[i])) ^ 64);
break;
case 3:
chars[i] = (char)(((int)(chars[i])) ^ 87);
break;
default:
chars[i] = (char)(((int)(chars[i])) ^ 103);
break;
}
}
names[1] = (new String(chars).intern());
chars = "".toCharArray();
for (int i = 0, n = chars.length; i < n; i++) {
switch (i % 5)
{
case 0:
chars[i] = (char)(((int)(chars[i])) ^ 4);
break;
case 1:
chars[i] = (char)(((int)(chars[i])) ^ 41);
break;
case 2:
chars[i] = (char)(((int)(chars[i])) ^ 64);
break;
case 3:
chars[i] = (char)(((int)(chars[i])) ^ 87);
break;
default:
chars[i] = (char)(((int)(chars[i])) ^ 103);
break;
}
}
names[3] = (new String(chars).intern());
chars = "".toCharArray();
for (int i = 0, n = chars.length; i < n; i++) {
switch (i % 5)
{
case 0:
chars[i] = (char)(((int)(chars[i])) ^ 4);
break;
case 1:
chars[i] = (char)(((int)(chars[i])) ^ 41);
break;
case 2:
chars[i] = (char)(((int)(chars[i])) ^ 64);
break;
case 3:
chars[i] = (char)(((int)(chars[i])) ^ 87);
break;
default:
chars[i] = (char)(((int)(chars[i])) ^ 103);
break;
}
}
names[4] = (new String(chars).intern());
		setKey(b.a);
}
}
