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

/**
 * ASN.1 sequence OtherRevRefs.
 *
 */
public class OtherRevRefs extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     *
     * An ObjectIdentifier that indicates the type of revocation information
     *				being transmitted.
     */
    public Asn1ObjectIdentifier otherRevRefType;

    /**
     *
     * The revocation information itself.
     */
    public OtherRevRefs_otherRevRefs otherRevRefs;

    private static final String[] messages;

	/**
	 * Static constructor initializes the messages array.
	 */
	static {
		messages = new String[] {
			unscramble(""),
			unscramble(""),
			unscramble(""),
			unscramble(""),
			unscramble(""),
			unscramble(""),
			unscramble("")
		};
		setKey(c.a);
	}

	/**
	 * Reverses the character scrambling applied to the stored messages.
	 */
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 49;
					break;
				default:
					mask = 47;
					break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}

	////////////////////////////////////////////////////////////////

    /**
     * Class constructor.
     */
    public OtherRevRefs () {
        init();
    }

    /**
     * Class constructor.
     */
    public OtherRevRefs (Asn1ObjectIdentifier otherRevRefType_, OtherRevRefs_otherRevRefs otherRevRefs_) {
        otherRevRefType = otherRevRefType_;
        otherRevRefs = otherRevRefs_;
    }

    /**
     * Class constructor.
     */
    public OtherRevRefs (int[] otherRevRefType_, OtherRevRefs_otherRevRefs otherRevRefs_) {
        otherRevRefType = new Asn1ObjectIdentifier(otherRevRefType_);
        otherRevRefs = otherRevRefs_;
    }

    /**
     * Initialize fields.
     */
    public void init () {
        otherRevRefType = null;
        otherRevRefs = null;
    } 

    /**
     * Decode members of this class from an ASN.1 BER encoding buffer.
     * @param buffer an ASN.1 BER encoding buffer that stores the encoded form of
     *               this object.
     * @param explicit whether explicit tagging was present.
     * @param implicitTagLength implicit tag and length.
     * @exception Asn1Exception an ASN related exception occurred.
     * @exception IOException an I/O exception occurred.
     */
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitTagLength)
    	throws Asn1Exception, IOException {

        Asn1Tag elemTag;
        int sz;
        Asn1BerDecodeContext context;

        int flowFlag = CMSVersion.flowFlag;
        if (explicit) {
            try {
                sz = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        else {
            sz = implicitTagLength;
        }
        init();

        context = new Asn1BerDecodeContext(buffer, sz);
        IntHolder length = new IntHolder();

        if (context.matchElemTag((short)0, (short)0, 6, length, false)) {
            otherRevRefType = new Asn1ObjectIdentifier();
            otherRevRefType.decode(buffer, true, length.value);
            // a non-zero CMSVersion.flowFlag makes the element count as missing
            if (flowFlag != 0) throw new Asn1MissingRequiredException(buffer, messages[1]);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, messages[1]);
        }

        if (context.matchElemTag((short)0, (short)32, 16, length, false)) {
            otherRevRefs = new OtherRevRefs_otherRevRefs();
            otherRevRefs.decode(buffer, true, length.value);
            if (flowFlag != 0) throw new Asn1MissingRequiredException(buffer, messages[0]);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, messages[0]);
        }

        if (context.expired()) {
            return;
        }

        elemTag = buffer.peekTag();
        if (elemTag.equals((short)0, (short)0, 6) ||
            elemTag.equals((short)0, (short)32, 16)) {
            throw new Asn1SeqOrderException();
        }
    }

    /**
     * Encode this class into an ASN.1 BER encoding buffer.
     * @param buffer an ASN.1 BER encoding buffer to encode this class into.
     * @param explicit whether explicit tagging was present.
     * @return the length of encoded data.
     * @exception Asn1Exception an ASN related exception occurred.
     */
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int size = 0;

        int flowFlag = CMSVersion.flowFlag;
        if (otherRevRefs != null) {
            size += otherRevRefs.encode(buffer, true);
            // a non-zero CMSVersion.flowFlag makes the element count as missing
            if (flowFlag != 0) throw new Asn1MissingRequiredException(messages[5]);
        }
        else {
            throw new Asn1MissingRequiredException(messages[5]);
        }

        if (otherRevRefType != null) {
            size += otherRevRefType.encode(buffer, true);
            if (flowFlag != 0) throw new Asn1MissingRequiredException(messages[6]);
        }
        else {
            throw new Asn1MissingRequiredException(messages[6]);
        }

        if (explicit) {
            size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }

        return size;
    }

    /**
     * Output a text representation of this class to a stream.
     * @param _out an output stream.
     * @param _varName a variable name.
     * @param _level a print level.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        _out.println(_varName + messages[4]);


        try {
            if (otherRevRefType != null) {
                otherRevRefType.print(_out, messages[3], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }


        try {
            if (otherRevRefs != null) {
                otherRevRefs.print(_out, messages[2], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }
}
