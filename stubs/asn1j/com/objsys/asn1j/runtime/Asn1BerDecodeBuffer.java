/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** BER decoding over a message held in memory. */
public class Asn1BerDecodeBuffer {

    protected final byte[] data;
    protected int pos;
    private int markPos;
    private final Asn1Context context = new Asn1Context();

    public Asn1BerDecodeBuffer(byte[] message) {
        data = message;
    }

    public Asn1BerDecodeBuffer(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        data = out.toByteArray();
    }

    public Asn1Context getContext() {
        return context;
    }

    /** Bytes read so far. */
    public int getByteCount() {
        return pos;
    }

    public boolean atEnd() {
        return pos >= data.length;
    }

    public void mark(int readLimit) {
        markPos = pos;
    }

    public void reset() {
        pos = markPos;
    }

    public int read() throws Asn1Exception {
        if (pos >= data.length) {
            throw new Asn1EndOfBufferException(this);
        }
        return data[pos++] & 0xFF;
    }

    public byte[] read(int length) throws Asn1Exception {
        if (length < 0 || pos + length > data.length) {
            throw new Asn1EndOfBufferException(this);
        }
        byte[] r = java.util.Arrays.copyOfRange(data, pos, pos + length);
        pos += length;
        return r;
    }

    public void decodeTag(Asn1Tag tag) throws Asn1Exception {
        int first = read();
        tag.mClass = (short) (first & 0xC0);
        tag.mForm = (short) (first & 0x20);
        tag.mIDCode = first & 0x1F;
        if (tag.mIDCode == 0x1F) {
            int b;
            tag.mIDCode = 0;
            do {
                b = read();
                tag.mIDCode = (tag.mIDCode << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
    }

    /** A definite length, or -9999 for the indefinite form. */
    public int decodeLength() throws Asn1Exception {
        int first = read();
        if (first < 0x80) {
            return first;
        }
        if (first == 0x80) {
            return Asn1Type.INDEFLEN;
        }
        int length = 0;
        for (int i = first & 0x7F; i > 0; i--) {
            length = (length << 8) | read();
        }
        if (length < 0) {
            throw new Asn1InvalidLengthException();
        }
        return length;
    }

    public int decodeTagAndLength(Asn1Tag tag) throws Asn1Exception {
        decodeTag(tag);
        return decodeLength();
    }

    /** The next tag, left unread. */
    public Asn1Tag peekTag() throws Asn1Exception {
        int at = pos;
        Asn1Tag tag = new Asn1Tag();
        decodeTag(tag);
        pos = at;
        return tag;
    }

    /** True when the next two bytes are an end-of-contents, which is left unread. */
    public boolean atEOC() {
        return pos + 1 < data.length && data[pos] == 0 && data[pos + 1] == 0;
    }

    /** Skips one whole element, of definite or indefinite length; returns its encoding. */
    public byte[] readElement() throws Asn1Exception {
        int start = pos;
        Asn1Tag tag = new Asn1Tag();
        int length = decodeTagAndLength(tag);
        if (length == Asn1Type.INDEFLEN) {
            while (!atEOC()) {
                readElement();
            }
            pos += 2;
        } else {
            read(length);
        }
        return java.util.Arrays.copyOfRange(data, start, pos);
    }

    /** An ENUMERATED value, as the Decoder classes of the enumerated types read it. */
    public int decodeEnumValue(boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Enumerated value = new Asn1Enumerated();
        value.decode(this, explicit, implicitLength);
        return value.value;
    }
}
