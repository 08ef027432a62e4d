/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** The encoding ends early. */
public class Asn1EndOfBufferException extends Asn1Exception {
    public Asn1EndOfBufferException(Asn1BerDecodeBuffer buffer) {
        super("end of buffer at offset " + buffer.getByteCount());
    }
}
