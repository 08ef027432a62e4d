/*
 * Represents a SEQUENCE OF policy qualifier entries that must hold at least one entry, backed by a
 * plain array. Decode reads entries until the enclosing length is used up and then checks the
 * count. Encode checks the count first and writes the entries in reverse into the backward-filled
 * buffer before adding the SEQUENCE header. SignaturePolicyId decodes and encodes this type as its
 * optional last field.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SignaturePolicyId_sigPolicyQualifiers extends Asn1Type
{
    
    private static final long serialVersionUID = 55L;

    public tr.gov.norverix.uekae.esya.asn.cms.SigPolicyQualifierInfo []elements;


    public SignaturePolicyId_sigPolicyQualifiers() {
        elements = null;
    }
    /**
     * Allocates numRecords empty slots; each must be filled before encode, which calls encode on
     * every slot.
     */
    public SignaturePolicyId_sigPolicyQualifiers(int numRecords) {
        elements = new tr.gov.norverix.uekae.esya.asn.cms.SigPolicyQualifierInfo[numRecords];
    }
    public SignaturePolicyId_sigPolicyQualifiers(tr.gov.norverix.uekae.esya.asn.cms.SigPolicyQualifierInfo []elements_) {
        elements = elements_;
    }


    /**
     * Reads elements.length directly, so elements must be set rather than left null by the
     * no-argument constructor.
     */
    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int _dataLen = 0;

        if (explicit) {
            try
            {
                _dataLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _e) {
                throw _e;
            }

        } else {
            _dataLen = implicitLength;
        }
        // Entries are gathered in a list because their number is known only after the content is
        // consumed.
        LinkedList _v = new LinkedList();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, _dataLen);

        // Each entry is decoded with explicit set and reads its own header; the loop ends once the
        // context's byte budget is spent.
        while (!_context.expired())
        {
            tr.gov.norverix.uekae.esya.asn.cms.SigPolicyQualifierInfo _elem1 = new tr.gov.norverix.uekae.esya.asn.cms.SigPolicyQualifierInfo();
            _elem1.decode(buffer, true, 0);
            _v.add(_elem1);
        }

        elements = new tr.gov.norverix.uekae.esya.asn.cms.SigPolicyQualifierInfo[_v.size()];
        _v.toArray(elements);


        // The minimum of one entry is checked only after decoding, so an empty SEQUENCE, a header
        // with length 0, fails here with a count of 0.
        try
        {
            if (elements.length < 1)
                throw new Asn1ConsVioException(labels[1], elements.length);
        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int size = 0;


        try
        {
            if (elements.length < 1)
                throw new Asn1ConsVioException(labels[0], elements.length);
        } catch (Asn1Exception _e) {
            throw _e;
        }

        // Iterating from the last index puts element 0 first in the output, since the buffer grows
        // backwards.
        for (int _i0 = (elements.length - 1);
             _i0 >= 0; _i0--)
        {
            size += elements[_i0].encode(buffer, true);
        }

        if (explicit) {
            size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }

        return size;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // A null array prints nothing; otherwise each entry prints at the same level under a name
        // built from _varName and its index.
        if (elements == null) {
        } else {
            for (int _i0 = 0;
                 _i0 < elements.length; _i0++)
            {
                String _et1;

                _et1 = _varName + "" + _i0 + "";
                elements[_i0].print(_out, _et1, _level);
            }

        }
    }

    private static final String[] labels;
    static {
        // labels[0] goes with encode's size error and labels[1] with decode's.
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        labels = decoded;
        setKey(KeyConstants.KEY);
    }

    // XOR-decodes an obfuscated label with a five-character repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int l = 0; l < chars.length; l++) {
            char key;
            switch (l % 5) {
                case 0: key = '\t'; break;
                case 1: key = '\''; break;
                case 2: key = '\022'; break;
                case 3: key = ':'; break;
                default: key = 'O'; break;
            }
            chars[l] = (char) (chars[l] ^ key);
        }
        return new String(chars).intern();
    }
}
