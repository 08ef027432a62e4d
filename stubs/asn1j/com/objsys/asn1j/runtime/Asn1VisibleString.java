/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** VisibleString. */
public class Asn1VisibleString extends Asn1CharString {

    public Asn1VisibleString() {
        this(null);
    }

    public Asn1VisibleString(String value) {
        super(value, 26, StandardCharsets.US_ASCII);
    }
}
