/*
 * Holds the ESSCertID structure, a required certificate hash octet string followed by an optional
 * IssuerSerial, and converts it to and from BER. decode reads the SEQUENCE header when explicit,
 * then certHash and, if the next tag is a SEQUENCE, issuerSerial, and rejects a known tag left
 * over after them. encode writes issuerSerial before certHash because the buffer fills from the
 * end, then writes the header in front when explicit. A null field means absent, and init clears
 * both before each decode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
ESSCertID ::= SEQUENCE {
	certHash	OCTET STRING,
	issuerSerial	IssuerSerial OPTIONAL
}
*/
public class ESSCertID extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Asn1OctetString certHash;
	public IssuerSerial issuerSerial;


	public ESSCertID() {
		init();
	}

	public ESSCertID(Asn1OctetString certHash_, IssuerSerial issuerSerial_) {
		certHash = certHash_;
		issuerSerial = issuerSerial_;
	}

	/**
	 * issuerSerial stays null, so the encoding holds only certHash.
	 */
	public ESSCertID(Asn1OctetString certHash_) {
		certHash = certHash_;
	}

	public ESSCertID(byte[] certHash_, IssuerSerial issuerSerial_) {
		certHash = new Asn1OctetString(certHash_); 
		issuerSerial = issuerSerial_;
	}

	public ESSCertID(byte[] certHash_) {
		certHash = new Asn1OctetString(certHash_); 
	}


	public void init() {
		certHash = null;		
		issuerSerial = null;		
	} // init


	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {

		int len = implicitLength;
Asn1Exception throwex;

		if (explicit) {
			try {
				len = matchTag(buffer, Asn1Tag.SEQUENCE);
} catch (Asn1Exception e) {
throw e;
}
		}

		init();
		Asn1BerDecodeContext dcontext = new Asn1BerDecodeContext(buffer, len);
		IntHolder elementLen = new IntHolder();


		// Universal primitive tag 4 is an OCTET STRING, untagged, so it is decoded directly with
		// no wrapper length check.
		if (dcontext.matchElemTag(
				(short)0, (short)0, 4,
				elementLen,false)) {
			certHash = new Asn1OctetString();
			certHash.decode(buffer, true, elementLen.value);
		} else
		{
throw throwex = new Asn1MissingRequiredException(buffer, strings[3]);
}

		try {
			// Only a universal constructed SEQUENCE tag here is taken as issuerSerial; any other
			// tag leaves it null.
			if (dcontext.matchElemTag(
					(short)0, (short)0x20, 16,
					elementLen,false)) {
				issuerSerial = new IssuerSerial();
				issuerSerial.decode(buffer, true, elementLen.value);
			}
} catch (Asn1Exception e) {
throw e;
}

		// A second OCTET STRING or SEQUENCE left inside the bounds means elements are repeated or
		// out of order.
		if (! dcontext.expired()) {
			Asn1Tag nextTag = buffer.peekTag();
			if (nextTag.equals((short)0, (short)0, 4) ||
				nextTag.equals((short)0, (short)0x20, 16)) {
throw throwex = new Asn1SeqOrderException();
}
		}

		try {
			// When explicit and len is -9999, an end-of-contents marker must follow and is
			// consumed here.
			if (explicit && (len == -9999)) {
				matchTag (buffer, Asn1Tag.EOC);
			}
} catch (Asn1Exception e) {
throw e;
}

	} // decode




	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {

		int len = 0;
Asn1Exception throwex;



		// Written before certHash because the buffer fills back to front; a 20-byte hash then adds
		// 22 bytes (tag, length, 20 content bytes) to len.
		if (issuerSerial != null) {
			len += issuerSerial.encode(buffer, true); 
		}

		if (certHash != null) { 
			int InnerLen = 0;
			InnerLen += certHash.encode(buffer, true); 
			len += InnerLen; 
		} else
		{
throw throwex = new Asn1MissingRequiredException(strings[4]);
}

		// The header covers both fields: with no issuerSerial and len 22, a 2-byte header makes
		// the return value 24.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	} // encode


	// BER print support
	public void print(PrintStream _ps, String _varName, int _level) {

		indent(_ps, _level);
		// Each set field is printed one indent level deeper than this header line.
		_ps.println(_varName+strings[1]);

		if (certHash != null)
			certHash.print(_ps, strings[0], _level+1);

		if (issuerSerial != null)
			issuerSerial.print(_ps, strings[2], _level+1);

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
    String[] strs=new String[5];
    int ind=0;
int key=-1;
String str="";
 while(true){
char[] chs=str.toCharArray();
for(int i=0;i<chs.length;i++){
switch(i%5){case 0: chs[i]=(char)(chs[i]^0x4f); break; case 1: chs[i]=(char)(chs[i]^0x15); break; case 2: chs[i]=(char)(chs[i]^0x49); break; case 3: chs[i]=(char)(chs[i]^0x7b); break; default: chs[i]=(char)(chs[i]^0x54); break;}
}
String tmp=new String(chs).intern();
switch(key){case -1: strs[ind]=tmp;key=0;str="";ind++; continue;case 0: strs[ind]=tmp;key=1;str="";ind++; continue;case 1: strs[ind]=tmp;key=2;str="";ind++; continue;case 2: strs[ind]=tmp;key=3;str="";ind++; continue;case 3: strs[ind]=tmp;break;}
break;
}
strings=strs;
setKey(a.a);
  } // static

}
