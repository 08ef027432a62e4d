/*
 * Holds and BER-codes a SEQUENCE of exactly three INTEGERs, k1, k2 and k3, in that order, all
 * required. decode clears them through init and reads each one in turn, failing on the first that
 * is missing. encode throws if any field is null and writes the fields back k3 first, so the
 * SEQUENCE header can follow with the summed length. print writes all three one level deeper
 * inside a block closed by a brace line. The fields are public, and nothing beyond their presence
 * is checked.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Pentanomial extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Leaves all three fields null, so encode fails until each one is set.
     */
    public Pentanomial() {
        init();
    }

    public Pentanomial(Asn1Integer k1_, Asn1Integer k2_, Asn1Integer k3_) {
        k1 = k1_;
        k2 = k2_;
        k3 = k3_;
    }

    /**
     * Wraps the plain longs; no order or range among the three values is enforced.
     */
    public Pentanomial(long k1_, long k2_, long k3_) {
        k1 = new Asn1Integer(k1_);
        k2 = new Asn1Integer(k2_);
        k3 = new Asn1Integer(k3_);
    }

    public void init() {
        k1 = null;
        k2 = null;
        k3 = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        
        int len;        
        try{
            // With explicit set, the SEQUENCE tag is consumed and its length is used; otherwise
            // the caller supplies the length of an implicitly tagged body.
            len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Clearing first means that a failed decode leaves null fields rather than values from an
        // earlier decode.
        init();

        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();
        
        try{
            // All three elements carry universal tag 2 (INTEGER), so only their position tells
            // them apart. For example, a body holding two INTEGERs sets k1 and k2 and then throws
            // for k3.
            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)){
                k1 = new Asn1Integer();
                k1.decode(buffer, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(buffer, texts[8]);

            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)){
                k2 = new Asn1Integer();
                k2.decode(buffer, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(buffer, texts[7]);

            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)){
                k3 = new Asn1Integer();
                k3.decode(buffer, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(buffer, texts[9]);

            // A fourth INTEGER left in the body is rejected as out of order; any other remaining
            // content is not examined.
            if(!context.expired()){
                Asn1Tag tagToPeek = buffer.peekTag();
                if (tagToPeek.equals((short) 0, (short) 0, 2))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        return;
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

        int totallen = 0;
        
        // The fields are written in reverse (k3, then k2, then k1), and each size is added to
        // totallen so the header written after them covers exactly the three elements.
        if(k3 != null){
            totallen += k3.encode(buffer, true);
        }
        else
            throw new Asn1MissingRequiredException(texts[0]);

        if(k2 != null){
            totallen += k2.encode(buffer, true);
        }
        else
            throw new Asn1MissingRequiredException(texts[2]);

        if(k1 != null){
            totallen += k1.encode(buffer, true);
        }
        else
            throw new Asn1MissingRequiredException(texts[1]);

        // Without explicit, only the content size is returned and the caller adds its own tag and
        // length.
        if (explicit) {
            totallen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totallen);
        }

        return totallen;
    }

    /**
     * Each field line is indented one level below the name line, and a null field is skipped
     * silently.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        try{
            indent(_out, _level);
            _out.println(_varName + texts[6]);
            if(k1 != null) k1.print(_out, texts[4], _level+1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try{
            if(k2 != null) k2.print(_out, texts[5], _level+1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try{
            if(k3 != null) k3.print(_out, texts[3], _level+1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        
        // The closing brace line uses the caller's indentation, matching the opening name line.
        indent(_out, _level);
        _out.println("}");
    }

    public Asn1Integer k1;
    public Asn1Integer k2;
    public Asn1Integer k3;

    private static final String[] texts;
    // decodes the XOR-encoded string table in order, then registers the runtime key
    static {
        String[] a = new String[10];
        String s = "";
        short c = -1;

    // Same scheme as in the other table with different keys: each pass XORs s by position modulo
    // 5, stores it in slot c+1 and advances c. The loop stops after slot 9, so all ten entries are
    // filled.
    do {
      char[] cc = s.toCharArray();
      for (int j = 0, length = cc.length; j < length; j++) {
        int k;
        switch (j % 5) {
          case 0: k = 123; break;
          case 1: k = 71; break;
          case 2: k = 37; break;
          case 3: k = 60; break;
          default: k = 114; break;
        }
        cc[j] ^= k;
      }

      s = new String(cc).intern();

      switch (c) {
        case -1: a[0] = s; s = ""; c = 0; break;
        case 0: a[1] = s; s = ""; c = 1; break;
        case 1: a[2] = s; s = ""; c = 2; break;
        case 2: a[3] = s; s = ""; c = 3; break;
        case 3: a[4] = s; s = ""; c = 4; break;
        case 4: a[5] = s; s = ""; c = 5; break;
        case 5: a[6] = s; s = ""; c = 6; break;
        case 6: a[7] = s; s = ""; c = 7; break;
        case 7: a[8] = s; s = ""; c = 8; break;
        case 8: a[9] = s; c = 9; break;
      }
    } while (c != 9);

    texts = a;
    setKey(b.a);
    }
}
