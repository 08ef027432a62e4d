/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** A value that breaks the constraint of its type. */
public class Asn1ConsVioException extends Asn1Exception {
    public Asn1ConsVioException(String name, long value) {
        super("constraint violated: " + name + " = " + value);
    }

    public Asn1ConsVioException(String name, String value) {
        super("constraint violated: " + name + " = " + value);
    }
}
