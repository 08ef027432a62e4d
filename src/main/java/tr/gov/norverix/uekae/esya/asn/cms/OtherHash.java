/*
 * Holds and BER-codes an ASN.1 CHOICE between a bare OCTET STRING hash (id 1) and an
 * OtherHashAlgAndValue sequence (id 2). decode reads the first tag and length, rewinds, and lets
 * the chosen element decode the whole encoding, then checks the byte count. encode dispatches on
 * the stored choice id. The setters and the two-argument constructor store an element together
 * with its id through setElement, and getElemName maps that id to the name print shows. The shared
 * CMSVersion.flowFlag is checked after each element is coded.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class OtherHash extends Asn1Choice {

	private static final long serialVersionUID = 55L;
  /**
   * Choice ids passed to setElement; decode stores the same ids, 1 for the OCTET STRING form and 2
   * for the SEQUENCE form.
   */
  public static final byte _SHA1HASH = 1;
  public static final byte _OTHERHASH = 2;

  public OtherHash () {
  }

  /**
   * choiceId_ must match the type of element_, because encode casts the element according to its
   * id and a mismatch raises ClassCastException.
   */
  public OtherHash (final byte choiceId_, final Asn1Type element_) {
    setElement (choiceId_,
                element_);
  }

  public String getElemName () {
	      // Id 1 maps to strings[1] and id 2 maps to strings[0]; any other id falls through to
	      // strings[2].
	      switch (this.choiceID) {
	      case 1: return strings [1];
	      case 2: return strings [0];
	      } // end switch

    return strings [2];
  } // end getElemName

  public void set_sha1Hash (final Asn1OctetString sha1Hash) {
    setElement (1,
                sha1Hash);
  } // end set_sha1Hash

  public void set_otherHash (final OtherHashAlgAndValue otherHash) {
    setElement (2,
                otherHash);
  } // end set_otherHash

  /*
      Decoder
   */

  public void decode (final Asn1BerDecodeBuffer berBuf,
                      final boolean explicit,
                      final int implicitLen)
    throws Asn1Exception, IOException {
int that5Len;
    Asn1Tag that5ChoiceTag = new Asn1Tag ();
    // Marking lets reset rewind to the start of the header, so the chosen element can read its own
    // tag after the choice has been made from it.
    berBuf.mark (8);
    that5Len = berBuf.decodeTagAndLength (that5ChoiceTag);
    int that5EOCLen = that5Len;
    // Byte count after the header, the starting point for the length check at the end.
    int that5head = berBuf.getByteCount ();
    // universal, primitive, OCTET STRING
    if ((that5ChoiceTag.equals ((short)0,
                                (short)0,
                                4))) {
      // Rewinds so Asn1OctetString.decode with explicit true reads the tag itself instead of
      // expecting it already consumed.
      berBuf.reset ();
      Asn1OctetString that5choice = new Asn1OctetString ();
      that5choice.decode (berBuf,
                          true,
                          that5Len);
      setElement (1,
                  that5choice);
      // a set CMSVersion.flowFlag flag rejects the decoded choice
      if (CMSVersion.flowFlag != 0)
        throw new Asn1InvalidChoiceOptionException (berBuf,
                                                    that5ChoiceTag);

    } // end if
    // universal, constructed, SEQUENCE
    else if ((that5ChoiceTag.equals ((short)0,
                                     (short)32,
                                     16))) {
   	  	// Same rewind for the SEQUENCE form, since OtherHashAlgAndValue.decode with explicit true
   	  	// matches the SEQUENCE tag itself.
   	  	berBuf.reset ();
      OtherHashAlgAndValue that5choice1 = new OtherHashAlgAndValue ();
      that5choice1.decode (berBuf,
                           true,
                           that5Len);
      setElement (2,
                  that5choice1);
      if (CMSVersion.flowFlag != 0)
        throw new Asn1InvalidChoiceOptionException (berBuf,
                                                    that5ChoiceTag);

    } // end else if
    else {
      // Any tag other than OCTET STRING or SEQUENCE is not a valid option of this choice.
      throw new Asn1InvalidChoiceOptionException (berBuf,
                                                  that5ChoiceTag);

    } // end else

    // The bytes consumed since that5head must equal the header length unless that length was
    // indefinite; a mismatch means the element did not use exactly its declared content.
    int that5diff = berBuf.getByteCount () - that5head;
    // -9999 stands for an indefinite length
    if ((that5EOCLen != -9999) &&
        (that5EOCLen != that5diff))
      throw new Asn1InvalidLengthException ();

  } // end decode

  /*
   * Encoder
   */

  public int encode (final Asn1BerEncodeBuffer berBuf,
                     final boolean explicit)
    throws Asn1Exception {
int totLen = 0;
    // The element is cast according to the stored id, so it must hold the type set for that id;
    // each case returns its byte count when the flag is clear.
    switch (this.choiceID) {
      case 1:
        totLen += ((Asn1OctetString)getElement ()).encode (berBuf,
                                                           true);
        if (CMSVersion.flowFlag == 0)
          return totLen;
        // falls through when CMSVersion.flowFlag is set

      case 2:
        totLen += ((OtherHashAlgAndValue)getElement ()).encode (berBuf,
                                                                true);
        if (CMSVersion.flowFlag == 0)
          return totLen;
        break;

      // Any id other than 1 or 2 reaches the exception after the switch.
      default:
        break;

    } // end switch

    throw new Asn1InvalidChoiceOptionException ();
  } // end encode

  /**
   * Print method
   */

  public void print (final PrintStream _out,
                     final String _varName,
                     final int _level) {
    // Prints the variable name with a heading, then the selected element one level deeper under
    // its choice name, then a blank closing line.
    indent (_out,
            _level);
    _out.println (_varName +
                  strings[3]);

    if (element != null) {
      element.print (_out,
                     getElemName (),
                     _level + 1);
    } // end if

    indent (_out,
            _level);
    _out.println ("");
  } // end print
	/**
	 * Names used by getElemName and print, looked up by index.
	 */
	private static final String[] strings;
	
	static {
		// The outer loop fills one slot per pass by index i, resetting tmp and in between passes,
		// and the last slot breaks out.
		String[] strs = new String[4];
		String tmp = "";
		char[] strс;
		int in = 0;
		int i = -1;
		int delta;
		int len;
		while(true) {
			i++;
			strс = tmp.toCharArray();
			len = strс.length;
			
			if (len > 0) delta = 1;
			else delta = 0;

			// Runs until in reaches len, XORing each character with a value chosen by in % 5;
			// delta serves both as that value and as the loop flag.
			while (delta != 0) {
				if (len <= in) {
					delta = 0;
					continue;
				}
				switch (in % 5) {
					case 0 : delta = 1; break;
					case 1 : delta = 112; break;
					case 2 : delta = 22; break;
					case 3 : delta = 56; break;
					default: delta = 58; break;
				}
				strс[in] = (char) ((int) strс[in] ^ delta);
				in++;
				delta = len;
			}
			tmp = new String(strс).intern();
			switch(i) {
				case 0: strs[0] = tmp;
						tmp = "";
						in = 0;
						continue;
				case 1: strs[1] = tmp;
						tmp = "";
						in = 0;
						continue;
				case 2: strs[2] = tmp;
						tmp = "";
						in = 0;
						continue;
				case 3: strs[3] = tmp;
						break;
			}
			break;
		}
		strings = strs;
		setKey(c.a);
	}
} // end class OtherHash
