/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** SEQUENCE elements out of order. */
public class Asn1SeqOrderException extends Asn1Exception {
    public Asn1SeqOrderException() {
        super("sequence elements out of order");
    }
}
