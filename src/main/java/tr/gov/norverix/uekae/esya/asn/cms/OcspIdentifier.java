/*
 * Holds a two-element ASN.1 SEQUENCE and converts it to and from BER through the asn1j runtime: a
 * ResponderID from the ocsp package followed by a producedAt GeneralizedTime. decode reads the
 * outer SEQUENCE header when explicitTagging is set, resets both fields through init, and then
 * requires the responder before the time. encode writes the elements in reverse and then adds the
 * header. Error messages and print labels come from STR, which the static initializer fills once.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class OcspIdentifier
    extends Asn1Type
{

  private static final long serialVersionUID = 55L;

  public tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID
  ocspResponderID;

  public Asn1GeneralizedTime producedAt;

  public OcspIdentifier()
  {
    init();
  }

  public OcspIdentifier(final
                        tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID
                        ocspResponderID_, final
  Asn1GeneralizedTime producedAt_)
  {
    ocspResponderID = ocspResponderID_;
    producedAt = producedAt_;

  }

  /**
   * Wraps the string in an Asn1GeneralizedTime, so encode and print see the same field type as
   * with the other constructor.
   */
  public OcspIdentifier(final
                        tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID
                        ocspResponderID_, final
  String producedAt_)
  {
    ocspResponderID = ocspResponderID_;
    producedAt = new Asn1GeneralizedTime(producedAt_);

  }

  public void init()
  {
    ocspResponderID = null;
    producedAt = null;

  }

  @Override
  public void decode(final Asn1BerDecodeBuffer asnBuf,
                     final boolean explicitTagging,
                     final int implicitLength)
      throws com.objsys.asn1j.runtime.Asn1Exception, IOException
  {
    // The caller passes the content length for implicit tagging; with explicit tagging matchTag
    // consumes the SEQUENCE tag and returns that length.
    int decodedLength = implicitLength;
    if (explicitTagging)
    {
      decodedLength = matchTag(asnBuf,com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
    }

    // Fields are nulled first so a failed decode leaves no values from a previous one.
    init();

    Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(asnBuf,decodedLength);
    IntHolder lenHolder = new IntHolder();

    // An empty SEQUENCE body fails at once, since both elements are required.
    if (ctx.expired())
    {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(asnBuf
          ,STR[3]);
    }

    com.objsys.asn1j.runtime.Asn1Tag tag = asnBuf.peekTag();

    // context-specific, constructed: [1] or [2]
    if ((tag.equals((short)128,
        (short)32,1)) || (tag.equals((short)128,
        (short)32,2
    )))
    {
      ocspResponderID = new
          tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID();
      ocspResponderID.decode(asnBuf,true,lenHolder.value);
    } else
    {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(asnBuf
          ,STR[5]);
    }

    // universal, primitive: GeneralizedTime (24)
    if (ctx.matchElemTag((short)0,
                         (short)0,
                         24
                         ,lenHolder,false))
    {
      producedAt = new Asn1GeneralizedTime(true);
      producedAt.decode(asnBuf,true,lenHolder.value);
    } else
    {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(asnBuf
          ,STR[4]);
    }

    // Extra content is rejected only when it begins with another GeneralizedTime tag, which is
    // reported as an ordering error; other trailing elements are not checked.
    if (!ctx.expired())
    {
      tag = asnBuf.peekTag();

      if (tag.equals((short)0,(short)0,24
          ))
      {
        throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
      }
    }

  }

  @Override
  public int encode(final Asn1BerEncodeBuffer asnBuf,
                    final boolean explicitTagging)
      throws com.objsys.asn1j.runtime.Asn1Exception
  {
    int dataLength = 0;

    // producedAt is encoded before ocspResponderID so that the finished bytes read responder then
    // time, matching decode. Each encode call returns its byte count, and dataLength adds them up
    // for the outer header.
    if (producedAt != null)
    {
      dataLength += producedAt.encode(asnBuf,true);
    } else
    {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(STR[
          7]);
    }
    ;

    if (ocspResponderID != null)
    {
      dataLength += ocspResponderID.encode(asnBuf,true);
    } else
    {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(STR[
          6]);
    }
    ;

    // Under implicit tagging no header is written, and only the content length is returned.
    if (explicitTagging)
    {
      dataLength += asnBuf.encodeTagAndLength(com.objsys.asn1j.runtime.
          Asn1Tag.SEQUENCE,dataLength);
    }

    return dataLength;
  }

  @Override
  public void print(final java.io.PrintStream out,
                    final String varName,
                    final int level)
  {
    // Skips a null field here, whereas encode throws for it; each field is printed one level
    // deeper than the name line.
    indent(out,level);
    out.println(varName + STR[1]);
    if (ocspResponderID != null)
    {
      ocspResponderID.print(out,STR[0],level + 1);
    }
    ;
    if (producedAt != null)
    {
      producedAt.print(out,STR[2],level + 1);
    }
    ;
    indent(out,level);
    out.println("");
  }
  
  private static final String STR[];

  // strings are XOR-obfuscated with a rotating five-value key
  private static String decrypt(String str)
  {
    // Each char is XORed with the key for its position mod 5; for example, index 3 uses 60 and
    // index 9 uses 9 % 5 = 4, key 110. The same pass applied twice gives back the input, and the
    // result is interned.
    char ach[] = str.toCharArray();
    for (int k = 0; k < ach.length; k++)
    {
      char key;
      switch (k % 5)
      {
        case 0: key = 88; break;
        case 1: key = 77; break;
        case 2: key = 125; break;
        case 3: key = 60; break;
        default:
          key = 110;
      }
      ach[k] = (char)(ach[k] ^ key);
    }
    return new String(ach).intern();
  }
  
  static
  {
  	String str = "", results[] = new String[8];
  	// Cases run in order from -1 to 6. Each stores the decrypted previous string into the next
  	// results slot and sets the next string, so results[0] is filled in case -1 and results[7] in
  	// case 6.
  	loop: for (int i = -1;;)
  	{
  		switch (i)
  		{
    		case -1:
      		str = "?cX";
      	results[0] = decrypt(str); str = "9L";
      	i = 0;
      	break;
   		case 0:
   			results[1] = decrypt(str); str = "9C=m}";
   			i = 1;
   			break;
   		case 1:
   			results[2] = decrypt(str); str = "}!=:`\024&,mw#H+";
   			i = 2;
  			break;
  		case 2:
  			results[3] = decrypt(str); str = "X|@\0216";
  			i = 3;
  			break;
  		case 3:
  	    results[4] = decrypt(str); str = "9F.1,Be74";
  	    i = 4;
  			break;
  		case 4:
  	    results[5] = decrypt(str); str = "9F.1,Be3++\021";
  	    i = 5;
  			break;
    	case 5:
    		results[6] = decrypt(str); str = "Xu\031*0`h-,6?!4n~\031";
    	  i = 6;
    		break;
    	case 6:
    		// STR is published only when all eight entries exist, and then c.a is handed to setKey
    		// before the loop ends.
    		results[7] = decrypt(str); STR = results;
    	  setKey(c.a);
    		break loop;
  		}
  	}
  }
  
}
