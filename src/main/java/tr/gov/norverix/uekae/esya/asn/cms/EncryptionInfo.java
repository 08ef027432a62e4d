/*
 * Models a two-element ASN.1 SEQUENCE, an object identifier followed by an open-type value, and
 * converts it to and from BER through the Objective Systems runtime. decode fills the two public
 * fields from a buffer. encode writes them back in reverse order, and print dumps them as an
 * indented tree. Both fields are required, so decode and encode throw when either is absent.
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

public class EncryptionInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  
  public Asn1ObjectIdentifier encryptionInfoType;
  /**
   * Held as raw encoded bytes whose meaning depends on encryptionInfoType; decode reads one whole
   * tag-length-value element into it.
   */
  public Asn1OpenType encryptionInfoValue;

  private static final String[] strings;
  
  public EncryptionInfo()
  {
    super();
    init();
  }

  public EncryptionInfo(Asn1ObjectIdentifier encryptionInfoType, Asn1OpenType encryptionInfoValue)
  {
    super();
    this.encryptionInfoType = encryptionInfoType;
    this.encryptionInfoValue = encryptionInfoValue;
  }

  public EncryptionInfo(int[] encryptionInfoType, Asn1OpenType encryptionInfoValue)
  {
    super();
    // Builds the identifier from its arc numbers, for example {1, 2, 840} becomes 1.2.840.
    this.encryptionInfoType = new Asn1ObjectIdentifier(encryptionInfoType);
    this.encryptionInfoValue = encryptionInfoValue;
  }

  /**
   * decode calls this first so values from an earlier decode don't carry over.
   */
  public void init()
  {
    encryptionInfoType = null;
    encryptionInfoValue = null;
  }

  // Reverses the XOR masking applied to the string constants
  private static String unmask(String s)
  {
    char[] chars = s.toCharArray();
    // The mask is chosen by index modulo 5, so characters 0 and 5 get the same mask; interning
    // lets equal results share one instance.
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 126;
          break;
        case 1:
          mask = 35;
          break;
        case 2:
          mask = 80;
          break;
        case 3:
          mask = 58;
          break;
        default:
          mask = 32;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int _length;
    Asn1BerDecodeContext _c;
    IntHolder l = new IntHolder();

    int x = CMSVersion.flowFlag;
    // With explicit set, the outer SEQUENCE tag is read here and its length bounds the context;
    // otherwise the caller has already consumed the tag and supplies the length.
    _length = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength; 
    
    init();

    _c = new Asn1BerDecodeContext(buffer, _length);

    try {
      // Class 0, form 0, tag 6 is a universal primitive OBJECT IDENTIFIER; its content length is
      // stored in l and passed to the decode.
      if (_c.matchElemTag((short)0, (short)0, 6, l, false)) {
        encryptionInfoType = new Asn1ObjectIdentifier();
        encryptionInfoType.decode(buffer, true, l.value);

        if (x != 0){
          throw new Asn1MissingRequiredException(buffer, strings[5]);
        }
      }
      else
        throw new Asn1MissingRequiredException(buffer, strings[5]);

      // Reaching the end of the content right after the identifier means the required value is
      // missing.
      if (_c.expired()) {
        throw new Asn1MissingRequiredException(buffer);
      }
      
      encryptionInfoValue = new Asn1OpenType();
      encryptionInfoValue.decode(buffer, true, 0);

      if (x != 0){
        throw new Asn1MissingRequiredException(buffer);
      }

    }
    catch (Asn1Exception _e) {
      throw _e;
    }
    
    // A further identifier tag still inside the sequence means the elements arrived out of order.
    if (!_c.expired()) {
      Asn1Tag _t = buffer.peekTag();
      
      if (_t.equals((short)0, (short)0, 6))
        throw new Asn1SeqOrderException();
    }

  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _length = 0;
    int x = CMSVersion.flowFlag;
    // The BER encode buffer fills from the end backward, so the value is encoded before the
    // identifier to make the identifier come first in the output.
    if (encryptionInfoValue != null) {
      _length += encryptionInfoValue.encode(buffer, true);
    
      if (x != 0){
        throw new Asn1MissingRequiredException(strings[3]);
      }
    }
    else
      throw new Asn1MissingRequiredException(strings[3]);
    
    if (encryptionInfoType != null) {
      _length += encryptionInfoType.encode(buffer, true);
    
      if (x != 0){
        throw new Asn1MissingRequiredException(strings[4]);
      }
    }
    else
      throw new Asn1MissingRequiredException(strings[4]);
    
    // The SEQUENCE header wraps both fields with their summed size, and the returned count
    // includes the header.
    if (explicit) {
      _length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _length);
    }
    
    return _length;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    try {
      indent(_out, _level);
      // Each field prints one level deeper than this header line, and null fields are skipped.
      _out.println(_varName + strings[0]);
      
      if (encryptionInfoType != null)
        encryptionInfoType.print(_out, strings[1], _level + 1);
    } 
    catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    
    try {
      if (encryptionInfoValue != null)
        encryptionInfoValue.print(_out, strings[2], _level + 1);
    } 
    catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    indent(_out, _level);
    _out.println("");
  }

  static {
    strings = new String[] {
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask(""),
      unmask("")
    };
    setKey(c.a);
  }
}
