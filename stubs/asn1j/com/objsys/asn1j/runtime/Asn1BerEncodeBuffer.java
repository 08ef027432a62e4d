/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * BER encoding, written backwards: each encode call puts its bytes before those already written,
 * so a constructed value encodes its last element first and its tag and length last.
 */
public class Asn1BerEncodeBuffer {

    protected byte[] data = new byte[256];
    protected int offset = data.length; // index of the first written byte
    private final Asn1Context context = new Asn1Context();

    public Asn1Context getContext() {
        return context;
    }

    private void room(int n) {
        if (offset < n) {
            int used = data.length - offset;
            byte[] bigger = new byte[Math.max(data.length * 2, used + n)];
            System.arraycopy(data, offset, bigger, bigger.length - used, used);
            offset = bigger.length - used;
            data = bigger;
        }
    }

    public void copy(byte value) {
        room(1);
        data[--offset] = value;
    }

    public void copy(byte[] bytes) {
        room(bytes.length);
        offset -= bytes.length;
        System.arraycopy(bytes, 0, data, offset, bytes.length);
    }

    /** Definite length in the shortest form, or 0x80 for the indefinite length (-9999). */
    public int encodeLength(int length) {
        if (length == Asn1Type.INDEFLEN) {
            copy((byte) 0x80);
            return 1;
        }
        int n = 0;
        if (length < 0x80) {
            copy((byte) length);
            return 1;
        }
        for (int l = length; l != 0; l >>>= 8) {
            copy((byte) l);
            n++;
        }
        copy((byte) (0x80 | n));
        return n + 1;
    }

    /** Identifier octets; numbers of 31 and above in base 128 after 0x1F. */
    public int encodeTag(Asn1Tag tag) {
        int first = tag.mClass | tag.mForm;
        if (tag.mIDCode < 31) {
            copy((byte) (first | tag.mIDCode));
            return 1;
        }
        int n = 0;
        for (int id = tag.mIDCode; id != 0 || n == 0; id >>>= 7) {
            copy((byte) ((id & 0x7F) | (n == 0 ? 0 : 0x80)));
            n++;
        }
        copy((byte) (first | 0x1F));
        return n + 1;
    }

    public int encodeTagAndLength(Asn1Tag tag, int length) {
        int n = encodeLength(length);
        return n + encodeTag(tag);
    }

    public int encodeTagAndLength(short tagClass, short form, int idCode, int length) {
        return encodeTagAndLength(new Asn1Tag(tagClass, form, idCode), length);
    }

    public int getMsgLength() {
        return data.length - offset;
    }

    public byte[] getMsgCopy() {
        return Arrays.copyOfRange(data, offset, data.length);
    }

    public void reset() {
        offset = data.length;
    }

    public void write(OutputStream out) throws IOException {
        out.write(data, offset, data.length - offset);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (int i = offset; i < data.length; i++) {
            s.append(String.format("%02x", data[i]));
        }
        return s.toString();
    }
}
