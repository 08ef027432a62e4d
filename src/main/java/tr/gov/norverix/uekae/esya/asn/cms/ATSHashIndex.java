/*
 * Maps an ASN.1 SEQUENCE of an optional algorithm identifier followed by three required
 * SEQUENCE-typed elements to public fields, with BER decode, encode and an indented text dump.
 * decode reads the elements in sequence order through a decode context bounded by the content
 * length. encode writes them last-to-first into the encode buffer and adds the outer SEQUENCE
 * header afterwards. decode and encode both read the shared static CMSVersion.flowFlag, and every
 * method takes element names for errors and output from the fieldNames table built when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ATSHashIndex extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Optional; left null when absent and then skipped by both encode and print.
     */
    public AlgorithmIdentifier hashIndAlgorithm;
    /**
     * Required by both decode and encode; if this or either of the next two fields is null, encode
     * throws Asn1MissingRequiredException.
     */
    public ATSHashIndex_certificatesHashIndex certificatesHashIndex;
    public ATSHashIndex_crlsHashIndex crlsHashIndex;
    public ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex;
    /**
     * Names used in exception messages and printed output; decode, encode and print each index
     * into it at different positions, so the eleven slots must stay in the order those indexes
     * expect.
     */
    private static final String[] fieldNames;

    static {
        // field names are kept XOR-encoded and decoded once at class load
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] t = new String[11];
        for (int i = 0; i < encoded.length; i++) {
            char[] z = encoded[i].toCharArray();
            int x = 0;
            do {
                int c2;
                switch (x % 5) {
                    case 0:
                        c2 = 46;
                        break;
                    case 1:
                        c2 = 17;
                        break;
                    case 2:
                        c2 = 49;
                        break;
                    case 3:
                        c2 = 27;
                        break;
                    default:
                        c2 = 19;
                }
                z[x] = (char) (z[x] ^ c2);
                x++;
            } while (x < z.length);
            t[i] = new String(z).intern();
        }
        fieldNames = t;
        setKey(KeyConstants.KEY);
    }

    public ATSHashIndex() {
        init();
    }

    /**
     * Sets all four elements without copying them; nulls are accepted here and only rejected when
     * encode runs.
     */
    public ATSHashIndex(
            AlgorithmIdentifier hashIndAlgorithm_,
            ATSHashIndex_certificatesHashIndex certificatesHashIndex_,
            ATSHashIndex_crlsHashIndex crlsHashIndex_,
            ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex_) {
        hashIndAlgorithm = hashIndAlgorithm_;
        certificatesHashIndex = certificatesHashIndex_;
        crlsHashIndex = crlsHashIndex_;
        unsignedAttrsHashIndex = unsignedAttrsHashIndex_;
    }

    /**
     * Leaves hashIndAlgorithm at its default null, which encode treats as the optional element
     * being absent.
     */
    public ATSHashIndex(
            ATSHashIndex_certificatesHashIndex certificatesHashIndex_,
            ATSHashIndex_crlsHashIndex crlsHashIndex_,
            ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex_) {
        certificatesHashIndex = certificatesHashIndex_;
        crlsHashIndex = crlsHashIndex_;
        unsignedAttrsHashIndex = unsignedAttrsHashIndex_;
    }

    /**
     * Clears every element; decode calls it first so no value from an earlier decode survives.
     */
    public void init() {
        hashIndAlgorithm = null;
        certificatesHashIndex = null;
        crlsHashIndex = null;
        unsignedAttrsHashIndex = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // a nonzero flow flag makes each required element count as missing
        int flowFlag = CMSVersion.flowFlag;
        int content_len = 0;

        {
            // With explicit set, the outer universal SEQUENCE tag is read here and its length
            // becomes the content length; otherwise the caller has already consumed the tag and
            // passes the length in.
            if (explicit) {
                content_len = matchTag(buf, Asn1Tag.SEQUENCE);
            } else {
                content_len = implicitLength;
            }
            init();
            Asn1BerDecodeContext context;
            // The context limits element matching to content_len bytes, so matchElemTag reports
            // false once the sequence content is used up.
            context = new Asn1BerDecodeContext(buf, content_len);
            IntHolder lenHolder = new IntHolder();
            boolean b = false;

            // Universal constructed tag 16 is SEQUENCE; whenever the next element has that tag it
            // is decoded as hashIndAlgorithm, and the required elements are then matched after it.
            if (context.matchElemTag((short) 0, (short) 0x20, 16, lenHolder, b)) {
                hashIndAlgorithm = new AlgorithmIdentifier();
                hashIndAlgorithm.decode(buf, true, lenHolder.value);
            }
            boolean outer = false;
            String next = fieldNames[0];
            // Each required element must be the next SEQUENCE in the content; if it is absent,
            // decode stops with Asn1MissingRequiredException naming it, and the remaining elements
            // are not read.
            if (context.matchElemTag((short) 0, (short) 0x20, 16, lenHolder, outer)) {
                certificatesHashIndex = new ATSHashIndex_certificatesHashIndex();
                certificatesHashIndex.decode(buf, true, lenHolder.value);
                if (flowFlag != 0) {
                    throw new Asn1MissingRequiredException(buf, next);
                }
            } else {
                String current = next;
                throw new Asn1MissingRequiredException(buf, current);
            }
            outer = false;
            String third = fieldNames[1];
            if (context.matchElemTag((short) 0, (short) 0x20, 16, lenHolder, outer)) {
                crlsHashIndex = new ATSHashIndex_crlsHashIndex();
                crlsHashIndex.decode(buf, true, lenHolder.value);
                if (flowFlag != 0) {
                    throw new Asn1MissingRequiredException(buf, third);
                }
            } else {
                String current = third;
                throw new Asn1MissingRequiredException(buf, current);
            }
            outer = false;
            String tail = fieldNames[2];
            if (context.matchElemTag((short) 0, (short) 0x20, 16, lenHolder, outer)) {
                unsignedAttrsHashIndex = new ATSHashIndex_unsignedAttrsHashIndex();
                unsignedAttrsHashIndex.decode(buf, true, lenHolder.value);
                if (flowFlag != 0) {
                    throw new Asn1MissingRequiredException(buf, tail);
                }
            } else {
                String current = tail;
                throw new Asn1MissingRequiredException(buf, current);
            }
            // When bytes remain in the content, another SEQUENCE there means an extra element
            // after the last expected one and is rejected as out of order; a different tag is left
            // unread.
            if (context.expired() == false) {
                Asn1Tag terminator = buf.peekTag();
                if (terminator.equals((short) 0, (short) 0x20, 16)) {
                    throw new Asn1SeqOrderException();
                }
            }
        }
    }

    /**
     * Returns the number of bytes written. The buffer is filled from its end, so elements are
     * encoded in reverse, unsignedAttrsHashIndex first and hashIndAlgorithm last, and the outer
     * header goes in once the content length is known. Each element carries its own header
     * (explicit true), so elements of 20, 30 and 40 bytes give all_len 90, and the explicit header
     * adds 2 bytes for a return of 92.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int flowFlag = CMSVersion.flowFlag;
        int all_len = 0;
        {
            // A null required element fails before anything is written for it, but elements
            // encoded earlier in this call stay in the buffer.
            if (unsignedAttrsHashIndex == null) {
                String sfield = fieldNames[5];
                throw new Asn1MissingRequiredException(sfield);
            }
            all_len = all_len + unsignedAttrsHashIndex.encode(buf, true);
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(fieldNames[5]);
            }
            if (crlsHashIndex == null) {
                String sfield = fieldNames[4];
                throw new Asn1MissingRequiredException(sfield);
            }
            all_len = all_len + crlsHashIndex.encode(buf, true);
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(fieldNames[4]);
            }
            if (certificatesHashIndex == null) {
                String sfield = fieldNames[3];
                throw new Asn1MissingRequiredException(sfield);
            }
            all_len = all_len + certificatesHashIndex.encode(buf, true);
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(fieldNames[3]);
            }
            // When null, nothing is written, giving a sequence of only the three required
            // elements.
            if (hashIndAlgorithm != null) {
                all_len += hashIndAlgorithm.encode(buf, true);
            }
            // With explicit false only the content is written and the caller supplies the tag,
            // matching decode's implicitLength path.
            if (explicit) {
                all_len += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, all_len);
            }
        }
        return all_len;
    }

    /**
     * Writes the variable name line at _level, each non-null element at _level + 1 in sequence
     * order, then an indented empty line; null elements are omitted without notice.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        {
            indent(_out, _level);
            _out.println(_varName + fieldNames[6]);
            if (hashIndAlgorithm != null) {
                hashIndAlgorithm.print(_out, fieldNames[7], _level + 1);
            }
        }
        {
            if (certificatesHashIndex != null) {
                certificatesHashIndex.print(_out, fieldNames[10], _level + 1);
            }
        }
        {
            if (crlsHashIndex != null) {
                crlsHashIndex.print(_out, fieldNames[9], _level + 1);
            }
        }
        {
            if (unsignedAttrsHashIndex != null) {
                unsignedAttrsHashIndex.print(_out, fieldNames[8], _level + 1);
            }
        }
        indent(_out, _level);
        _out.println("");
    }

}
