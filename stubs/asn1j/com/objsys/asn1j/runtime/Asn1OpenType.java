/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.util.Arrays;

/** A value of any type, kept as its whole encoding. */
public class Asn1OpenType extends Asn1Type {

    public byte[] value;

    public Asn1OpenType() {
    }

    public Asn1OpenType(byte[] encoding) {
        value = encoding;
    }

    /** The value encoded in the buffer. */
    public Asn1OpenType(Asn1BerEncodeBuffer buffer) {
        value = buffer.getMsgCopy();
    }

    /** Reads the next element whole; without explicit, just the given number of bytes. */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        value = explicit ? buffer.readElement() : buffer.read(implicitLength);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        buffer.copy(value);
        return value.length;
    }

    public int getLength() {
        return value.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Asn1OpenType && Arrays.equals(value, ((Asn1OpenType) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
