/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.math.BigInteger;

/** INTEGER that fits a long. */
public class Asn1Integer extends Asn1Type {

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

    public long value;

    public Asn1Integer() {
    }

    public Asn1Integer(long value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        byte[] contents = decodeContents(buffer, explicit, implicitLength, TAG);
        if (contents.length == 0 || contents.length > 8) {
            throw new Asn1InvalidLengthException();
        }
        value = new BigInteger(contents).longValue();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, explicit, BigInteger.valueOf(value).toByteArray(), TAG);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Asn1Integer && value == ((Asn1Integer) o).value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
