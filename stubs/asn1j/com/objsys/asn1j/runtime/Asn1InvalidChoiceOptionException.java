/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** A tag that no CHOICE alternative has. */
public class Asn1InvalidChoiceOptionException extends Asn1Exception {
    public Asn1InvalidChoiceOptionException() {
        super("invalid choice option");
    }

    public Asn1InvalidChoiceOptionException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        super("invalid choice option " + tag + " at offset " + buffer.getByteCount());
    }
}
