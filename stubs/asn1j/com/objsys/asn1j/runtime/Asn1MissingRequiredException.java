/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** A required element is absent. */
public class Asn1MissingRequiredException extends Asn1Exception {
    public Asn1MissingRequiredException(String name) {
        super("missing required element " + name);
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer, String name) {
        super("missing required element " + name + " at offset " + buffer.getByteCount());
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer) {
        super("missing required element at offset " + buffer.getByteCount());
    }
}
