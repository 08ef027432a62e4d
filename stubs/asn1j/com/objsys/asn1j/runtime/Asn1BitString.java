/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.util.Arrays;

/** BIT STRING: the number of bits and the bits, first bit in the top of the first byte. */
public class Asn1BitString extends Asn1Type {

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 3);

    public int numbits;

    public byte[] value;

    public Asn1BitString() {
    }

    public Asn1BitString(int numbits, byte[] value) {
        this.numbits = numbits;
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        byte[] contents = decodeContents(buffer, explicit, implicitLength, TAG);
        if (contents.length == 0 || contents[0] < 0 || contents[0] > 7) {
            throw new Asn1InvalidLengthException();
        }
        value = Arrays.copyOfRange(contents, 1, contents.length);
        numbits = value.length * 8 - contents[0];
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        byte[] contents = new byte[(numbits + 7) / 8 + 1];
        contents[0] = (byte) ((8 - numbits % 8) % 8);
        System.arraycopy(value, 0, contents, 1, contents.length - 1);
        return encodeContents(buffer, explicit, contents, TAG);
    }

    public boolean isSet(int bit) {
        return bit < numbits && (value[bit / 8] & (0x80 >> (bit % 8))) != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Asn1BitString && numbits == ((Asn1BitString) o).numbits && Arrays.equals(value, ((Asn1BitString) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value) + numbits;
    }

    @Override
    public String toString() {
        return numbits + " bits";
    }
}
