/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** A length that does not match the contents. */
public class Asn1InvalidLengthException extends Asn1Exception {
    public Asn1InvalidLengthException() {
        super("invalid length");
    }
}
