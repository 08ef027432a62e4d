/*
 * Encodes and decodes, in ASN.1 BER, a SEQUENCE holding a required ocspIdentifier and an optional
 * ocspRepHash. When explicit, decode consumes the outer tag, then clears both fields and reads the
 * components in order, stopping where the SEQUENCE content ends. encode writes the components last
 * to first and then wraps them in a SEQUENCE header. Calling encode needs ocspIdentifier to be
 * set; ocspRepHash may be null, in which case it is omitted.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OcspResponsesID extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public OcspIdentifier ocspIdentifier;
  /**
   * Optional: null means the hash is left out of both the encoding and the print output.
   */
  public OtherHash ocspRepHash;

  static private final String [] labels;

  static {
    String[] encoded = { "", "", "", "", "" };
    labels = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      labels[i] = decodeLabel(encoded[i]);
    }
    setKey(KeyHolder.key);
  }

  /**
   * Reverses the XOR masking applied to the stored label strings.
   */
  private static String decodeLabel(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 54;
          break;
        case 1:
          mask = 16;
          break;
        case 2:
          mask = 48;
          break;
        case 3:
          mask = 77;
          break;
        default:
          mask = 58;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Default Constructor
   */
  public OcspResponsesID() {
   init();
  }

  /**
   * Constructor to create an OcspResponsesID and assign all
   * data members.
   */
  public OcspResponsesID ( OcspIdentifier ocspIdentifier_, OtherHash ocspRepHash_ ) {
    ocspIdentifier = ocspIdentifier_;
    ocspRepHash = ocspRepHash_;
  }

  /**
   * Constructor to create a partial OcspResponsesID and assign
   * only the required data members.
   */
  public OcspResponsesID ( OcspIdentifier ocspIdentifier_ ) {
    // ocspRepHash keeps its Java default of null here, since init is not called.
    ocspIdentifier = ocspIdentifier_;
  }


  /**
   * Initializes all components of the SEQUENCE or SET.
   */
  public void init() {
    ocspIdentifier = null;
    ocspRepHash = null;
  }

  /**
   * Decode method
   *
   */
  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
	throws Asn1Exception, IOException {
    Asn1Tag tmpTag;
    int tmpLen = 0;

    if (explicit){
      tmpLen = matchTag (buffer, Asn1Tag.SEQUENCE);
    }
    else {
      tmpLen = implicitLen;
    }
    // Clearing both fields first matters for the optional hash: without it, a reused object would
    // keep a hash from an earlier decode when the new input has none.
    init();
    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext (buffer, tmpLen);
    IntHolder decodedLength1 = new IntHolder();
    // A missing leading SEQUENCE element is fatal, because ocspIdentifier is required.
    if (context.matchElemTag
        ((short)0, (short)0x020, 16, decodedLength1, false)){
      ocspIdentifier = new OcspIdentifier ();
      ocspIdentifier.decode(buffer, true, decodedLength1.value);
    } else {
    throw new Asn1MissingRequiredException
      (buffer, labels[4]);
    }
    if (!context.expired()) {
      tmpTag = buffer.peekTag();
      // The hash is decoded only when the next tag is a universal OCTET STRING (primitive, number
      // 4) or a SEQUENCE; any other tag leaves ocspRepHash null.
      if ((tmpTag.equals((short)0, (short)0x000, 4)) ||
          (tmpTag.equals((short)0, (short)0x020, 16))){
      ocspRepHash = new OtherHash ();
      ocspRepHash.decode(buffer, true, decodedLength1.value);
      }
      // A further SEQUENCE after both fields is out of order and is rejected.
      if (!context.expired()) {
        tmpTag = buffer.peekTag();
        if (tmpTag.equals((short)0, (short)0x020, 16)){
          throw new Asn1SeqOrderException ();
        }
      }
    }
    // An indefinite-length outer encoding ends in an end-of-contents marker, which must be
    // consumed so the buffer is left positioned after this value.
    if (explicit && tmpLen == INDEFLEN) {
      matchTag (buffer, Asn1Tag.EOC);
    }
  }

  /**
   * Encode method
   *
   */
  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int totalLength = 0;
    // The hash is encoded first because encoding runs from the last field to the first; the
    // identifier, although written later, precedes it in the finished output.
    if (ocspRepHash != null) {
      totalLength += ocspRepHash.encode(buffer, true);
    }
    if (ocspIdentifier != null) {
      totalLength += ocspIdentifier.encode(buffer, true);
    }
    else {
      throw new Asn1MissingRequiredException
	(labels[3]);
    }

    // Only the explicit form adds the SEQUENCE header; implicit callers supply their own tag, and
    // the count returned covers only the content.
    if (explicit) {
      totalLength += buffer.encodeTagAndLength
        (Asn1Tag.SEQUENCE, totalLength);
    }
    return totalLength;
  }

  /**
   * Prints the value of this OcspResponsesID in a readable format.
   */
  @Override
  public void print(PrintStream _out, java.lang.String varName, int level)
  {
    indent(_out, level);
    _out.println(varName + labels[2]);
    // Each field that is present prints one level deeper under its label; a null hash prints
    // nothing.
    if (ocspIdentifier != null) {
      ocspIdentifier.print(_out, labels[1], level+1);
    }

    if (ocspRepHash != null) {
      ocspRepHash.print(_out, labels[0], level+1);
    }

    indent(_out, level);
    _out.println("");
  }
}
