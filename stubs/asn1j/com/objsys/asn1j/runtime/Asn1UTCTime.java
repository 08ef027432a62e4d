/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** UTCTime, kept as its text (YYMMDDhhmm[ss]Z). */
public class Asn1UTCTime extends Asn1CharString {

    public Asn1UTCTime() {
        this(null);
    }

    /** A time to be encoded under DER rules (the flag is accepted; this runtime writes the text as given). */
    public Asn1UTCTime(boolean useDerRules) {
        this(null);
    }

    public Asn1UTCTime(String value) {
        super(value, 23, StandardCharsets.US_ASCII);
    }
}
