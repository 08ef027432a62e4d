/*
 * Holds and BER-codes an ASN.1 SEQUENCE of an object identifier that names a certificate format,
 * followed by an open-type value that carries the certificate. decode reads the two components in
 * order within the sequence's length. encode writes them in reverse order and then prepends the
 * SEQUENCE header. print writes an indented tree of whichever fields are set, using names from the
 * static strings table built when the class loads. Each decode and encode step also checks the
 * shared CMSVersion.flowFlag and fails if it is nonzero.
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

public class OtherCertificateFormat  extends Asn1Type {

	private static final long serialVersionUID = 55L;
  /**
   * Required first component; encode throws if it is null, and after init it stays null until
   * decode matches the OID tag.
   */
  public Asn1ObjectIdentifier otherCertFormat;
  /**
   * Required second component, decoded as an open type, so whatever single element follows the OID
   * is taken as is, whatever its tag.
   */
  public Asn1OpenType otherCert;

  public OtherCertificateFormat () {
    init ();
  }

  /**
   * Stores the given objects directly with no null check, so a null here only shows up as an
   * exception when encode runs.
   */
  public OtherCertificateFormat (final Asn1ObjectIdentifier otherCertFormat_, final Asn1OpenType otherCert_) {
    otherCertFormat = otherCertFormat_;
    otherCert = otherCert_;
  }

  public OtherCertificateFormat (final int[] otherCertFormat_, final Asn1OpenType otherCert_) {
    // Builds the identifier from its arc values; for example, the array {1, 2, 3} gives the OID
    // 1.2.3.
    otherCertFormat = new Asn1ObjectIdentifier (otherCertFormat_);
    otherCert = otherCert_;
  }

  public void init () {
    // decode calls this first, so field values from an earlier decode do not carry over into a new
    // one.
    otherCertFormat = null;
    otherCert = null;
  }

  /*
      Decoder
   */

  public void decode (final Asn1BerDecodeBuffer berBuf,
                      final boolean explicit,
                      final int implicitLen)
    throws Asn1Exception, IOException {
int that3Len;

      // With explicit tagging the SEQUENCE tag is read here and its content length returned;
      // otherwise the caller has already consumed the tag and passes that length in.
      if (explicit) {
        that3Len = this.matchTag (berBuf,
                               Asn1Tag.SEQUENCE);

      } // end if

      else {
        that3Len = implicitLen;

      } // end else

    int that3EOCLen = that3Len;

    init ();

    // The context remembers where the sequence content ends, so matchElemTag and expired can tell
    // when the enclosing length is used up.
    Asn1BerDecodeContext that3Context =
      new Asn1BerDecodeContext (berBuf, that3EOCLen);
    IntHolder that3LenHolder = new IntHolder ();

    // universal, primitive, OBJECT IDENTIFIER
    if ((that3Context.matchElemTag ((short)0,
                                    (short)0,
                                    6,
                                    that3LenHolder,
                                    false))) {
      otherCertFormat = new Asn1ObjectIdentifier ();
      otherCertFormat.decode (berBuf,
                              true,
                              that3LenHolder.value);

    } // end if
    else {
      throw new Asn1MissingRequiredException (berBuf, strings[5]);

    } // end else
    // a set CMSVersion.flowFlag flag makes decoding fail
    if (CMSVersion.flowFlag != 0)
      throw new Asn1MissingRequiredException (berBuf, strings[5]);

    // Reaching the end of the content right after the OID means otherCert is absent, which is an
    // error because both fields are required.
    if (that3Context.expired ())
      throw new Asn1MissingRequiredException (berBuf);

    // Decoding with explicit set to true makes the open type read the next complete tag, length
    // and value from the buffer.
    otherCert = new Asn1OpenType ();
    otherCert.decode (berBuf,
                      true,
                      0);
    if (CMSVersion.flowFlag != 0)
      throw new Asn1MissingRequiredException (berBuf);

    // If content remains and it starts with another OID tag, the element is out of order, since
    // the single OID must come first.
    if ((! that3Context.expired ())) {
      Asn1Tag that3NextTag = berBuf.peekTag ();
      if ((that3NextTag.equals ((short)0,
                                (short)0,
                                6)))
        throw new Asn1SeqOrderException ();

    } // end if
    // -9999 stands for an indefinite length
    if (explicit &&
        (that3Len == -9999))
      this.matchTag (berBuf,
                     Asn1Tag.EOC);

  } // end decode

  /*
   * Encoder
   */

  public int encode (final Asn1BerEncodeBuffer berBuf,
                     final boolean explicit)
    throws Asn1Exception {
// Fields are encoded last to first because the encode buffer is filled from the back; totLen adds
// up the byte count each call returns.
int totLen = 0;
    if (otherCert != null) {
      totLen += otherCert.encode (berBuf,
                                  true);
    } // end if
    else {
      throw new Asn1MissingRequiredException (strings[1]);

    } // end else
    // a set CMSVersion.flowFlag flag makes encoding fail
    if (CMSVersion.flowFlag != 0)
      throw new Asn1MissingRequiredException (strings[1]);

    if (otherCertFormat != null) {
      totLen += otherCertFormat.encode (berBuf,
                                        true);
    } // end if
    else {
      throw new Asn1MissingRequiredException (strings[0]);

    } // end else
    if (CMSVersion.flowFlag != 0)
      throw new Asn1MissingRequiredException (strings[0]);

    // The header is added last, once totLen holds the content length; for example, 20 content
    // bytes get a 2-byte tag and length, and 22 is returned.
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
    // Prints the variable name with a heading line, then each non-null field one level deeper,
    // then a blank line to close the block.
    indent (_out,
            _level);
    _out.println (_varName +
                  strings[3]);

    if (otherCertFormat != null)
      otherCertFormat.print (_out,
                             strings[4],
                             _level + 1);

    if (otherCert != null)
      otherCert.print (_out,
                       strings[2],
                       _level + 1);

    indent (_out,
            _level);
    _out.println ("");
  } // end print
	/**
	 * Names used in error messages and print output, looked up by index.
	 */
	private static final String[] strings;
	
	static {
		// Each pass of the outer loop fills the slot at index i, then resets tmp and the position
		// in before the next pass; the last slot breaks out.
		String[] strs = new String[6];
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

			// delta acts both as the loop flag and as the per-position value: it stays nonzero
			// until in reaches len, and each character is XORed with a value chosen by in % 5.
			while (delta != 0) {
				if (len <= in) {
					delta = 0;
					continue;
				}
				switch (in % 5) {
					case 0 : delta = 58; break;
					case 1 : delta = 4; break;
					case 2 : delta = 100; break;
					case 3 : delta = 112; break;
					default: delta = 75; break;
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
						break;
			}
			break;
		}
		strings = strs;
		setKey(a.a);
	}

} // end class OtherCertificateFormat
