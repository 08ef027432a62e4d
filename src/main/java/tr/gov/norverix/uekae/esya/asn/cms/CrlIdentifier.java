/*
 * Models a BER-encoded SEQUENCE that identifies a CRL: an issuer Name, a UTCTime issue time and an
 * optional INTEGER CRL number. Decoding reads the three elements in that order from a context
 * bounded by the sequence length, and rejects a trailing time or integer as out of order. Encoding
 * writes the elements in reverse, last field first, and then adds the SEQUENCE header over the
 * summed length. print walks the fields top-down one indent level deeper, and the shared labels
 * array supplies the text used in errors and printing.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class CrlIdentifier
  extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required first element; decode rejects input whose first element is not a universal
     * constructed tag 16 (SEQUENCE).
     */
    public Name crlissuer;
    public Asn1UTCTime crlIssuedTime;
    /**
     * Optional: a null value is left out of the encoding, and it stays null after decode when the
     * content ends without an INTEGER.
     */
    public Asn1BigInteger crlNumber;

    public CrlIdentifier() {
      init();
    }

    public CrlIdentifier(final Name crlissuer_, final Asn1UTCTime crlIssuedTime_, final Asn1BigInteger crlNumber_) {
      this.crlissuer = crlissuer_;
      this.crlIssuedTime = crlIssuedTime_;
      this.crlNumber = crlNumber_;
    }

    /**
     * Leaves crlNumber null, so encode emits only the issuer and the time.
     */
    public CrlIdentifier( Name crlissuer_,  Asn1UTCTime crlIssuedTime_) {
        this.crlissuer = crlissuer_;
        this.crlIssuedTime = crlIssuedTime_;
      }

    /**
     * The time string goes to Asn1UTCTime's string constructor; this constructor does no format
     * check of its own.
     */
    public CrlIdentifier( Name crlissuer_,  String crlIssuedTime_,  Asn1BigInteger crlNumber_) {
        this.crlissuer = crlissuer_;
        this.crlIssuedTime = new Asn1UTCTime(crlIssuedTime_);
        this.crlNumber = crlNumber_;
      }

    public CrlIdentifier( Name crlissuer_,  String crlIssuedTime_) {
        this.crlissuer = crlissuer_;
        this.crlIssuedTime = new Asn1UTCTime(crlIssuedTime_);
      }

    /**
     * decode calls this before reading, so an instance reused for a second decode does not keep
     * the first input's crlNumber when the new input omits it.
     */
    public void init() {
      this.crlissuer = null;
      this.crlIssuedTime = null;
      this.crlNumber = null; }

    /**
     * When explicit is true, the outer SEQUENCE tag is consumed first and its length replaces
     * implicitLength; otherwise the caller has already read the header and passes the content
     * length. A missing issuer or time raises Asn1MissingRequiredException, carrying one of the
     * label entries.
     */
    @Override
    public void decode(final Asn1BerDecodeBuffer buffer, final boolean explicit, int implicitLength) throws Asn1Exception, IOException { int controlFlag = CMSVersion.controlFlag;


      try { if (explicit)
          implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);

      } catch (final Asn1Exception e) {
        throw e;
      } 
      init();

      // The context stops element matching at the end of the sequence content, which is what lets
      // the optional crlNumber be absent at the end.
      final Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      final IntHolder holder = new IntHolder();

      try {
        // Universal class (0), constructed form (32), tag 16 is SEQUENCE, the encoding of a Name;
        // holder.value receives the element length for the nested decode.
        if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
          this.crlissuer = new Name();
          this.crlissuer.decode(buffer, true, holder.value);

          if (controlFlag != 0) {
            throw new Asn1MissingRequiredException(buffer, labels[0]);
          }
        } else {
          throw new Asn1MissingRequiredException(buffer, labels[0]);
        }

        try {
          // Universal primitive tag 23 is UTCTime.
          if (context.matchElemTag((short)0, (short)0, 23, holder, false)) {
            this.crlIssuedTime = new Asn1UTCTime(true);
            this.crlIssuedTime.decode(buffer, true, holder.value);

            if (controlFlag != 0) {
              throw new Asn1MissingRequiredException(buffer, labels[1]);
            }
          } else {
            throw new Asn1MissingRequiredException(buffer, labels[1]);
          }

          try {
            // Universal primitive tag 2 is INTEGER; when it is absent, decoding continues without
            // error.
            if (context.matchElemTag((short)0, (short)0, 2, holder, false)) {
              this.crlNumber = new Asn1BigInteger();
              this.crlNumber.decode(buffer, true, holder.value);
            } 
          } catch (final Asn1Exception e) {
            throw e;
          } 
          // If content remains, a time or integer here means elements are repeated or out of
          // order, for example issuer, time, number, time; any other remaining tag is left unread.
          if (!context.expired()) {
            final Asn1Tag tag = buffer.peekTag();

            try {
              if (tag.equals((short)0, (short)0, 23) || 
                tag.equals((short)0, (short)0, 2)) {
                throw new Asn1SeqOrderException();
              }
            } catch (final Asn1Exception e) {
              throw e;
            } 
          }  return;

        }
        catch (final Asn1Exception e) {
          throw e;
        } 
      }
      catch (final Asn1Exception e) {
        throw e;
      }  }

    /**
     * Returns the bytes written. Fields go in last to first because each header is written after
     * the content it measures: with no crlNumber, a 15-byte time and a 30-byte issuer give 45, and
     * explicit adds a 2-byte SEQUENCE header for 47.
     */
    @Override
    public int encode(final Asn1BerEncodeBuffer buffer, final boolean explicit) throws Asn1Exception { int controlFlag = CMSVersion.controlFlag;

      int length = 0;

      if (this.crlNumber != null) {
        length += this.crlNumber.encode(buffer, true);
      }

      try {
        if (this.crlIssuedTime != null) {
          length += this.crlIssuedTime.encode(buffer, true);

          if (controlFlag != 0) {
            throw new Asn1MissingRequiredException(labels[2]);
          }
        } else {
          throw new Asn1MissingRequiredException(labels[2]);
        }
        try {
          if (this.crlissuer != null) {
            length += this.crlissuer.encode(buffer, true);

            if (controlFlag != 0) {
              throw new Asn1MissingRequiredException(labels[3]);
            }
          } else {
            throw new Asn1MissingRequiredException(labels[3]);
          }
          // With explicit false, the caller writes its own tag, such as an implicit one, so only
          // the content length is returned.
          if (!explicit) {
            return length;
          }
          length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
          return length;

        }
        catch (final Asn1Exception e) {
          throw e;
        } 
      }
      catch (final Asn1Exception e) {
        throw e;
      }  }

    /**
     * Prints the name line, then each non-null field one level deeper, then a closing line at the
     * original level; null fields are skipped, not reported.
     */
    @Override
    public void print(final PrintStream _out, final String _varName, final int _level) {


      indent(_out, _level);
      _out.println(_varName + labels[7]);
      if (this.crlissuer != null) {
        this.crlissuer.print(_out, labels[6], _level + 1);
      } 
      try {
        if (this.crlIssuedTime != null) {
          this.crlIssuedTime.print(_out, labels[5], _level + 1);
        } 
        try {
          if (this.crlNumber != null) {
            this.crlNumber.print(_out, labels[4], _level + 1);
          } 
          indent(_out, _level);
          _out.println("");

        }
        catch (final Asn1MissingRequiredException e) {
          throw e;
        } 
      }
      catch (final Asn1MissingRequiredException e) {
        throw e;
      }  }

    /**
     * Message and print labels, indexed 0 to 7 across decode, encode and print.
     */
    private static final String[] labels;

    // Unmasks the label strings with a repeating five-value XOR key, then registers the runtime key.
    static { String[] array = new String[8];
       for (int index = 0; index < array.length; index++) {
         String string = "";
         char[] charArray = string.toCharArray();

         for (int position = 0, length = charArray.length; position < length; position++) {

           int mask;

           // For example, position 7 gives 7 % 5 = 2 and mask 51, so the masks repeat every five
           // characters.
           switch (position % 5) {
             case 0:
               mask = 120;
               break;
             case 1:
               mask = 121;
               break;
             case 2:
               mask = 51;
               break;
             case 3:
               mask = 95;
               break;
             default:
               mask = 66;
               break;
           }  charArray[position] = (char)(charArray[position] ^ mask);
         }

         // intern makes equal labels share one instance.
         array[index] = new String(charArray).intern();
       }
      labels = array;
      setKey(KeyConstants.KEY); }
  }
