/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/** Decodes one value of a type from a buffer. */
public interface Asn1BerDecoder {
    Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException;
}
