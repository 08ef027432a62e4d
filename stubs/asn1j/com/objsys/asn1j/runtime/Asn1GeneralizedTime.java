/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** GeneralizedTime (YYYYMMDDhhmmss[.f]Z). */
public class Asn1GeneralizedTime extends Asn1Time {

    public Asn1GeneralizedTime() {
        this(null);
    }

    /** A time to be encoded under DER rules, which setTime keeps: UTC, to the second. */
    public Asn1GeneralizedTime(boolean useDerRules) {
        this(null);
    }

    public Asn1GeneralizedTime(String value) {
        super(value, 24, 4);
    }
}
