/*
 * Reads and writes a card-verifiable certificate as a constructed [APPLICATION 33] BER value that
 * holds a certificate body tagged [APPLICATION 78] followed by a signature octet string tagged
 * [APPLICATION 55]. decode matches the outer tag or takes the caller's implicit length, clears
 * both fields through init, then reads the body and then the signature in that order. encode works
 * in reverse, writing the signature, then the body, then the outer tag, because the BER encode
 * buffer fills from its end. print writes an indented tree, and all element labels and error names
 * come from the static elementNames table.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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

/**
 * PassportCVCerticate, tagged [APPLICATION 33] (constructed):

	typedef struct {

		 Application[78] CertificateBody;

		 Application[55] OS Signature;

	} PassportCVCerticate;

 */
public class PassportCVCerticate extends Asn1Type
{
  /**
   * Class 64 is APPLICATION and form 32 is constructed, so this is the [APPLICATION 33] tag that
   * encode writes and decode matches when explicit is set.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 33);

  
  public PassportCVCertificateBody certificateBody;
  public Asn1OctetString signature;

  public PassportCVCerticate ()
  {
    init ();
  }

  
  public PassportCVCerticate (PassportCVCertificateBody certificateBody_,
          Asn1OctetString signature_)
  {
    certificateBody = certificateBody_;
    signature = signature_;
  }

  
  public PassportCVCerticate (PassportCVCertificateBody certificateBody_,
          byte[] signature_)
  {
    certificateBody = certificateBody_;
    signature = new Asn1OctetString(signature_);
  }

  
  /**
   * Clearing both fields lets a reused instance keep nothing from an earlier decode if the new
   * input turns out to be incomplete.
   */
  public void init ()
  {
    certificateBody = null;
    signature = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
          throws Asn1Exception,
                  IOException
  {
    int flag = PassportCVCertificateBody.controlFlag;
    int len, size;

    if (explicit) {
      size = matchTag (buffer, TAG);
    }
    else {
      size = implicitLength;
    }

    init ();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, size);
    IntHolder lenHolder = new IntHolder();

    if (context.matchElemTag ((short) 64, (short) 32, 78, lenHolder, false)) {
      certificateBody = new PassportCVCertificateBody ();
      // Explicit is passed as true, so the body reads its own [APPLICATION 78] tag and length.
      certificateBody.decode (buffer, true, lenHolder.value);

      if (flag != 0) {
        throw new Asn1MissingRequiredException (buffer, elementNames[6]);
      }

    } else {
      throw new Asn1MissingRequiredException (buffer, elementNames[6]);
    }

    if (context.matchElemTag ((short) 64, (short) 0, 55, lenHolder, true)) {

      // The buffer's byte count is taken before and after the signature decode so the bytes
      // actually consumed can be checked against the declared length.
      len = buffer.getByteCount ();
      signature = new Asn1OctetString ();

      signature.decode (buffer, false, lenHolder.value);

      len = buffer.getByteCount () - len;

      // A mismatch is tolerated only when the length is -9999, the indefinite-length marker that
      // the code also pairs with an end-of-contents tag further down.
      if (len != lenHolder.value && lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException ();
      }

      if (flag != 0) {
        throw new Asn1MissingRequiredException (buffer, elementNames[5]);
      }

    } else {
      throw new Asn1MissingRequiredException (buffer, elementNames[5]);
    }

    // Any bytes left in the context must not start with either element's tag, because a second
    // body or signature would be out of order; other trailing tags are not rejected.
    if (!context.expired ()) {
      Asn1Tag tag = buffer.peekTag ();

      if (tag.equals ((short) 64, (short) 32, 78)
              || tag.equals ((short) 64, (short) 0, 55)) {

        throw new Asn1SeqOrderException ();
      }
    }

    // An explicit indefinite-length value ends with an end-of-contents tag, which must be consumed
    // here.
    if (explicit && size == -9999) {
      matchTag (buffer, Asn1Tag.EOC);
    }

  }

  
  @Override
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
          throws Asn1Exception
  {
    int flag = PassportCVCertificateBody.controlFlag;
    int size = 0;

    // The signature is written first because the encode buffer grows backwards, so it comes out
    // after the body; for a 64-byte signature, sz is 64, and the two-byte tag plus one-byte length
    // add 3 to give 67.
    if (signature != null) {
      int sz = signature.encode (buffer, false);
      size += sz + buffer.encodeTagAndLength ((short) 64, (short) 0, 55, sz);
      if (flag != 0) {
        throw new Asn1MissingRequiredException (elementNames[0]);
      }
    } else {
      throw new Asn1MissingRequiredException (elementNames[0]);
    }

    if (certificateBody != null) {
      // The body is encoded with its own tag, so its return value already includes tag and length.
      size += certificateBody.encode (buffer, true);
      if (flag != 0) {
        throw new Asn1MissingRequiredException (elementNames[1]);
      }
    } else {
      throw new Asn1MissingRequiredException (elementNames[1]);
    }

    if (explicit) {
      // The outer tag wraps the combined size of both elements and is added only for explicit
      // encoding.
      size += buffer.encodeTagAndLength (TAG, size);
    }

    return size;
  }

  
  @Override
  public void print (PrintStream out, String varName, int indent)
  {
    indent (out, indent);
    // The header line uses elementNames[4] as a suffix, and the children are printed one level
    // deeper.
    out.println (varName + elementNames[4]);

    if (certificateBody != null) {
      certificateBody.print (out, elementNames[3], indent + 1);
    }

    if (signature != null) {
      signature.print (out, elementNames[2], indent + 1);
    }

    indent (out, indent);
    out.println ("");
  }

  // Stored strings are XOR-masked with a rotating five-value mask
  private static String unmask (String masked)
  {
    char[] chars = masked.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 103;
          break;
        case 1:
          mask = 20;
          break;
        case 2:
          mask = 106;
          break;
        case 3:
          mask = 39;
          break;
        default:
          mask = 64;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern ();
  }

  private static final long serialVersionUID = 55L;
  /**
   * Index 0 and 1 name the missing elements in encode, 2 and 3 are print labels, 4 is the header
   * suffix, and 5 and 6 name the missing elements in decode.
   */
  private static final String[] elementNames = new String[] {
    unmask (""),
    unmask (""),
    unmask (""),
    unmask (""),
    unmask (""),
    unmask (""),
    unmask (""),
  };

  static { setKey (PassportKeyHolder.KEY); }
}
