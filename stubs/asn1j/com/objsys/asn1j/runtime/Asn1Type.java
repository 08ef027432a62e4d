/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;

/** Base of every ASN.1 type: BER decoding and encoding, and printing. */
public abstract class Asn1Type implements Serializable {

    /** The length the generated code gives an element of indefinite length. */
    public static final int INDEFLEN = -9999;

    /**
     * Registers the runtime licence key. This replacement holds no licence to grant: it refuses
     * every key, so a class that registers one does not load.
     */
    public static void setKey(String key) {
        throw new IllegalStateException("ASN.1 runtime licence key refused");
    }

    public abstract void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException;

    public abstract int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception;

    public void decode(Asn1BerDecodeBuffer buffer) throws Asn1Exception, IOException {
        decode(buffer, true, 0);
    }

    public int encode(Asn1BerEncodeBuffer buffer) throws Asn1Exception {
        return encode(buffer, true);
    }

    /** Reads the tag and length, which must be the expected tag; returns the length. */
    public int matchTag(Asn1BerDecodeBuffer buffer, Asn1Tag expected) throws Asn1Exception {
        Asn1Tag tag = new Asn1Tag();
        int length = buffer.decodeTagAndLength(tag);
        if (!tag.equals(expected)) {
            throw new Asn1TagMatchFailedException(buffer, expected, tag);
        }
        return length;
    }

    /** The length of the value: characters, octets or elements, as the type counts them. */
    public int getLength() {
        throw new UnsupportedOperationException(getClass().getName() + " has no length");
    }

    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " = " + this);
    }

    public void indent(PrintStream out, int level) {
        for (int i = 0; i < level; i++) {
            out.print("   ");
        }
    }

    /** The contents octets of a primitive element: its tag matched first when explicit. */
    protected byte[] decodeContents(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength, Asn1Tag tag) throws Asn1Exception {
        int length = explicit ? matchTag(buffer, tag) : implicitLength;
        return buffer.read(length);
    }

    /** Writes the contents octets, with tag and length when explicit; returns the bytes written. */
    protected int encodeContents(Asn1BerEncodeBuffer buffer, boolean explicit, byte[] contents, Asn1Tag tag) {
        buffer.copy(contents);
        return contents.length + (explicit ? buffer.encodeTagAndLength(tag, contents.length) : 0);
    }
}
