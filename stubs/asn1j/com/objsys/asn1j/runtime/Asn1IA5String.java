/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** IA5String. */
public class Asn1IA5String extends Asn1CharString {

    public Asn1IA5String() {
        this(null);
    }

    public Asn1IA5String(String value) {
        super(value, 22, StandardCharsets.US_ASCII);
    }
}
