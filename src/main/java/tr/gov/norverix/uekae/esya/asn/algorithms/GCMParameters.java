/*
 * Holds and BER-codes a SEQUENCE made of an OCTET STRING nonce and an optional INTEGER ICV length.
 * The ICV length must be 12 through 16 and defaults to 12. decode resets the fields through init,
 * reads the required nonce, then reads the length if it is present. encode writes the same
 * components back but leaves the length out when it is 12, so a default length survives a round
 * trip as 12. print writes both fields one level deeper than the given name. Both fields are
 * public and can be set directly, which is why encode checks the length range again.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class GCMParameters extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Leaves the nonce null, so encode throws until a nonce is assigned.
     */
    public GCMParameters() {
        init();
    }

    public GCMParameters(Asn1OctetString aes_nonce_, Asn1Integer aes_ICVlen_) {
        aes_nonce = aes_nonce_;
        aes_ICVlen = aes_ICVlen_;
    }

    /**
     * Convenience form that wraps raw values; the ICV length is not range-checked here, only in
     * encode and decode.
     */
    public GCMParameters(byte[] aes_nonce_, long aes_ICVlen_) {
        aes_nonce = new Asn1OctetString(aes_nonce_);
        aes_ICVlen = new Asn1Integer(aes_ICVlen_);
    }

    /**
     * The single-argument forms fix the ICV length at the default 12, which encode then leaves
     * out.
     */
    public GCMParameters(Asn1OctetString aes_nonce_) {
        aes_nonce = aes_nonce_;
        aes_ICVlen = new Asn1Integer(12L);
    }

    public GCMParameters(byte[] aes_nonce_) {
        aes_nonce = new Asn1OctetString(aes_nonce_);
        aes_ICVlen = new Asn1Integer(12L);
    }

    public void init() {
        aes_nonce = null;
        aes_ICVlen = new Asn1Integer(12L);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        
        int len;
        try{
            // With explicit set, the SEQUENCE tag is consumed and its length is used; otherwise
            // the caller passes the length of an implicitly tagged body.
            len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Resetting before reading means an absent ICV length leaves the default 12 rather than a
        // value from an earlier decode on the same object.
        init();

        // The context limits element matching to len bytes, so the optional ICV length is only
        // looked for inside this SEQUENCE.
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();
        
        try{
            // Universal tag 4 is OCTET STRING; the nonce must come first, or decoding fails with a
            // missing-required error.
            if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)){
                aes_nonce = new Asn1OctetString();
                aes_nonce.decode(buffer, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(buffer, texts[3]);
            // Universal tag 2 is INTEGER; if it is absent, the default from init stays. For
            // example, a decoded 14 is kept, while 17 fails the range check and throws.
            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)){
                aes_ICVlen = new Asn1Integer();
                aes_ICVlen.decode(buffer, true, lenHolder.value);
                if ((aes_ICVlen.value != 12L) && (aes_ICVlen.value != 13L) && (aes_ICVlen.value != 14L) && (aes_ICVlen.value != 15L) && (aes_ICVlen.value != 16L))
                    throw new Asn1ConsVioException(texts[4], aes_ICVlen.value);
            }
            // Leftover bytes that start with another nonce or length tag mean a repeated or
            // misordered component and are rejected; other trailing elements are not examined.
            if(!context.expired()){
                Asn1Tag tagToPeek = buffer.peekTag();
                if (tagToPeek.equals((short) 0, (short) 0, 4) || (tagToPeek.equals((short) 0, (short) 0, 2)))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        return;
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        
        int totallen = 0;

        // the default ICV length is not encoded
        if (aes_ICVlen != null && !aes_ICVlen.equals(12L)){
            // The same 12–16 range as decode applies because the public field may hold any value;
            // for example, 20 throws before any bytes are written.
            if (aes_ICVlen.value != 12L && aes_ICVlen.value != 13L && aes_ICVlen.value != 14L && aes_ICVlen.value != 15L && aes_ICVlen.value != 16L)
                throw new Asn1ConsVioException(texts[6], aes_ICVlen.value);

            totallen += aes_ICVlen.encode(buffer, true);

        }

        // Components are written last-first (length, then nonce), and their sizes are summed so
        // the SEQUENCE header can afterwards be given the exact content length.
        if(aes_nonce != null){
            totallen += aes_nonce.encode(buffer, true);
        }
        else
            throw new Asn1MissingRequiredException(texts[5]);
        
        // Without explicit, the caller adds its own tag and length around the returned content
        // size.
        if (explicit) {
            totallen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totallen);
        }

        return totallen;
    }

    /**
     * Each line is indented by level, and a null field is skipped rather than reported.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        
        try{
            indent(_out, _level);
            _out.println(_varName + texts[2]);
            if(aes_nonce != null) aes_nonce.print(_out, texts[0], _level+1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try{
            if(aes_ICVlen != null) aes_ICVlen.print(_out, texts[1], _level+1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        
        // Closes the block at the caller's indentation level.
        indent(_out, _level);
        _out.println("");
    }

    public Asn1OctetString aes_nonce;
    public Asn1Integer aes_ICVlen;

    private static final String[] texts;
    // decodes the XOR-encoded string table in order, then registers the runtime key
    static {
        String[] a = new String[7];
        String s = "";
        short c = -1;

    // Each pass XORs every char of s with one of five keys chosen by its position modulo 5, stores
    // the result in slot c+1 and advances c. The loop stops once slot 6 is filled, so all seven
    // entries are set before texts is assigned.
    do {
      char[] cc = s.toCharArray();
      for (int j = 0, length = cc.length; j < length; j++) {
        int k;
        switch (j % 5) {
          case 0: k = 88; break;
          case 1: k = 78; break;
          case 2: k = 101; break;
          case 3: k = 12; break;
          default: k = 38; break;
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
        case 5: a[6] = s; c = 6; break;
      }
    } while (c != 6);

    texts = a;
    setKey(b.a);
    }

}
