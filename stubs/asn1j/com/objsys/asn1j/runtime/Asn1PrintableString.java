/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** PrintableString. */
public class Asn1PrintableString extends Asn1CharString {

    public Asn1PrintableString() {
        this(null);
    }

    public Asn1PrintableString(String value) {
        super(value, 19, StandardCharsets.US_ASCII);
    }
}
