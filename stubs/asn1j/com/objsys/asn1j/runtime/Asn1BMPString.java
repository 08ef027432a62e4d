/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** BMPString: UCS-2, big-endian. */
public class Asn1BMPString extends Asn1CharString {

    public Asn1BMPString() {
        this(null);
    }

    public Asn1BMPString(String value) {
        super(value, 30, StandardCharsets.UTF_16BE);
    }
}
