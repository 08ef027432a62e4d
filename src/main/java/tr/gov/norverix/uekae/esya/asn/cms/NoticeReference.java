/*
 * Holds a two-element ASN.1 SEQUENCE and converts it to and from BER through the asn1j runtime: a
 * DisplayText organization followed by a NoticeReference_noticeNumbers sequence. decode reads the
 * outer SEQUENCE header when explicitTagging is set, clears both fields through init, then
 * requires both elements in that order. encode writes the elements and then the header. Error
 * messages and print labels are taken from STR, which the static initializer fills once.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import tr.gov.norverix.uekae.esya.asn.x509.DisplayText;

public class NoticeReference
    extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public DisplayText organization;

  public NoticeReference_noticeNumbers noticeNumbers;

  public NoticeReference() {
    init();
  }
  /**
   * Stores the arguments unchecked, so a null stored here only surfaces when encode throws
   * Asn1MissingRequiredException.
   */
  public NoticeReference(final DisplayText organization_,
                         final NoticeReference_noticeNumbers
                         noticeNumbers_) {
    organization = organization_;
    noticeNumbers = noticeNumbers_;

  }
  public void init() {
    organization = null;
    noticeNumbers = null;

  }
  @Override
  public void decode(final Asn1BerDecodeBuffer asnBuf,
                     final boolean explicitTagging,
                     final int implicitLength) throws
      com.objsys.asn1j.runtime.Asn1Exception,IOException {
    // With implicit tagging the caller has already consumed the tag and passes in the content
    // length; with explicit tagging matchTag reads the SEQUENCE tag and supplies that length
    // instead.
    int decodedLength = implicitLength;
    if (explicitTagging) {
      decodedLength = matchTag(asnBuf,com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
    }

    // Clearing first means a decode that fails partway never keeps values from an earlier decode.
    init();

    Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(asnBuf,decodedLength);
    IntHolder lenHolder = new IntHolder();

    if (ctx.expired()) {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(asnBuf
          ,STR[5]);
    }

    com.objsys.asn1j.runtime.Asn1Tag tag = asnBuf.peekTag();

    // universal, primitive: UTF8String (12), VisibleString (26), BMPString (30)
    if ((tag.equals((short)0,(short)0,12))||(tag.equals((short)0,(short)0,26
        ))||(tag.equals((short)0,(short)0,30
            ))) {
      organization = new DisplayText();
      organization.decode(asnBuf,true,lenHolder.value);
    } else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(asnBuf
          ,STR[6]);
    }

    // universal, constructed: SEQUENCE (16)
    if (ctx.matchElemTag((short)0,
                         (short)32,
                         16
                         ,lenHolder,false)) {
      noticeNumbers = new NoticeReference_noticeNumbers();
      noticeNumbers.decode(asnBuf,true,lenHolder.value);
    } else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(asnBuf
          ,STR[7]);
    }

    // Leftover content is rejected only when it starts with another SEQUENCE tag, which is
    // reported as an ordering error; any other trailing element passes.
    if (!ctx.expired()) {
      tag = asnBuf.peekTag();

      if ((tag.equals((short)0,(short)32,16))){
        throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
      }
    }

  }

  @Override
  public int encode(final Asn1BerEncodeBuffer asnBuf,
                    final boolean explicitTagging) throws
      com.objsys.asn1j.runtime.Asn1Exception {
    int dataLength = 0;



    // Elements are encoded last to first, noticeNumbers before organization, so that the finished
    // bytes read organization then noticeNumbers, the order decode expects. Each call returns the
    // bytes it added, and the sum becomes the header length.
    if (noticeNumbers != null) {
      dataLength += noticeNumbers.encode(asnBuf,true);
    } else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(STR[1]);
    };

    if (organization != null) {
      dataLength += organization.encode(asnBuf,true);
    } else {
      throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(STR[0]);
    };

    if (explicitTagging) {
      dataLength += asnBuf.encodeTagAndLength(com.objsys.asn1j.runtime.
          Asn1Tag.SEQUENCE,dataLength);
    }

    return dataLength;
  }

  @Override
  public void print(final java.io.PrintStream out,
                    final String varName,final int level) {
    // Prints a null field by skipping it, where encode would throw.
    indent(out,level);
    out.println(varName + STR[3]);
    if (organization != null) {
      organization.print(out,STR[2],level + 1);
    };
    if (noticeNumbers != null) {
      noticeNumbers.print(out,STR[4],level + 1);
    };
    indent(out,level);
    out.println("");
  }
  
  private static final String STR[];

  // strings are XOR-obfuscated with a rotating five-value key
  private static String decrypt(String str) {
    // Each char is XORed with a key picked by its position mod 5; for example, index 7 gives 7 % 5
    // = 2 and key 101. Applying the same keys a second time restores the input.
    char ach[] = str.toCharArray();
    for (int k = 0; k < ach.length; k++) {
      char key;
      switch (k % 5) {
        case 0: key = 19; break;
        case 1: key = 105; break;
        case 2: key = 101; break;
        case 3: key = 74; break;
        default:
          key = 57;
      }
      ach[k] = (char)(ach[k] ^ key);
    }
    return new String(ach).intern();
  }
  
  static {
  	String str = "", results[] = new String[8];
  	// The loop steps i from -1 to 6. Each case converts the string set in the step before into the
  	// next slot of results and then sets the following string, so results[0] comes from case -1
  	// and results[7] from case 6.
  	loop: for (int i = -1;;) {
  		switch (i) {
    		case -1:
      		str = "$[\031]?";
      	results[0] = decrypt(str); str = "\021SQ\036cn\r4}}r\027\"<v\0012=h%b";
      	i = 0;
      	break;
   		case 0:
   			results[1] = decrypt(str); str = "\021SQ\036cn\r4}XIo\027\"s<t\031%mjjg";
   			i = 1;
   			break;
   		case 1:
   			results[2] = decrypt(str); str = "\025\\H\032/18";
   			i = 2;
  			break;
  		case 2:
  			results[3] = decrypt(str); str = "H`C!\tw#r\t\"'<O\0230.#\036\f`\013v\026<.";
  			i = 3;
  			break;
  		case 3:
  	    results[4] = decrypt(str); str = "\021SQ\036cn\r4}qY}=<O\0230";
  	    i = 4;
  			break;
  		case 4:
  	    results[5] = decrypt(str); str = "\021SQ\036cn\r4}{Y}\024wT\0230";
  	    i = 5;
  			break;
    	case 5:
    		results[6] = decrypt(str); str = "\021SQ\036cn\r4}kJ\030 7<^>$6(\036";
    	  i = 6;
    		break;
    	case 6:
    		// STR is assigned only after all eight slots are filled, and then c.a is passed to
    		// setKey before the loop exits.
    		results[7] = decrypt(str); STR = results;
    	  setKey(c.a);
    		break loop;
  		}
  	}
  }
  
}
