/*
 * Maps an ASN.1 SEQUENCE of three optional context-tagged elements, [0] to [2], and a required
 * universal SEQUENCE element to public fields, with BER decode, encode and an indented text dump.
 * decode walks the elements in tag order inside a context bounded by the content length and checks
 * each tagged element's decoded size against its wrapper length. encode writes the elements in
 * reverse, required element first, wrapping each optional one in its context tag before adding the
 * outer SEQUENCE header. decode and encode read CMSVersion.flowFlag, and decode, encode and print
 * take element names from the fieldNames table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ArchiveTimeStamp extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier digestAlgorithm;	/* OPTIONAL */
    public Attributes attributes;	/* OPTIONAL */
    public _SeqOfPartialHashtree reducedHashtree;	/* OPTIONAL */
    /**
     * Required: a null value makes encode throw, and decode throws when the element is absent.
     */
    public ContentInfo timeStamp;
    /**
     * Names for exceptions and printed output, indexed differently by decode, encode and print.
     */
    private static final String[] fieldNames;
    static {
        // field names are kept XOR-encoded and decoded once at class load
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] t = new String[7];
        for (int i = 0; i < encoded.length; i++) {
            char[] z = encoded[i].toCharArray();
            int x = 0;
            do {
                int c2;
                switch (x % 5) {
                    case 0: c2 = 67; break;
                    case 1: c2 = 86; break;
                    case 2: c2 = 26; break;
                    case 3: c2 = 122; break;
                    default: c2 = 83;
                }
                z[x] = (char) (z[x] ^ c2);
                x++;
            } while (x < z.length);
            t[i] = new String(z).intern();
        }
        fieldNames = t;
        setKey(KeyConstants.KEY);
    }

    public ArchiveTimeStamp() {
        init();
    }

    public ArchiveTimeStamp(
            AlgorithmIdentifier digestAlgorithm_,
            Attributes attributes_,
            _SeqOfPartialHashtree reducedHashtree_,
            ContentInfo timeStamp_
            ) {
        digestAlgorithm = digestAlgorithm_;
        attributes = attributes_;
        reducedHashtree = reducedHashtree_;
        timeStamp = timeStamp_;
    }

    /**
     * The three optional elements keep their default null and are left out of the encoding.
     */
    public ArchiveTimeStamp(
            ContentInfo timeStamp_) {
        timeStamp = timeStamp_;
    }

    public void init() {
        digestAlgorithm = null;
        attributes = null;
        reducedHashtree = null;
        timeStamp = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
         int content_len = 0;


        if (explicit)
            content_len = matchTag(buf, Asn1Tag.SEQUENCE);
        else
            content_len = implicitLength;


        // Clears all fields so optional elements missing from this input read as null.
        init();


        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, content_len);
        IntHolder lenHolder = new IntHolder();


        boolean outer = true;
        // Context tags [0] to [2] are explicit wrappers (outer true): the wrapper length goes into
        // lenHolder, and the inner value carries its own tag, which the decode call reads with
        // explicit true.
        if (context.matchElemTag((short)128, (short)0x20, 0, lenHolder, outer)) {
            int length = buf.getByteCount();
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(buf, true, lenHolder.value);

            // dec_len is the number of bytes consumed by the inner decode and must equal the
            // wrapper length; for example, a wrapper of length 15 around a value that used 14
            // bytes fails. The check is skipped when lenHolder holds -9999.
            int dec_len = buf.getByteCount() - length;
            if (dec_len != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException();
        }


        outer = true;
        if (context.matchElemTag((short)128, (short)0x20, 1, lenHolder, outer)) {
            int length = buf.getByteCount();
            attributes = new Attributes();
            attributes.decode(buf, true, lenHolder.value);

            int dec_len = buf.getByteCount() - length;
            if (dec_len != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException();
        }


        outer = true;
        if (context.matchElemTag((short)128, (short)0x20, 2, lenHolder, outer)) {
            int length = buf.getByteCount();
            reducedHashtree = new _SeqOfPartialHashtree();
            reducedHashtree.decode(buf, true, lenHolder.value);

            int dec_len = buf.getByteCount() - length;
            if (dec_len != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException();
        }


        outer = false;
        String s = fieldNames[6];
        // The required element is untagged, so it is matched by its universal SEQUENCE tag and
        // decoded together with its own header.
        if (context.matchElemTag((short)0, (short)0x20, 16, lenHolder, outer)) {
            timeStamp = new ContentInfo();
            timeStamp.decode(buf, true, lenHolder.value);
            // a nonzero flow flag makes the element count as missing
            if (CMSVersion.flowFlag != 0)
                throw new Asn1MissingRequiredException(buf, s);
        } else {
            String current = s;
            throw new Asn1MissingRequiredException(buf, current);
        }

        // Leftover content whose tag is one this sequence already used means an element is
        // repeated or out of order; other tags are not examined.
        if (context.expired() == false) {
            Asn1Tag terminator = buf.peekTag();
            if (terminator.equals((short)128, (short)0x20, 0))
                throw new Asn1SeqOrderException();
            if (terminator.equals((short)128, (short)0x20, 1))
                throw new Asn1SeqOrderException();
            if (terminator.equals((short)128, (short)0x20, 2))
                throw new Asn1SeqOrderException();
            if (terminator.equals((short)0, (short)0x20, 16))
                throw new Asn1SeqOrderException();
        }

    }


    /**
     * The buffer is filled from the end, so timeStamp is written first and digestAlgorithm last,
     * and each context tag header is written after its content to wrap it. For example, a
     * timeStamp of 100 bytes and a digestAlgorithm of 15 bytes give enc_len 15 plus a 2-byte [0]
     * header, so seq_len is 117, and the explicit SEQUENCE header adds 2 bytes for a return of
     * 119.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {
         int all_len = 0;
        int seq_len = 0;
        int enc_len = 0;


        // Checked before anything is written, so a missing required element leaves the buffer
        // untouched.
        if (timeStamp == null) {
            String sfield = fieldNames[0];
            throw new Asn1MissingRequiredException(sfield);
        }
        seq_len += timeStamp.encode(buf, true);
        if (CMSVersion.flowFlag != 0)
            throw new Asn1MissingRequiredException(fieldNames[0]);


        
        // enc_len is reused for each optional element and holds only the inner encoding, so the
        // tag header length is added separately.
        if (reducedHashtree != null) {
            enc_len = reducedHashtree.encode(buf, true);
            seq_len += enc_len + buf.encodeTagAndLength((short)128, (short)0x20, 2, enc_len);
        }
        

        if (attributes != null) {
            enc_len = attributes.encode(buf, true);
            seq_len += enc_len + buf.encodeTagAndLength((short)128, (short)0x20, 1, enc_len);
        }
        

        if (digestAlgorithm != null) {
            enc_len = digestAlgorithm.encode(buf, true);
            seq_len += enc_len + buf.encodeTagAndLength((short)128, (short)0x20, 0, enc_len);
        }

        all_len += seq_len;
        // Without explicit only the content bytes are counted, for a caller that writes its own
        // tag.
        if (explicit)
            all_len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, seq_len);
        return all_len;
    }

    /**
     * Output follows sequence order, [0] to [2] and then timeStamp, with each non-null element one
     * level deeper, followed by an indented blank line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        

        indent(_out, _level);
        _out.println(_varName + fieldNames[4]);
        if (digestAlgorithm != null)
            digestAlgorithm.print(_out, fieldNames[3], _level + 1);


        if (attributes != null)
            attributes.print(_out, fieldNames[5], _level + 1);


        if (reducedHashtree != null)
            reducedHashtree.print(_out, fieldNames[1], _level + 1);


        if (timeStamp != null)
            timeStamp.print(_out, fieldNames[2], _level + 1);


        indent(_out, _level);
        _out.println("");
    }

}
