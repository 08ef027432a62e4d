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

public class OriginatorIdentifierOrKey extends Asn1Choice {

  static private final long serialVersionUID = 55L;


  static public final byte _ISSUERANDSERIALNUMBER = (byte)1;
  static public final byte _SUBJECTKEYIDENTIFIER = (byte)2;
  static public final byte _ORIGINATORKEY = (byte)3;

  static private final String [] labels;

  static {
    String[] encoded = { "", "", "", "", "" };
    labels = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      labels[i] = decodeLabel(encoded[i]);
    }
    setKey(ChoiceKeyHolder.key);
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
          mask = 42;
          break;
        case 1:
          mask = 48;
          break;
        case 2:
          mask = 49;
          break;
        case 3:
          mask = 8;
          break;
        default:
          mask = 101;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Default Constructor
   */
  public OriginatorIdentifierOrKey () { }

  public OriginatorIdentifierOrKey ( byte choiceId_, Asn1Type element_)
       {
    setElement(choiceId_, element_);
  }

  /**
   * Convenience method to retrieve the name of the currently
   * selected optional field
   */
  @Override
  public String getElemName() {
    try {
      switch(choiceID) {
      case _ISSUERANDSERIALNUMBER:
        return labels[1];
      case _SUBJECTKEYIDENTIFIER:
        return labels[2];
      case _ORIGINATORKEY:
        return labels[0];
      }
    }
    catch (Asn1InvalidChoiceOptionException e) {
      throw (e);
    }
    return labels[3];
  }


  /**
   * Setter for member 'issuerAndSerialNumber'.
   */
  public void set_issuerAndSerialNumber (IssuerAndSerialNumber value) {
    setElement (_ISSUERANDSERIALNUMBER, value);
  }

  /**
   * Setter for member 'subjectKeyIdentifier'.
   */
  public void set_subjectKeyIdentifier (Asn1OctetString value) {
    setElement (_SUBJECTKEYIDENTIFIER, value);
  }

  /**
   * Setter for member 'originatorKey'.
   */
  public void set_originatorKey (OriginatorPublicKey value) {
    setElement (_ORIGINATORKEY, value);
  }



  /**
   * Decode method
   *
   */
  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException {
    int choiceStartingPos; /* pos after decoding tag of choice */
    int choiceLen; /* total encoded length of choice */
    int len;
    int totalLen; /* total encoded length of choice element (excluding tag and len bytes) */
    Asn1Tag choiceTag = new Asn1Tag (); /* tag of choice element */

    /*
     * Decode the tag and length bytes of the choice and get the total
     * encoded length of the choice element. This does not include
     * the tag and length bytes.
     */
    buffer.mark (8);
    totalLen = buffer.decodeTagAndLength (choiceTag);

    /* Capture choiceLen and pos before decoding the choice element */
    choiceLen = totalLen;
    choiceStartingPos = buffer.getByteCount();

    if (choiceTag.equals ((short)0, (short)0x020, 16)){
      /* Decode element */
      buffer.reset();
      IssuerAndSerialNumber issuerAndSerialNumber0 = new IssuerAndSerialNumber  ();
      issuerAndSerialNumber0.decode (buffer, true, totalLen);
      /* Set element in the selected choice option */
      setElement (_ISSUERANDSERIALNUMBER, issuerAndSerialNumber0);
    }
    else if (choiceTag.equals ((short)0x080, (short)0, 0)){
      /* Decode element */
      Asn1OctetString subjectKeyIdentifier1 = new Asn1OctetString ();
      subjectKeyIdentifier1.decode (buffer, false, totalLen);
      /* Set element in the selected choice option */
      setElement (_SUBJECTKEYIDENTIFIER, subjectKeyIdentifier1);
    }
    else if (choiceTag.equals ((short)0x080, (short)0x020, 1)){
      /* Decode element */
      OriginatorPublicKey originatorKey2 = new OriginatorPublicKey ();
      originatorKey2.decode (buffer, false, totalLen);
      /* Set element in the selected choice option */
      setElement (_ORIGINATORKEY, originatorKey2);
      /* decode EOC of an indefinite-length encoding */
      if (totalLen == -9999) matchTag (buffer, Asn1Tag.EOC);
    }
    else {
      throw new Asn1InvalidChoiceOptionException (buffer, choiceTag);
    }

    /* Check that we consumed the correct number of bytes */
    len = buffer.getByteCount () - choiceStartingPos;
    if (choiceLen != -9999 && choiceLen != len)
      throw new Asn1InvalidLengthException ();
  }

  /**
   * Encode method
   *
   */
  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
    int totalLen = 0; /* total encoded length of this choice */
    int len; /* encoded length of the selected choice option */

    switch(choiceID) {
    case _ISSUERANDSERIALNUMBER:
        len = ((IssuerAndSerialNumber) getElement()).encode(buffer, true);
        totalLen += len;
        break;
    case _SUBJECTKEYIDENTIFIER:
        len = ((Asn1OctetString) getElement()).encode(buffer, false);
        totalLen += len +
          (buffer.encodeTagAndLength ((short)0x080, (short)0, 0, len));
        break;
    case _ORIGINATORKEY:
        len = ((OriginatorPublicKey) getElement()).encode(buffer, false);
        totalLen += len +
          (buffer.encodeTagAndLength ((short)0x080, (short)0x020, 1, len));
        break;
    default:
      throw new Asn1InvalidChoiceOptionException ();
    }

    return totalLen;
  }


  /**
   * Prints the value of this OriginatorIdentifierOrKey in a readable format.
   */
  @Override
  public void print(PrintStream _out, java.lang.String varName, int level)
  {
    try {
      indent(_out, level);
      _out.println(varName + labels[4]);
      if (element != null) {
        this.element.print(_out, getElemName(), level+1);
      }
    }
    catch (Asn1InvalidChoiceOptionException e) {
      throw (e);
    }

    indent(_out, level);
    _out.println("");
  }

}
