/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** What a buffer carries beside its bytes: the dispatcher of element events. */
public class Asn1Context {
    public final Asn1EventDispatcher eventDispatcher = new Asn1EventDispatcher();
}
