/*
 * Holds the ECC CMS SharedInfo structure and converts it to and from BER through the ASN.1
 * runtime. decode reads the SEQUENCE header when explicit, then keyInfo, an optional [0]-wrapped
 * entityUInfo and a required [2]-wrapped suppPubInfo in that order, and rejects a known tag that
 * turns up again after them. encode writes the same fields last to first so the buffer ends in
 * wire order, and returns the byte count. Fields are public and null means absent; init clears all
 * three before each decode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
ECC_CMS_SharedInfo ::= SEQUENCE {
	keyInfo	AlgorithmIdentifier,
	entityUInfo	[0] EXPLICIT OCTET STRING OPTIONAL,
	suppPubInfo	[2] EXPLICIT OCTET STRING
}
*/
public class ECC_CMS_SharedInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public AlgorithmIdentifier keyInfo;
	public Asn1OctetString entityUInfo;
	public Asn1OctetString suppPubInfo;


	public ECC_CMS_SharedInfo() {
		init();
	}

	public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo_, Asn1OctetString entityUInfo_, Asn1OctetString suppPubInfo_) {
		keyInfo = keyInfo_;
		entityUInfo = entityUInfo_;
		suppPubInfo = suppPubInfo_;
	}

	/**
	 * Leaves entityUInfo null, so encode omits the optional [0] element.
	 */
	public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo_, Asn1OctetString suppPubInfo_) {
		keyInfo = keyInfo_;
		suppPubInfo = suppPubInfo_;
	}

	public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo_, byte[] entityUInfo_, byte[] suppPubInfo_) {
		keyInfo = keyInfo_;
		entityUInfo = new Asn1OctetString(entityUInfo_); 
		suppPubInfo = new Asn1OctetString(suppPubInfo_); 
	}

	public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo_, byte[] suppPubInfo_) {
		keyInfo = keyInfo_;
		suppPubInfo = new Asn1OctetString(suppPubInfo_); 
	}


	public void init() {
		keyInfo = null;		
		entityUInfo = null;		
		suppPubInfo = null;		
	} // init


	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {

		// With explicit false the caller has already read the SEQUENCE tag and passes its length
		// here; otherwise matchTag reads the tag and supplies the length, which may be INDEFLEN.
		int len = implicitLength;
Asn1Exception throwex;

		if (explicit) {
			try {
				len = matchTag(buffer, Asn1Tag.SEQUENCE);
} catch (Asn1Exception e) {
throw e;
}
		}

		// Clearing first keeps a reused object from holding an entityUInfo from an earlier decode
		// when this input has none.
		init();
		// The context limits matching to the len bytes of this SEQUENCE, so matchElemTag stops at
		// its end and expired reports when all content is used.
		Asn1BerDecodeContext dcontext = new Asn1BerDecodeContext(buffer, len);
		IntHolder elementLen = new IntHolder();
		int valueStart;


		if (dcontext.matchElemTag(
				(short)0, (short)0x20, 16,
				elementLen,false)) {
			keyInfo = new AlgorithmIdentifier();
			keyInfo.decode(buffer, true, elementLen.value);
		} else
		{
throw throwex = new Asn1MissingRequiredException(buffer, strings[1]);
}

			if (dcontext.matchElemTag(
					(short)0x80, (short)0x20, 0,
					elementLen,true)) {
				// entityUInfo is EXPLICIT [0], so the matched tag is the context wrapper and the
				// inner decode reads the OCTET STRING's own tag. The byte counts before and after
				// must equal the wrapper length: a wrapper of length 6 holding a 4-byte string (2
				// header bytes plus 4) passes, and any shortfall or overrun throws
				// Asn1InvalidLengthException.
				valueStart = buffer.getByteCount();
				entityUInfo = new Asn1OctetString();
				entityUInfo.decode(buffer, true, elementLen.value);
				int actualByteCnt = buffer.getByteCount() - valueStart;
				
				if ((actualByteCnt != elementLen.value) && (elementLen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			} 

			// Same explicit-wrapper handling as [0], but here absence is an error because
			// suppPubInfo is required.
			if (dcontext.matchElemTag(
					(short)0x80, (short)0x20, 2,
					elementLen,true)) {
				valueStart = buffer.getByteCount();
				suppPubInfo = new Asn1OctetString();
				suppPubInfo.decode(buffer, true, elementLen.value);
				int actualByteCnt = buffer.getByteCount() - valueStart;
				
				if ((actualByteCnt != elementLen.value) && (elementLen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				}
			} else
			{
throw throwex = new Asn1MissingRequiredException(buffer, strings[0]);
}

		// Content left inside the SEQUENCE that starts with any of the three known tags means a
		// repeated or out-of-order element; content with any other tag raises nothing here.
		if (! dcontext.expired()) {
			Asn1Tag nextTag = buffer.peekTag();
			if (nextTag.equals((short)0x0, (short)0x20, 16) ||
				nextTag.equals((short)0x80, (short)0x20, 0) ||
				nextTag.equals((short)0x80, (short)0x20, 2)) {
throw throwex = new Asn1SeqOrderException();
}
		}
		// An indefinite-length SEQUENCE ends with an end-of-contents marker, which must be
		// consumed so the buffer is left just past this value.
		if (explicit && len == INDEFLEN) {
			matchTag(buffer, Asn1Tag.EOC);
		}

	} // decode




	/**
	 * Returns the bytes written, including the SEQUENCE header only when explicit; with explicit
	 * false the caller writes its own tag.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {

		int len = 0;
Asn1Exception throwex;


		// The runtime buffer fills back to front, so suppPubInfo is written first, then
		// entityUInfo, then keyInfo, giving wire order keyInfo, [0], [2].
		if (suppPubInfo != null) {
			int InnerLen = 0;
			int ValueLen = 0;
			InnerLen += suppPubInfo.encode(buffer, true); 
			ValueLen = InnerLen;
			// The [2] header is written after its content so it lands in front of it: a 32-byte
			// octet string gives InnerLen 34, and the 2-byte wrapper header brings the amount
			// added to len to 36.
			ValueLen += buffer.encodeTagAndLength((short)0x80, (short)0x20, 2, InnerLen); 

			len += ValueLen; 
		} else
		{
throw throwex = new Asn1MissingRequiredException(strings[3]);
}

		if (entityUInfo != null) { 
			int InnerLen = 0, V1177L = 0;
			InnerLen += entityUInfo.encode(buffer, true); 
			V1177L = InnerLen;
			V1177L += buffer.encodeTagAndLength((short)0x80, (short)0x20, 0, InnerLen); 
			len += V1177L; 
	} 

		// A null keyInfo throws only after suppPubInfo and entityUInfo are already in the buffer.
		if (keyInfo != null) {
			len += keyInfo.encode(buffer, true); 
		} else
		{
throw throwex = new Asn1MissingRequiredException(strings[2]);
}

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	} // encode


	// BER print support
	public void print(PrintStream _ps, String _varName, int _level) {

		indent(_ps, _level);
		// Each set field is printed one indent level deeper than this header line.
		_ps.println(_varName+strings[5]);

		if (keyInfo != null)
			keyInfo.print(_ps, strings[7], _level+1);

		if (entityUInfo != null)
			entityUInfo.print(_ps, strings[4], _level+1);

		if (suppPubInfo != null)
			suppPubInfo.print(_ps, strings[6], _level+1);

		indent(_ps, _level);
		_ps.println("");
	} // print

  /**
   * Names indexed by decode, encode and print for missing-field exception messages and print
   * labels.
   */
  private static final String[] strings;
  // Field names are stored XOR-masked and unmasked once at class load
  static {
    String[] strs=new String[8];
    int ind=0;
int key=-1;
String str="";
 while(true){
char[] chs=str.toCharArray();
for(int i=0;i<chs.length;i++){
switch(i%5){case 0: chs[i]=(char)(chs[i]^0x5d); break; case 1: chs[i]=(char)(chs[i]^0x4c); break; case 2: chs[i]=(char)(chs[i]^0x12); break; case 3: chs[i]=(char)(chs[i]^0x17); break; default: chs[i]=(char)(chs[i]^0x74); break;}
}
String tmp=new String(chs).intern();
switch(key){case -1: strs[ind]=tmp;key=0;str="";ind++; continue;case 0: strs[ind]=tmp;key=1;str="";ind++; continue;case 1: strs[ind]=tmp;key=2;str="";ind++; continue;case 2: strs[ind]=tmp;key=3;str="";ind++; continue;case 3: strs[ind]=tmp;key=4;str="";ind++; continue;case 4: strs[ind]=tmp;key=5;str="";ind++; continue;case 5: strs[ind]=tmp;key=6;str="";ind++; continue;case 6: strs[ind]=tmp;break;}
break;
}
strings=strs;
setKey(b.a);
  } // static

}
