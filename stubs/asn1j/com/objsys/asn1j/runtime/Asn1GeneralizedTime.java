/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** GeneralizedTime, kept as its text (YYYYMMDDhhmmss[.f]Z). */
public class Asn1GeneralizedTime extends Asn1CharString {

    public Asn1GeneralizedTime() {
        this(null);
    }

    /** A time to be encoded under DER rules (the flag is accepted; this runtime writes the text as given). */
    public Asn1GeneralizedTime(boolean useDerRules) {
        this(null);
    }

    public Asn1GeneralizedTime(String value) {
        super(value, 24, StandardCharsets.US_ASCII);
    }
}
