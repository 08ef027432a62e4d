/*
 * Models the DisplayText CHOICE, which holds one of four string kinds, each limited to 1 to 200
 * characters. The choice is filled by the constructor, by a setter or by decode(), and encode()
 * and print() then read it. decode() picks the option from the universal tag it reads, checks the
 * size and stores the element. encode() writes the held element after the same size check. A
 * shared table of texts, built once when the class loads, supplies the option names and exception
 * messages.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * <p>Java source for the DisplayText ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * DisplayText ::= CHOICE {
 *   utf8String UTF8String (SIZE (1..200)),
 *   ia5String IA5String (SIZE (1..200)),
 *   visibleString VisibleString (SIZE (1..200)),
 *   bmpString BMPString (SIZE (1..200))
 * }
 *
 * </pre>
 */
public class DisplayText extends Asn1Choice
{
  /** Creates a new DisplayText from decoding. */
  public DisplayText () {}

  private static final long serialVersionUID = 55L;

  /**
   * Choice IDs stored in choiceID by setElement; each switch below keys on them, and any other
   * value reaches the fallback branch.
   */
  public final static byte _UTF8STRING = 1;
  public final static byte _IA5STRING = 2;
  public final static byte _VISIBLESTRING = 3;
  public final static byte _BMPSTRING = 4;

  // Text strings
  private static final String[] texts;

  static {
    // Fourteen entries are restored in place by unmask before the array is published to texts;
    // indices 1 to 4 and 10 to 13 serve as constraint messages, 5 to 9 as option names, and 0 as
    // the print suffix.
    String[] strings = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    for (int n = 0; n < strings.length; n++)
      strings[n] = unmask(strings[n]);
    texts = strings;
    // Runs after texts is assigned, so texts is already filled when this call is made.
    setKey(b.a);
  }

  // Reverses the XOR masking of the stored strings
  private static String unmask (String s)
  {
    // XORs each character with a mask that cycles over five values by position (index 7 uses 7 % 5
    // = 2, so mask 34); running the same routine twice returns the input.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 73;
          break;
        case 1:
          mask = 93;
          break;
        case 2:
          mask = 34;
          break;
        case 3:
          mask = 19;
          break;
        default:
          mask = 112;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning lets equal restored strings share one instance.
    return new String(chars).intern();
  }

  // Build the type by directly specifying the choice ID
  public DisplayText (byte id, Asn1Type element)
  {
    // The id and element are not checked against each other here, so a mismatched pair fails only
    // later, at the cast in encode().
    setElement(id, element);
  }

  public String getElemName ()
  {
    // The mapping is not in index order: VisibleString maps to entry 9 and BMPString to entry 8,
    // and an unset or unknown ID gives entry 7.
    switch (choiceID) {
      case _UTF8STRING:
        return texts[5];
      case _IA5STRING:
        return texts[6];
      case _VISIBLESTRING:
        return texts[9];
      case _BMPSTRING:
        return texts[8];
    }
    return texts[7];
  }

  public void set_utf8String (Asn1UTF8String value)
  {    setElement(_UTF8STRING, value);
  }

  public void set_ia5String (Asn1IA5String value)
  {    setElement(_IA5STRING, value);
  }

  public void set_visibleString (Asn1VisibleString value)
  {    setElement(_VISIBLESTRING, value);
  }

  public void set_bmpString (Asn1BMPString value)
  {    setElement(_BMPSTRING, value);
  }

  public void decode
    (Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    // The shared flag is read once at entry, so every branch of this call tests the same value.
    boolean flowFlag = AlgorithmIdentifier.flowFlag;

    Asn1Tag _tag = new Asn1Tag ();
    int _elmLen = 0;

// flag the position in the decode buffer before the tag.
//   we do this here so that we can reset the decode buffer later if
//   required
    _decodeBuf.mark(8);

// decode the element's tag once. We'll reset the decode buffer and
//   use _tag later, if required
    _elmLen = _decodeBuf.decodeTagAndLength (_tag);
    // Byte count after the tag and length, used at the end to measure how many bytes the option
    // consumed.
    int lenDelta = _decodeBuf.getByteCount();
    
    // Universal tag 12 is UTF8String; 22, 26 and 30 below are IA5String, VisibleString and
    // BMPString.
    if (_tag.equals (Asn1Tag.UNIV, Asn1Tag.PRIM, 12)) {
      // Rewinds to the mark so the element decodes its own tag as explicit, using the length
      // already read.
      _decodeBuf.reset ();
      Asn1UTF8String element = new Asn1UTF8String();
      element.decode(_decodeBuf, /* explicit */ true, _elmLen);
      // Sizes outside 1 to 200 are rejected before the option is stored, so a length of 0 or 201
      // leaves the choice unchanged.
      if (element.getLength() < ((long)1) || element.getLength() > ((long)200))
        throw new Asn1ConsVioException(texts[11], element.getLength());
      setElement (_UTF8STRING, element);
      // with the flag set, no option is accepted
      if (flowFlag)
        throw new Asn1InvalidChoiceOptionException(_decodeBuf, _tag);
    }
    else if (_tag.equals (Asn1Tag.UNIV, Asn1Tag.PRIM, 22)) {
      _decodeBuf.reset ();
      Asn1IA5String element = new Asn1IA5String();
      element.decode(_decodeBuf, /* explicit */ true, _elmLen);
      if (element.getLength() < ((long)1) || element.getLength() > ((long)200))
        throw new Asn1ConsVioException(texts[12], element.getLength());
      setElement (_IA5STRING, element);
      if (flowFlag)
        throw new Asn1InvalidChoiceOptionException(_decodeBuf, _tag);
    }
    else if (_tag.equals (Asn1Tag.UNIV, Asn1Tag.PRIM, 26)) {
      _decodeBuf.reset ();
      Asn1VisibleString element = new Asn1VisibleString();
      element.decode(_decodeBuf, /* explicit */ true, _elmLen);
      if (element.getLength() < ((long)1) || element.getLength() > ((long)200))
        throw new Asn1ConsVioException(texts[13], element.getLength());
      setElement (_VISIBLESTRING, element);
      if (flowFlag)
        throw new Asn1InvalidChoiceOptionException(_decodeBuf, _tag);
    }
    else if (_tag.equals (Asn1Tag.UNIV, Asn1Tag.PRIM, 30)) {
      _decodeBuf.reset ();
      Asn1BMPString element = new Asn1BMPString();
      element.decode(_decodeBuf, /* explicit */ true, _elmLen);
      if (element.getLength() < ((long)1) || element.getLength() > ((long)200))
        throw new Asn1ConsVioException(texts[10], element.getLength());
      setElement (_BMPSTRING, element);
      if (flowFlag)
        throw new Asn1InvalidChoiceOptionException(_decodeBuf, _tag);
    }

    else
      throw new Asn1InvalidChoiceOptionException(_decodeBuf, _tag);

    // Length check
    int decodeLen = _decodeBuf.getByteCount() - lenDelta;
// check the decoded element length against the bytes consumed
    if (_elmLen != -9999 && _elmLen != decodeLen)
      throw new Asn1InvalidLengthException();
  }

  public int encode (Asn1BerEncodeBuffer _bEnc, boolean explicit)
    throws Asn1Exception
  {
    int _codeLen = 0;
    boolean flowFlag = AlgorithmIdentifier.flowFlag;

    // with the flag set, control falls into the next option
    switch (choiceID) {
      case _UTF8STRING:
      {
        // The cast assumes the held element matches choiceID; an element set with a different ID
        // throws ClassCastException here.
        Asn1UTF8String element = (Asn1UTF8String)getElement();
        // The same 1 to 200 bound as decode, checked before any bytes are written, so a bad value
        // adds nothing to the buffer.
        if (element.getLength() < ((long)1) || element.getLength() > ((long)200))
          throw new Asn1ConsVioException(texts[4], element.getLength());
        _codeLen += element.encode(_bEnc, true);
        if (!flowFlag) {
          return _codeLen;
        }
      }
      case _IA5STRING:
      {
        Asn1IA5String element = (Asn1IA5String)getElement();
        if (element.getLength() < ((long)1) || element.getLength() > ((long)200))
          throw new Asn1ConsVioException(texts[3], element.getLength());
        _codeLen += element.encode(_bEnc, true);
        if (!flowFlag) {
          return _codeLen;
        }
      }
      case _VISIBLESTRING:
      {
        Asn1VisibleString element = (Asn1VisibleString)getElement();
        if (element.getLength() < ((long)1) || element.getLength() > ((long)200))
          throw new Asn1ConsVioException(texts[2], element.getLength());
        _codeLen += element.encode(_bEnc, true);
        if (!flowFlag) {
          return _codeLen;
        }
      }
      case _BMPSTRING:
      {
        Asn1BMPString element = (Asn1BMPString)getElement();
        if (element.getLength() < ((long)1) || element.getLength() > ((long)200))
          throw new Asn1ConsVioException(texts[1], element.getLength());
        _codeLen += element.encode(_bEnc, true);
        if (!flowFlag) {
          return _codeLen;
        }
      }
      default:
        // Reached when choiceID is none of the four IDs, for example on a value that was never
        // set.
        throw new Asn1InvalidChoiceOptionException();
    }
  }

  // Print the value
  public void print (PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    // Prints the variable name followed by entry 0, at the caller's indent.
    _out.println(_varName + texts[0]);

    
    // With no element set, only the name line and the closing blank line are printed.
    if (element != null) {
      // The element is printed one level deeper under the option name from getElemName().
      element.print(_out, getElemName(), _level+1);
    }

    indent (_out, _level); _out.println("");
  }
}
