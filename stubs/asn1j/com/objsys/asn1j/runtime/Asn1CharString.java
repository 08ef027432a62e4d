/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

/** The character string types: a value, its tag and the charset of its octets. */
public abstract class Asn1CharString extends Asn1Type {

    public String value;
    private final Asn1Tag tag;
    private final Charset charset;

    protected Asn1CharString(String value, int tagId, Charset charset) {
        this.value = value;
        this.tag = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, tagId);
        this.charset = charset;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        value = new String(decodeContents(buffer, explicit, implicitLength, tag), charset);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, explicit, value.getBytes(charset), tag);
    }

    /** The number of characters. */
    public int getLength() {
        return value.codePointCount(0, value.length());
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && java.util.Objects.equals(value, ((Asn1CharString) o).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
