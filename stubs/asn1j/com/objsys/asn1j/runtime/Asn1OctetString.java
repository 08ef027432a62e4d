/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** OCTET STRING; the constructed BER form is read too. */
public class Asn1OctetString extends Asn1Type implements Comparable<Asn1OctetString> {

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4);

    public byte[] value;

    public Asn1OctetString() {
    }

    public Asn1OctetString(byte[] value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        if (!explicit) {
            value = buffer.read(implicitLength);
            return;
        }
        Asn1Tag tag = new Asn1Tag();
        int length = buffer.decodeTagAndLength(tag);
        if (tag.equals(TAG)) {
            value = buffer.read(length);
        } else if (tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 4)) {
            ByteArrayOutputStream parts = new ByteArrayOutputStream();
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
            while (!context.expired()) {
                Asn1OctetString part = new Asn1OctetString();
                part.decode(buffer, true, 0);
                parts.writeBytes(part.value);
            }
            if (length == INDEFLEN) {
                matchTag(buffer, Asn1Tag.EOC);
            }
            value = parts.toByteArray();
        } else {
            throw new Asn1TagMatchFailedException(buffer, TAG, tag);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, explicit, value, TAG);
    }

    public int getLength() {
        return value.length;
    }

    /** DER order of SET OF elements: by their encodings, as unsigned bytes. */
    @Override
    public int compareTo(Asn1OctetString other) {
        return Arrays.compareUnsigned(value, other.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Asn1OctetString && Arrays.equals(value, ((Asn1OctetString) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (byte b : value) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }
}
