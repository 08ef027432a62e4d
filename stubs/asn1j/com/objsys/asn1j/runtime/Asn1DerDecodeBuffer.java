/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

/** DER decoding: BER decoding of an encoding that keeps the DER rules. */
public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer {

    public Asn1DerDecodeBuffer(byte[] message) {
        super(message);
    }

    public Asn1DerDecodeBuffer(InputStream in) throws IOException {
        super(in);
    }
}
