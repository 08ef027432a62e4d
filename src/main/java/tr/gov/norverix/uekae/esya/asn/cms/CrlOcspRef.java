/*
 * Models a BER SEQUENCE with three optional, explicitly tagged references: [0] a CRL list, [1] an
 * OCSP list and [2] other revocation references. Decoding tries each context tag in order, decodes
 * the inner value and checks that the bytes consumed match the length declared by its tag. A
 * leftover [0] to [2] tag afterwards is an order error. Encoding writes the elements in reverse,
 * wraps each in its own context header and then, if asked, adds the SEQUENCE header. Any
 * combination of the three fields, including none, passes both paths.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CrlOcspRef
  extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Null means the [0] element is absent; encode, decode and print treat each of the three
     * fields this way.
     */
    public CRLListID crlids;
    public OcspListID ocspids;
    public OtherRevRefs otherRev;

    public CrlOcspRef() {
      init();
    }

    public CrlOcspRef( CRLListID crlids_,  OcspListID ocspids_,  OtherRevRefs otherRev_) {
        this.crlids = crlids_;
        this.ocspids = ocspids_;
        this.otherRev = otherRev_;
      }

    /**
     * decode calls this before reading, so fields absent from the new input end up null instead of
     * keeping earlier values.
     */
    public void init() {
      this.crlids = null;
      this.ocspids = null;
      this.otherRev = null; }

    @Override
    public void decode( final Asn1BerDecodeBuffer buffer, final boolean explicit,  int implicitLength) throws Asn1Exception, IOException {


      try { if (explicit)
          implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);

      } catch (final Asn1Exception e) {
        throw e;
      } 
      init();

      // Bounds tag matching to the sequence content, so a missing trailing element is treated as
      // absent.
      final Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      final IntHolder holder = new IntHolder();

      try {
        // Class 128 is context-specific and form 32 is constructed, so this matches [0];
        // holder.value receives the length declared by that outer tag.
        if (context.matchElemTag((short)128, (short)32, 0, holder, true)) {
           // The byte counts before and after the inner decode give the number of bytes it
           // actually consumed.
           int byteCount = buffer.getByteCount();
          this.crlids = new CRLListID();
          this.crlids.decode(buffer, true, holder.value);
           int decodedLength = buffer.getByteCount() - byteCount;
          try {
            // A mismatch means the inner value did not fill its explicit wrapper exactly, for
            // example a declared 20 with 18 consumed; a length value of -9999 skips the check.
            if (decodedLength != holder.value && holder.value != -9999) {
              throw new Asn1InvalidLengthException();
            }
          }
          catch (final Asn1Exception e) {
            throw e;
          } 
        } 
        try {
          // Same explicit-tag pattern for [1]; any later element can appear without the earlier
          // ones.
          if (context.matchElemTag((short)128, (short)32, 1, holder, true)) {
             int byteCount = buffer.getByteCount();
            this.ocspids = new OcspListID();
            this.ocspids.decode(buffer, true, holder.value);
             int decodedLength = buffer.getByteCount() - byteCount;
            try {
              if (decodedLength != holder.value && holder.value != -9999) {
                throw new Asn1InvalidLengthException();
              }
            }
            catch (final Asn1Exception e) {
              throw e;
            } 
          } 
          try {
            if (context.matchElemTag((short)128, (short)32, 2, holder, true)) {
               int byteCount = buffer.getByteCount();
              this.otherRev = new OtherRevRefs();
              this.otherRev.decode(buffer, true, holder.value);
               int decodedLength = buffer.getByteCount() - byteCount;
              try {
                if (decodedLength != holder.value && holder.value != -9999) {
                  throw new Asn1InvalidLengthException();
                }
              }
              catch (final Asn1Exception e) {
                throw e;
              } 
            } 
            // Only [0] to [2] are checked, so a repeated or backwards tag such as [1] after [2]
            // fails here, while other remaining tags are left unread.
            if (!context.expired()) {
              final Asn1Tag tag = buffer.peekTag();

              try {
                if (tag.equals((short)128, (short)32, 0) || 
                  tag.equals((short)128, (short)32, 1) || 
                  tag.equals((short)128, (short)32, 2)) {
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
        } 
      }
      catch (final Asn1Exception e) {
        throw e;
      }  }

    /**
     * Fills the buffer from the back, so [2] goes in first and [0] last, and they come out in [0],
     * [1], [2] order. Each header covers only its own element: a 20-byte CRL list gets a 2-byte
     * [0] header, for 22. With all fields null the result is 0, or 2 with explicit set, for the
     * bare SEQUENCE header.
     */
    @Override
    public int encode( final Asn1BerEncodeBuffer buffer,  boolean explicit) throws Asn1Exception {
       int length = 0;

      if (this.otherRev != null) {
         int encoded = this.otherRev.encode(buffer, true);
        length += encoded;
        // The header bytes are added to length, not to encoded, so the outer SEQUENCE spans both
        // the headers and the content.
        length += buffer.encodeTagAndLength((short)128, (short)32, 2, encoded);
      } 
      if (this.ocspids != null) {
         int encoded = this.ocspids.encode(buffer, true);
        length += encoded;
        length += buffer.encodeTagAndLength((short)128, (short)32, 1, encoded);
      } 
      if (this.crlids != null) {
         int encoded = this.crlids.encode(buffer, true);
        length += encoded;
        length += buffer.encodeTagAndLength((short)128, (short)32, 0, encoded);
      } 
      if (explicit)
        length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);

      return length; }

    /**
     * Prints each non-null reference one level deeper, between the name line and a closing line.
     */
    @Override
    public void print(final PrintStream _out, final String _varName, final int _level) {


      indent(_out, _level);
      _out.println(_varName + labels[0]);
      if (this.crlids != null) {
        this.crlids.print(_out, labels[2], _level + 1);
      } 
      try {
        if (this.ocspids != null) {
          this.ocspids.print(_out, labels[3], _level + 1);
        } 
        try {
          if (this.otherRev != null) {
            this.otherRev.print(_out, labels[1], _level + 1);
          } 
          indent(_out, _level);
          _out.println("");

        }
        catch (final Asn1InvalidLengthException e) {
          throw e;
        } 
      }
      catch (final Asn1InvalidLengthException e) {
        throw e;
      }  }

    /**
     * Four label strings, used here only by print.
     */
    private static final String[] labels;

    // Unmasks the label strings with a repeating five-value XOR key, then registers the runtime key.
    static { String[] array = new String[4];
       for (int index = 0; index < array.length; index++) {
         String string = "";
         char[] charArray = string.toCharArray();

         for (int position = 0, length = charArray.length; position < length; position++) {

           int mask;

           // For example, position 6 gives 6 % 5 = 1 and mask 102.
           switch (position % 5) {
             case 0:
               mask = 31;
               break;
             case 1:
               mask = 102;
               break;
             case 2:
               mask = 71;
               break;
             case 3:
               mask = 6;
               break;
             default:
               mask = 30;
               break;
           }  charArray[position] = (char)(charArray[position] ^ mask);
         }

         array[index] = new String(charArray).intern();
       }
      labels = array;
      setKey(KeyConstants.KEY); }
  }
