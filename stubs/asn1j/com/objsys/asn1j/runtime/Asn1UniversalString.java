/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

/** UniversalString: UCS-4, big-endian. */
public class Asn1UniversalString extends Asn1CharString {

    public Asn1UniversalString() {
        this(null);
    }

    public Asn1UniversalString(String value) {
        super(value, 28, Charset.forName("UTF-32BE"));
    }
}
