/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** A tag other than the expected one. */
public class Asn1TagMatchFailedException extends Asn1Exception {
    public Asn1TagMatchFailedException(Asn1BerDecodeBuffer buffer, Asn1Tag expected, Asn1Tag parsed) {
        super("tag " + expected + " expected, " + parsed + " found at offset " + buffer.getByteCount());
    }
}
