/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** BER written forwards to a stream: tags and lengths, then the contents as given. */
public class Asn1BerOutputStream extends FilterOutputStream {

    public Asn1BerOutputStream(OutputStream out) {
        super(out);
    }

    public void encodeTag(Asn1Tag tag) throws IOException {
        Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer();
        buffer.encodeTag(tag);
        buffer.write(out);
    }

    public void encodeLength(int length) throws IOException {
        Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer();
        buffer.encodeLength(length);
        buffer.write(out);
    }

    public void encodeTagAndLength(Asn1Tag tag, int length) throws IOException {
        encodeTag(tag);
        encodeLength(length);
    }

    @Override
    public void write(byte[] data) throws IOException {
        out.write(data);
    }
}
