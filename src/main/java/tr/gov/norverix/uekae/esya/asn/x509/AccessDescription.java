/*
 * Holds one ASN.1 SEQUENCE that pairs an object identifier with a GeneralName, and converts it to
 * and from BER through the asn1j runtime. decode reads the identifier and then the name, and
 * rejects the input if either is missing. encode writes the same two components and can wrap them
 * in a SEQUENCE header. equals and hashCode work on the two public fields, and print writes an
 * indented dump. Message texts for errors and printing come from a static table that is built when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class AccessDescription extends Asn1Type {
    private static final long serialVersionUID = 55;

    public Asn1ObjectIdentifier accessMethod;

    public GeneralName accessLocation;

    /**
     * Leaves both components null, so encode throws until both have been set.
     */
    public AccessDescription() {
        init();
    }
    
    public AccessDescription(Asn1ObjectIdentifier accessMethod_, GeneralName accessLocation_)
    {
        this.accessMethod = accessMethod_;
        this.accessLocation = accessLocation_;
    }
    
    public AccessDescription(int[] accessMethod_, GeneralName accessLocation_)
    {
        this.accessMethod =  new Asn1ObjectIdentifier(accessMethod_);
        this.accessLocation = accessLocation_;
    }

    public void init() {
        accessMethod = null;
        accessLocation = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AccessDescription))
            return false;
        AccessDescription that = (AccessDescription) obj;
        // Each field is compared null-safely, so two null fields count as equal.
        if (this.accessMethod == null) {
            if (that.accessMethod != null) return false;
        } else {
            if (!this.accessMethod.equals(that.accessMethod)) return false;
        }
        if (this.accessLocation == null) {
            if (that.accessLocation != null) return false;
        } else {
            if (!this.accessLocation.equals(that.accessLocation)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null field is skipped rather than hashed, so an instance with both fields null hashes
        // to 1, and one with only a method set hashes to 31 plus that identifier's hash.
        int ret_hashCode = 1;
        if (accessMethod != null) {
            ret_hashCode = 31 * ret_hashCode + accessMethod.hashCode();
        }
        if (accessLocation != null) {
            ret_hashCode = 31 * ret_hashCode + accessLocation.hashCode();
        }
        return ret_hashCode;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int implictTagLength) throws Asn1Exception,
            IOException {
        int decodedLength;
        // With explicit set, the SEQUENCE tag is read here; otherwise the caller has already
        // consumed the tag and passes in the content length.
        if (explicit) {
            decodedLength = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
        } else decodedLength = implictTagLength;
        // Clears earlier values before reading, so fields set by a previous call do not survive
        // into this decode.
        init();
        // The context bounds reads to this sequence's length, so expired() reports when its
        // contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_decodeBuffer, decodedLength);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, Asn1Tag.OBJECT_IDENTIFIER, elemLen, false)) {
            accessMethod = new Asn1ObjectIdentifier();
            accessMethod.decode(_decodeBuffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_decodeBuffer, strings[2]);
        }
        if (!context.expired()) {
            Asn1Tag tag = _decodeBuffer.peekTag();
            // Accepts context-specific tags numbered 0 to 8, constructed for 0, 3, 4 and 5 and
            // primitive for the rest; any other tag, or the end of the content, counts as a
            // missing location.
            if (tag.equals((short) 128, (short) 32, 0) ||
                tag.equals((short) 128, (short) 0, 1) ||
                tag.equals((short) 128, (short) 0, 2) ||
                tag.equals((short) 128, (short) 32, 3) ||
                tag.equals((short) 128, (short) 32, 4) ||
                tag.equals((short) 128, (short) 32, 5) ||
                tag.equals((short) 128, (short) 0, 6) ||
                tag.equals((short) 128, (short) 0, 7) ||
                tag.equals((short) 128, (short) 0, 8)) {
                accessLocation = new GeneralName();
                accessLocation.decode(_decodeBuffer, true, elemLen.value);
            } else {
                throw new Asn1MissingRequiredException(_decodeBuffer, strings[3]);
            }
        } else {
            throw new Asn1MissingRequiredException(_decodeBuffer, strings[4]);
        }
        // An object identifier still left inside the sequence is reported as an ordering error
        // rather than ignored.
        if (!context.expired()) {
            Asn1Tag tag = _decodeBuffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Components are written last to first, and the SEQUENCE header is added only once their
        // summed length is known, because the encode buffer is filled from the end.
        if (accessLocation != null) {
            len += accessLocation.encode(_encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(strings[0]);
        }
        if (accessMethod != null) {
            len += accessMethod.encode(_encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(strings[1]);
        }
        if (explicit) {
            len += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        // Returns the number of bytes written, which includes the header only when explicit is
        // set.
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Child components are printed one level deeper, and a null component is left out.
        indent(_out, _level);
        _out.println(_varName + strings[7]);
        if (accessMethod != null) {
            accessMethod.print(_out, strings[6], _level + 1);
        }
        if (accessLocation != null) {
            accessLocation.print(_out, strings[5], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    // Message texts, stored encoded and decoded once when the class is loaded
    private static final String[] strings;

    static {
        // Each character is XORed with keyAt of its position and the result is interned; an entry
        // of length zero stays empty.
        String[] encoded = {"", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] ^= keyAt(pos);
            }
            strings[index] = new String(chars).intern();
        }
    }

    private static int keyAt(int pos) {
        // The key repeats every five positions, so position 7 gives 7 % 5 = 2 and returns 20.
        switch (pos % 5) {
            case 0:
            case 1:
                return 100;
            case 2:
                return 20;
            case 3:
                return 59;
            default:
                return 44;
        }
    }
}
