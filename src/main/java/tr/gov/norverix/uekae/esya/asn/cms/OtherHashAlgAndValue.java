/*
 * Holds and BER-codes an ASN.1 SEQUENCE of a hash AlgorithmIdentifier followed by the hash value
 * as an OCTET STRING; OtherHash uses it as its choice 2. decode matches each component by its tag,
 * in that order, within the sequence's length, and rejects a repeated component left over at the
 * end. encode writes the value first and the algorithm second, then prepends the SEQUENCE header.
 * print writes an indented tree of the set fields, using names from the static strings table. Each
 * step also checks the shared CMSVersion.flowFlag and fails if it is nonzero.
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OtherHashAlgAndValue  extends Asn1Type {

	private static final long serialVersionUID = 55L;
  /**
   * Required; encode throws if it is null, and decode expects it as the first element.
   */
  public AlgorithmIdentifier hashAlgorithm;
  /**
   * Required; encode throws if it is null, and decode expects it right after hashAlgorithm.
   */
  public Asn1OctetString hashValue;

  public OtherHashAlgAndValue () {
    init ();
  }

  /**
   * Stores both references without checks, so a missing field is only reported when encode runs.
   */
  public OtherHashAlgAndValue (final AlgorithmIdentifier hashAlgorithm_, final Asn1OctetString hashValue_) {
    hashAlgorithm = hashAlgorithm_;
    hashValue = hashValue_;
  }

  public OtherHashAlgAndValue (final AlgorithmIdentifier hashAlgorithm_, final byte[] hashValue_) {
    hashAlgorithm = hashAlgorithm_;
    // Wraps raw digest bytes; for example, a 20-byte array becomes a 20-byte OCTET STRING value.
    hashValue = new Asn1OctetString (hashValue_);
  }

  public void init () {
    hashAlgorithm = null;
    hashValue = null;
  }

  /*
      Decoder
   */

  public void decode (final Asn1BerDecodeBuffer berBuf,
                      final boolean explicit,
                      final int implicitLen)
    throws Asn1Exception, IOException {
    int that26Len;


      // With explicit tagging the SEQUENCE tag is matched here and its content length returned;
      // otherwise the caller passes the length of content whose tag it has already read.
      if (explicit) {
        that26Len = this.matchTag (berBuf,
                               Asn1Tag.SEQUENCE);

      } // end if

      else {
        that26Len = implicitLen;

      } // end else
    // Resets both fields before reading, so nothing from an earlier decode remains.
    init ();

    // The context bounds matching to this sequence's content, so each matchElemTag and the final
    // expired check stay within its length.
    Asn1BerDecodeContext that26Context =
      new Asn1BerDecodeContext (berBuf, that26Len);
    IntHolder that26LenHolder = new IntHolder ();
      // universal, constructed, SEQUENCE
      if ((that26Context.matchElemTag ((short)0,
                                       (short)32,
                                       16,
                                       that26LenHolder,
                                       false))) {
          // AlgorithmIdentifier is itself a SEQUENCE, which is why the constructed SEQUENCE tag
          // identifies it; its decode reads the tag again, hence explicit true.
          hashAlgorithm = new AlgorithmIdentifier ();
          hashAlgorithm.decode (berBuf,
                                true,
                                that26LenHolder.value);

      } // end if
      else {
    	      throw new Asn1MissingRequiredException (berBuf, strings[5]);

      } // end else
      // a set CMSVersion.flowFlag flag makes decoding fail
      if (CMSVersion.flowFlag != 0)
        throw new Asn1MissingRequiredException (berBuf, strings[5]);

      // universal, primitive, OCTET STRING
      if ((that26Context.matchElemTag ((short)0,
                                       (short)0,
                                       4,
                                       that26LenHolder,
                                       false))) {
          // Matching the OCTET STRING tag fills hashValue; if the tag is absent, the required
          // value is reported missing.
          hashValue = new Asn1OctetString ();
          hashValue.decode (berBuf,
                            true,
                            that26LenHolder.value);

      } // end if
      else {
    	      throw new Asn1MissingRequiredException (berBuf, strings[6]);

      } // end else
      if (CMSVersion.flowFlag != 0)
        throw new Asn1MissingRequiredException (berBuf, strings[6]);

    // If content remains and starts with either component's tag, that component is repeated or
    // misplaced, and an order error is thrown.
    if (! that26Context.expired()) {

      Asn1Tag that26NextTag = berBuf.peekTag ();
      if (that26NextTag.equals ((short)0,
                                (short)32,
                                16)
          ||
          (that26NextTag.equals ((short)0,
                                 (short)0,
                                 4)))
      	      throw new Asn1SeqOrderException ();

    }

  } // end decode

  /*
   * Encoder
   */

  public int encode (final Asn1BerEncodeBuffer berBuf,
                     final boolean explicit)
    throws Asn1Exception {
// Components are encoded in reverse order because the encode buffer grows from the back, so
// hashValue goes in before hashAlgorithm.
int totLen = 0;
    if (hashValue != null) {
      totLen += hashValue.encode (berBuf,
                                  true);
    } // end if
    else {
    	      throw new Asn1MissingRequiredException (strings[4]);

    } // end else
    // a set CMSVersion.flowFlag flag makes encoding fail
    if (CMSVersion.flowFlag != 0)
      throw new Asn1MissingRequiredException (strings[4]);

    if (hashAlgorithm != null) {
      totLen += hashAlgorithm.encode (berBuf,
                                      true);
    } // end if
    else {
        	      throw new Asn1MissingRequiredException (strings[3]);

    } // end else
    if (CMSVersion.flowFlag != 0)
      throw new Asn1MissingRequiredException (strings[3]);

    // The SEQUENCE header is added once the content length is known; for example, 35 content bytes
    // give a 2-byte header and a return value of 37.
    if (explicit) {
      totLen += berBuf.encodeTagAndLength (Asn1Tag.SEQUENCE,
                                           totLen);
    } // end if
    return totLen;

  } // end encode

  /**
   * Print method
   */

  public void print (final PrintStream _out,
                     final String _varName,
                     final int _level) {
    // Prints the variable name with a heading, each non-null component one level deeper, then a
    // blank line that ends the block.
    indent (_out,
            _level);
    _out.println (_varName +
                  strings[0]);
    if (hashAlgorithm != null)
      hashAlgorithm.print (_out,
                           strings[1],
                           _level + 1);

    if (hashValue != null)
      hashValue.print (_out,
                       strings[2],
                       _level + 1);

    indent (_out,
            _level);
    _out.println ("");
  } // end print
	/**
	 * Field and message names looked up by index: 0 to 2 in print, 3 and 4 in encode errors, 5 and
	 * 6 in decode errors.
	 */
	private static final String[] strings;
	
	static {
		// Each outer pass fills the slot at index i, then clears tmp and in for the next pass;
		// slot 6 ends the loop.
		String[] strs = new String[7];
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

			// Stops once in reaches len; before that, each character is XORed with a value picked
			// by in % 5, and delta carries both that value and the loop flag.
			while (delta != 0) {
				if (len <= in) {
					delta = 0;
					continue;
				}
				switch (in % 5) {
					case 0 : delta = 36; break;
					case 1 : delta = 41; break;
					case 2 : delta = 126; break;
					case 3 : delta = 21; break;
					default: delta = 47; break;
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
						tmp = "";
						in = 0;
						continue;
				case 4: strs[4] = tmp;
						tmp = "";
						in = 0;
						continue;
				case 5: strs[5] = tmp;
						tmp = "";
						in = 0;
						continue;
				case 6: strs[6] = tmp;
						break;
			}
			break;
		}
		strings = strs;
		setKey(c.a);
	}
} // end class OtherHashAlgAndValue
