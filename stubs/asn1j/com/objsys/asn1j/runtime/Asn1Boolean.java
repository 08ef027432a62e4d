/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** BOOLEAN. */
public class Asn1Boolean extends Asn1Type {

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 1);

    public boolean value;

    public Asn1Boolean() {
    }

    public Asn1Boolean(boolean value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        byte[] contents = decodeContents(buffer, explicit, implicitLength, TAG);
        if (contents.length != 1) {
            throw new Asn1InvalidLengthException();
        }
        value = contents[0] != 0;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, explicit, new byte[]{(byte) (value ? 0xFF : 0x00)}, TAG);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Asn1Boolean && value == ((Asn1Boolean) o).value;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
