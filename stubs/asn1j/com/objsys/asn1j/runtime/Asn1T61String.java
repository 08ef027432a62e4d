/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** T61String, its octets read as Latin-1. */
public class Asn1T61String extends Asn1CharString {

    public Asn1T61String() {
        this(null);
    }

    public Asn1T61String(String value) {
        super(value, 20, StandardCharsets.ISO_8859_1);
    }
}
