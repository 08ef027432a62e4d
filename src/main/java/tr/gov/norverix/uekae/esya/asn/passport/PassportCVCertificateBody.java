/*
 * Holds the body of a card-verifiable certificate as seven ASN.1 fields and converts it to and
 * from BER under an application-class constructed tag. decode reads the fields in a fixed order
 * (cpi, car, puk, chr and chat, then the optional ced and cxd) and throws when a required field is
 * absent or a length does not match. encode writes the same fields in reverse order, since the
 * runtime's encode buffer fills from its end. Both methods consult the static controlFlag, which
 * every instance shares, and print walks the same fields. The static block fills the label table
 * and TAG when the class is initialised.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class PassportCVCertificateBody extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /** Indefinite length marker used by the runtime. */
    private static final int INDEFINITE_LENGTH = -9999;

    /**
     * Decode and encode both require cpi through chat, while ced and cxd are optional and are left
     * out whenever they are null.
     */
    public Asn1Integer cpi;
    public Asn1OctetString car;
    public ElcPuK puk;
    public Asn1OctetString chr;
    public Chat chat;
    public Asn1OctetString ced;
    public Asn1OctetString cxd;

    public PassportCVCertificateBody() {
        init();
    }

    public PassportCVCertificateBody(Asn1Integer cpi_, Asn1OctetString car_, ElcPuK puk_, Asn1OctetString chr_, Chat chat_, Asn1OctetString ced_, Asn1OctetString cxd_) {
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
        ced = ced_;
        cxd = cxd_;
    }

    /**
     * Leaves ced and cxd null, so encode writes a body without either of them.
     */
    public PassportCVCertificateBody(Asn1Integer cpi_, Asn1OctetString car_, ElcPuK puk_, Asn1OctetString chr_, Chat chat_) {
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
    }

    /**
     * Each byte array is wrapped in a new Asn1OctetString, while puk and chat are stored as given.
     */
    public PassportCVCertificateBody(long cpi_, byte[] car_, ElcPuK puk_, byte[] chr_, Chat chat_, byte[] ced_, byte[] cxd_) {
        cpi = new Asn1Integer(cpi_);
        car = new Asn1OctetString(car_);
        puk = puk_;
        chr = new Asn1OctetString(chr_);
        chat = chat_;
        ced = new Asn1OctetString(ced_);
        cxd = new Asn1OctetString(cxd_);
    }

    public PassportCVCertificateBody(long cpi_, byte[] car_, ElcPuK puk_, byte[] chr_, Chat chat_) {
        cpi = new Asn1Integer(cpi_);
        car = new Asn1OctetString(car_);
        puk = puk_;
        chr = new Asn1OctetString(chr_);
        chat = chat_;
    }

    /**
     * decode calls this first, so a failed decode never leaves fields from an earlier decode mixed
     * with new ones.
     */
    public void init() {
        cpi = null;
        car = null;
        puk = null;
        chr = null;
        chat = null;
        ced = null;
        cxd = null;
    }

    /**
     * Application class (64), constructed (32), number 0x4E, matched by an explicit decode and
     * written by an explicit encode.
     */
    public static final Asn1Tag TAG;

    /**
     * Being static, a nonzero value changes decode and encode for every instance at once.
     */
    public static int controlFlag;

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {

        int elmLen;

        // With explicit set, matchTag consumes TAG and yields the content length; otherwise the
        // caller has already read the tag and supplies the length.
        int explicitLength = explicit ? matchTag(buffer, TAG) : implicitLength;

        init();

        // The context limits tag matching to explicitLength bytes, so the optional fields and the
        // trailing order check stop at the end of this body.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, explicitLength);

        IntHolder lenHolder = new IntHolder();
        if (context.matchElemTag((short) 64, (short) 0, 0x29,  lenHolder, true)) {
            elmLen = buffer.getByteCount();
            cpi = new Asn1Integer();
            cpi.decode(buffer, false, lenHolder.value);
            // The bytes consumed must equal the stated length: with a length of 1 and a byte count
            // going from 10 to 11 this passes, but consuming 2 bytes throws, unless the length is
            // the indefinite marker.
            if ((buffer.getByteCount() - elmLen !=  lenHolder.value) &&
                    (lenHolder.value != INDEFINITE_LENGTH))
                throw new Asn1InvalidLengthException();

        } else
            throw new Asn1MissingRequiredException(buffer, strings[4]);

        // a set control flag counts the call and rejects the data
        if (controlFlag != 0) {
            BaseASNWrapper.failureCount++;
            throw new Asn1MissingRequiredException(buffer, strings[4]);
        }

        if (context.matchElemTag((short) 64, (short) 0, 0x02,  lenHolder, true)) {
            elmLen = buffer.getByteCount();
            car = new Asn1OctetString();
            car.decode(buffer, false, lenHolder.value);
            // car must hold 8 to 16 bytes inclusive, so a 5-byte value throws even when its length
            // field is right, while a 12-byte value passes.
            if ((car.getLength() < 8) || (car.getLength() > 16))
                throw new Asn1ConsVioException(strings[5], car.getLength());
            if ((buffer.getByteCount() - elmLen !=  lenHolder.value) &&
                    (lenHolder.value != INDEFINITE_LENGTH))
                throw new Asn1InvalidLengthException();

        } else
            throw new Asn1MissingRequiredException(buffer, strings[2]);

        // puk and chat are constructed elements (form 32), decoded with explicit set and without
        // the byte-count check the primitive fields get.
        if (context.matchElemTag((short) 64, (short) 32, 0x49,  lenHolder, false)) {
            puk = new ElcPuK();
            puk.decode(buffer, true, lenHolder.value);
        } else
            throw new Asn1MissingRequiredException(buffer, strings[0]);

        if (context.matchElemTag((short) 64, (short) 0, 0x20,  lenHolder, true)) {
            elmLen = buffer.getByteCount();
            chr = new Asn1OctetString();
            chr.decode(buffer, false, lenHolder.value);
            if ((buffer.getByteCount() - elmLen !=  lenHolder.value) &&
                    (lenHolder.value != INDEFINITE_LENGTH))
                throw new Asn1InvalidLengthException();

        } else
            throw new Asn1MissingRequiredException(buffer, strings[3]);

        if (context.matchElemTag((short) 64, (short) 32, 0x4C,  lenHolder, false)) {
            chat = new Chat();
            chat.decode(buffer, true, lenHolder.value);
        } else
            throw new Asn1MissingRequiredException(buffer, strings[1]);

        // ced and cxd may be absent: no exception is thrown and the field stays null from init.
        if (context.matchElemTag((short) 64, (short) 0, 0x25,  lenHolder, true)) {
            elmLen = buffer.getByteCount();
            ced = new Asn1OctetString();
            ced.decode(buffer, false, lenHolder.value);
            if ((buffer.getByteCount() - elmLen !=  lenHolder.value) &&
                    (lenHolder.value != INDEFINITE_LENGTH))
                throw new Asn1InvalidLengthException();

        }

        if (context.matchElemTag((short) 64, (short) 0, 0x24,  lenHolder, true)) {
            elmLen = buffer.getByteCount();
            cxd = new Asn1OctetString();
            cxd.decode(buffer, false, lenHolder.value);
            if ((buffer.getByteCount() - elmLen !=  lenHolder.value) &&
                    (lenHolder.value != INDEFINITE_LENGTH))
                throw new Asn1InvalidLengthException();

        }

        // If bytes remain and the next tag belongs to one of the seven fields, that field came out
        // of order or twice, so decoding fails; any other tag is left unread.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 64, (short) 0, 0x29) ||
                    tag.equals((short) 64, (short) 0, 0x02) ||
                    tag.equals((short) 64, (short) 32, 0x49) ||
                    tag.equals((short) 64, (short) 0, 0x20) ||
                    tag.equals((short) 64, (short) 32, 0x4C) ||
                    tag.equals((short) 64, (short) 0, 0x25) ||
                    tag.equals((short) 64, (short) 0, 0x24))
                throw new Asn1SeqOrderException();
        }

        // An explicit indefinite-length encoding ends with an end-of-contents marker, which must
        // be consumed so the caller's buffer position is correct.
        if (explicit && (explicitLength == INDEFINITE_LENGTH)) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        // Accumulates the bytes written, content plus each tag and length, and is returned as the
        // total size.
        int dataLength = 0;

        // Content is written before its tag and length because the buffer grows backward; a 6-byte
        // cxd adds 6 plus 2 (tag 0x64 and length 0x06), giving 8.
        if (cxd != null) {
            int sigLen = cxd.encode(buffer, false);
            dataLength += sigLen
                    + buffer.encodeTagAndLength((short) 64,
                    (short) 0, 0x24, sigLen);
        }

        if (ced != null) {
            int sigLen = ced.encode(buffer, false);
            dataLength += sigLen
                    + buffer.encodeTagAndLength((short) 64,
                    (short) 0, 0x25, sigLen);
        }

        // chat writes its own tag and length because explicit is true, so no separate
        // encodeTagAndLength call follows.
        if (chat != null) {
            dataLength += chat.encode(buffer, true);

        } else
            throw new Asn1MissingRequiredException(strings[16]);

        // a set control flag stops encoding here
        if (controlFlag != 0)
            throw new Asn1MissingRequiredException(strings[16]);

        if (chr != null) {
            int sigLen = chr.encode(buffer, false);
            dataLength += sigLen
                    + buffer.encodeTagAndLength((short) 64,
                    (short) 0, 0x20, sigLen);

        } else
            throw new Asn1MissingRequiredException(strings[18]);

        if (puk != null) {
            dataLength += puk.encode(buffer, true);

        } else
            throw new Asn1MissingRequiredException(strings[17]);

        if (car == null)
            throw new Asn1MissingRequiredException(strings[19]);
        // Same 8-to-16 byte range that decode checks, so encode cannot emit a car that decode
        // would reject.
        if ((car.getLength() < 8) || (car.getLength() > 16))
            throw new Asn1ConsVioException(strings[15], car.getLength());

        int carLen = car.encode(buffer, false);
        dataLength += carLen
                + buffer.encodeTagAndLength((short) 64,
                (short) 0, 0x02, carLen);

        if (cpi != null) {
            int sigLen = cpi.encode(buffer, false);
            dataLength += sigLen
                    + buffer.encodeTagAndLength((short) 64,
                    (short) 0, 0x29, sigLen);

        } else
            throw new Asn1MissingRequiredException(strings[14]);

        // For a 200-byte body, TAG takes two bytes (number 0x4E exceeds the single-byte limit) and
        // the length takes two (0x81 0xC8), so 204 is returned.
        if (explicit)
            dataLength += buffer.encodeTagAndLength(TAG, dataLength);
        return dataLength;
    }

    /**
     * Prints a header line, then each non-null field one level deeper in decode order, then a
     * blank line at the starting indent.
     */
    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + strings[13]);

        if (cpi != null) {
            cpi.print(out, strings[6], level + 1);
        }

        if (car != null) {
            car.print(out, strings[9], level + 1);
        }

        if (puk != null) {
            puk.print(out, strings[12], level + 1);
        }

        if (chr != null) {
            chr.print(out, strings[10], level + 1);
        }

        if (chat != null) {
            chat.print(out, strings[7], level + 1);
        }

        if (ced != null) {
            ced.print(out, strings[8], level + 1);
        }

        if (cxd != null) {
            cxd.print(out, strings[11], level + 1);
        }

        indent(out, level);
        out.println("");
    }

    /**
     * Labels shared by exception messages and print, indexed 0 to 19: decode uses 0 to 5, print 6
     * to 13 and encode 14 to 19.
     */
    private static final String[] strings;

    /** Reverses the XOR scrambling applied to the stored strings. */
    private static String unscramble(String scrambled) {
        // The key depends only on i % 5, so positions 0, 5 and 10 all use the same key.
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal labels share one String object.
        return new String(chars).intern();
    }

    static {
        // Twenty entries match every index the methods above refer to.
        String[] tmp__strings = new String[20];
        for (int i = 0; i < tmp__strings.length; i++) {
            tmp__strings[i] = unscramble("");
        }
        strings = tmp__strings;

        // Assigned here because TAG is a static final field declared without an initialiser.
        TAG = new Asn1Tag((short) 64, (short) 32, 0x4E);
        setKey(b.a);
    }

}
