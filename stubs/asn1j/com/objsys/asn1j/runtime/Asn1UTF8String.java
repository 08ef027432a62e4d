/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** UTF8String. */
public class Asn1UTF8String extends Asn1CharString {

    public Asn1UTF8String() {
        this(null);
    }

    public Asn1UTF8String(String value) {
        super(value, 12, StandardCharsets.UTF_8);
    }
}
