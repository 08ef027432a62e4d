/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** A value that the ENUMERATED type does not list. */
public class Asn1InvalidEnumException extends Asn1Exception {
    public Asn1InvalidEnumException(long value) {
        super("invalid enumerated value " + value);
    }
}
