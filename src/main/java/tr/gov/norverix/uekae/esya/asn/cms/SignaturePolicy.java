/*
 * Models a two-way ASN.1 CHOICE between a NULL marker for an implied policy and an explicit
 * SignaturePolicyId, with BER decode, encode and printing. Decoding peeks at the next tag to pick
 * the option, rewinds, and lets the chosen element read its own header. The choice id and element
 * kept by the Asn1Choice base then drive encode, getElemName and print. Either setter or the
 * two-argument constructor must run before encode, or encode has no option to write.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicy extends Asn1Choice
{
    
    private static final long serialVersionUID = 55L;

    /**
     * Choice ids are stored by setElement and switched on in encode and getElemName; they are not
     * tag numbers.
     */
    public final static byte _SIGNATUREPOLICYIMPLIED = 1;
    public final static byte _SIGNATUREPOLICYID = 2;


    public SignaturePolicy() {
    }
    public SignaturePolicy(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }


    /**
     * Stores the shared NULL value, so the implied option carries no data of its own.
     */
    public void set_signaturePolicyImplied(){
        setElement(_SIGNATUREPOLICYIMPLIED, Asn1Null.NULL_VALUE);
    }
    public void set_signaturePolicyId(SignaturePolicyId value){
        setElement(_SIGNATUREPOLICYID, value);
    }


    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int _dataLen, _byteCount;
        Asn1Tag _t = new Asn1Tag();

        // Marks the position before the header so the branches below can rewind; each element is
        // then decoded with explicit set and reads the tag and length again itself.
        buffer.mark(8);
        _dataLen = buffer.decodeTagAndLength(_t);
        _byteCount = buffer.getByteCount();

        // Universal class, primitive form, tag 5: an ASN.1 NULL selects the implied option.
        if (_t.equals((short) 0x0, (short) 0x00, 5)) {
            buffer.reset();

            Asn1Null _signaturePolicyImplied = new Asn1Null();
            try
            {
                _signaturePolicyImplied.decode(buffer, true, _dataLen);
                setElement(_SIGNATUREPOLICYIMPLIED, _signaturePolicyImplied);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        } else if (_t.equals((short) 0x0, (short) 0x20, 16)) {
            buffer.reset();

            SignaturePolicyId _signaturePolicyId = new SignaturePolicyId();
            try
            {
                _signaturePolicyId.decode(buffer, true, _dataLen);
                setElement(_SIGNATUREPOLICYID, _signaturePolicyId);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        } else {
            try
            {
                throw new Asn1InvalidChoiceOptionException(buffer, _t);
            } catch (Asn1Exception _e) {
                throw _e;
            }

        }

        // Counts the bytes consumed since the header was first read. The element must have used
        // exactly the length the header declared, so a SEQUENCE announcing 10 content bytes must
        // advance the count by 10.
        int _dataLen2 = buffer.getByteCount() - _byteCount;

        try
        {
            // When the header length is -9999 the comparison is skipped.
            if (!(_dataLen == -9999 || _dataLen == _dataLen2)) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int size = 0;

        // Each option encodes with its own universal tag, so the explicit argument does not change
        // the output. A choice id outside the two options, such as on a never-set instance,
        // throws.
        switch (choiceID)
        {
            case _SIGNATUREPOLICYIMPLIED:
                size += ((Asn1Null)getElement()).encode(buffer, true);

                break;

            case _SIGNATUREPOLICYID:
                size += ((SignaturePolicyId)getElement()).encode(buffer, true);

                break;

            default:
                try
                {
                    throw new Asn1InvalidChoiceOptionException();
                } catch (Asn1Exception _e) {
                    throw _e;
                }

        }

        return size;
    }
    @Override
    public String getElemName()
    {
        try
        {
            // labels[2] names the implied option, labels[1] the policy id, and labels[3] any other
            // id.
            switch (choiceID)
            {
                case _SIGNATUREPOLICYIMPLIED:
                    return labels[2];
                case _SIGNATUREPOLICYID:
                    return labels[1];
                default:
                    return labels[3];
            }
        } catch (Asn1InvalidChoiceOptionException _e) {
            throw _e;
        }
    }
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent(_out, _level);
            _out.println(_varName + labels[0]);

            // A null element, as on a never-set choice, prints only the header and closing lines.
            if (element != null)
                element.print(_out, getElemName(), _level + 1);
        } catch (Asn1InvalidChoiceOptionException _e) {
            throw _e;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] labels;
    static {
        String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        labels = decoded;
        setKey(KeyConstants.KEY);
    }

    // XOR-decodes an obfuscated label with a five-character repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int l = 0; l < chars.length; l++) {
            char key;
            // The key cycles over five positions by index, so index 7 uses the same key as index
            // 2. Because XOR is applied, running the same routine twice restores the input.
            switch (l % 5) {
                case 0: key = '\074'; break;
                case 1: key = '\002'; break;
                case 2: key = 'o'; break;
                case 3: key = 'u'; break;
                default: key = 'b'; break;
            }
            chars[l] = (char) (chars[l] ^ key);
        }
        // intern returns the canonical shared instance for equal label text.
        return new String(chars).intern();
    }
}
