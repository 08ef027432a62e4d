/*
 * Holds a policy identifier made of a required object identifier, a required hash structure and an
 * optional qualifier list, and converts it to and from BER as a SEQUENCE. Decode reads the three
 * fields in order inside the bounds of the outer length and rejects a repeated or misplaced field.
 * Encode writes them from last to first into a buffer that grows backwards, then wraps the total
 * in a SEQUENCE header. Callers read and set the public fields directly, and a null qualifier list
 * means the optional field is absent.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicyId extends Asn1Type
{
    
    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier sigPolicyId;
    public OtherHashAlgAndValue sigPolicyHash;
    public SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers;


    public SignaturePolicyId() {
        init();
    }
    /**
     * Stores the given references as passed; the two-argument forms leave sigPolicyQualifiers
     * null, so encode omits it.
     */
    public SignaturePolicyId(
            Asn1ObjectIdentifier sigPolicyId_,
            OtherHashAlgAndValue sigPolicyHash_,
            SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers_)
    {
        sigPolicyId = sigPolicyId_;
        sigPolicyHash = sigPolicyHash_;
        sigPolicyQualifiers = sigPolicyQualifiers_;
    }
    public SignaturePolicyId(
            Asn1ObjectIdentifier sigPolicyId_,
            OtherHashAlgAndValue sigPolicyHash_)
    {
        sigPolicyId = sigPolicyId_;
        sigPolicyHash = sigPolicyHash_;
    }
    public SignaturePolicyId(
            int []sigPolicyId_,
            OtherHashAlgAndValue sigPolicyHash_,
            SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers_)
    {
        // Builds the identifier from its arc numbers, one int per arc.
        sigPolicyId = new Asn1ObjectIdentifier(sigPolicyId_);
        sigPolicyHash = sigPolicyHash_;
        sigPolicyQualifiers = sigPolicyQualifiers_;
    }
    public SignaturePolicyId(
            int []sigPolicyId_,
            OtherHashAlgAndValue sigPolicyHash_)
    {
        sigPolicyId = new Asn1ObjectIdentifier(sigPolicyId_);
        sigPolicyHash = sigPolicyHash_;
    }


    /**
     * Resets all fields to null so a reused instance keeps nothing from an earlier decode.
     */
    public void init() {
        sigPolicyId = null;
        sigPolicyHash = null;
        sigPolicyQualifiers = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int _dataLen = 0;

        // With explicit set, the SEQUENCE tag is read here and its length used. Otherwise the
        // caller has already consumed the header and passes the content length.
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
        init();

        // The context tracks how much of _dataLen is left, so the optional field and the trailing
        // check stop at the end of this SEQUENCE.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, _dataLen);
        IntHolder _lenHolder = new IntHolder();


        // Universal primitive tag 6, an object identifier, must come first; anything else aborts
        // with a missing-field error.
        if (_context.matchElemTag((short) 0x0, (short) 0x00, 6, _lenHolder, false)) {
            sigPolicyId = new Asn1ObjectIdentifier();
            sigPolicyId.decode(buffer, true, _lenHolder.value);
        } else {
            try
            {
                throw new Asn1MissingRequiredException(buffer, labels[0]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }

        // Hash and qualifiers share the SEQUENCE tag, so they are told apart only by position: the
        // first SEQUENCE is always taken as the hash.
        if (_context.matchElemTag((short) 0x0, (short) 0x20, 16, _lenHolder, false)) {
            sigPolicyHash = new OtherHashAlgAndValue();
            sigPolicyHash.decode(buffer, true, _lenHolder.value);
        } else {
            try
            {
                throw new Asn1MissingRequiredException(buffer, labels[1]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }

        // A second SEQUENCE, if present, is the optional qualifier list; when it is absent the
        // field stays null from init.
        if (_context.matchElemTag((short) 0x0, (short) 0x20, 16, _lenHolder, false)) {
            sigPolicyQualifiers = new SignaturePolicyId_sigPolicyQualifiers();
            sigPolicyQualifiers.decode(buffer, true, _lenHolder.value);
        }

        // Leftover content that starts with an object identifier or SEQUENCE tag means a field
        // appeared again or out of order.
        if (!_context.expired()) {
            Asn1Tag _t = buffer.peekTag();

            try
            {
                if (_t.equals((short) 0x0, (short) 0x00, 6) ||
                        _t.equals((short) 0x0, (short) 0x20, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int size = 0;

        // Fields are encoded in reverse because the encode buffer is filled from its end, so the
        // output reads identifier, hash, qualifiers. A null required field throws.
        if (sigPolicyQualifiers != null) {
            size += sigPolicyQualifiers.encode(buffer, true);
        }
        if (sigPolicyHash != null) {
            size += sigPolicyHash.encode(buffer, true);
        } else {
            try
            {
                throw new Asn1MissingRequiredException(labels[2]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
        if (sigPolicyId != null) {
            size += sigPolicyId.encode(buffer, true);
        } else {
            try
            {
                throw new Asn1MissingRequiredException(labels[3]);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }

        // The header is encoded after the contents because it needs their total size. For 30
        // content bytes it adds a tag byte and a one-byte length, returning 32.
        if (explicit) {
            size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }

        return size;
    }
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent(_out, _level);
            // Prints the header, then each non-null field one level deeper, then a closing line at
            // the starting level.
            _out.println(_varName + labels[6]);

            if (sigPolicyId != null)
                sigPolicyId.print(_out, labels[5], _level + 1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }

        try
        {
            if (sigPolicyHash != null)
                sigPolicyHash.print(_out, labels[4], _level + 1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }

        try
        {
            if (sigPolicyQualifiers != null)
                sigPolicyQualifiers.print(_out, labels[7], _level + 1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] labels;
    static {
        // Eight label strings used as field names in errors and print output, built once when the
        // class loads.
        String[] decoded = new String[8];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        labels = decoded;
        setKey(KeyConstants.KEY);
    }

    // XOR-decodes an obfuscated label with a five-character repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int l = 0; l < chars.length; l++) {
            char key;
            switch (l % 5) {
                case 0: key = '\\'; break;
                case 1: key = '0'; break;
                case 2: key = '\027'; break;
                case 3: key = '*'; break;
                default: key = '\t'; break;
            }
            chars[l] = (char) (chars[l] ^ key);
        }
        return new String(chars).intern();
    }
}
