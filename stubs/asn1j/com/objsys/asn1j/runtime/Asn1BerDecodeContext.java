/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** Tracks the elements of one constructed value while they are decoded. */
public class Asn1BerDecodeContext {

    private final Asn1BerDecodeBuffer buffer;
    private final int end; // -1 for an indefinite length

    public Asn1BerDecodeContext(Asn1BerDecodeBuffer buffer, int length) {
        this.buffer = buffer;
        this.end = length == Asn1Type.INDEFLEN ? -1 : buffer.getByteCount() + length;
    }

    /** True once the contents are used up; an indefinite length ends at its end-of-contents. */
    public boolean expired() {
        if (end < 0) {
            return buffer.atEOC() || buffer.atEnd();
        }
        return buffer.getByteCount() >= end;
    }

    /**
     * True when the next element has the tag; elemLen then holds its length. With advance, the
     * tag and length are read; without, the element is left whole for an explicit decode.
     */
    public boolean matchElemTag(short tagClass, short form, int idCode, IntHolder elemLen, boolean advance) throws Asn1Exception {
        if (expired()) {
            return false;
        }
        int at = buffer.getByteCount();
        Asn1Tag tag = new Asn1Tag();
        int length = buffer.decodeTagAndLength(tag);
        if (!tag.equals(tagClass, form, idCode)) {
            buffer.pos = at;
            return false;
        }
        if (elemLen != null) {
            elemLen.value = length;
        }
        if (!advance) {
            buffer.pos = at;
        }
        return true;
    }
}
