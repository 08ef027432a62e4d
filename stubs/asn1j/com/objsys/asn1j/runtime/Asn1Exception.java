/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/**
 * A value could not be encoded or decoded. Unchecked: the generated print methods rethrow it
 * without declaring it.
 */
public class Asn1Exception extends RuntimeException {
    public Asn1Exception() {
    }

    public Asn1Exception(String message) {
        super(message);
    }
}
