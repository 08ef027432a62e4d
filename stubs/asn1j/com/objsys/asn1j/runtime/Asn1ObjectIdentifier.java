/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** OBJECT IDENTIFIER: its arcs. */
public class Asn1ObjectIdentifier extends Asn1Type {

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6);

    public int[] value;

    public Asn1ObjectIdentifier() {
    }

    public Asn1ObjectIdentifier(int[] value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        byte[] contents = decodeContents(buffer, explicit, implicitLength, TAG);
        if (contents.length == 0 || (contents[contents.length - 1] & 0x80) != 0) {
            throw new Asn1InvalidLengthException();
        }
        List<Integer> arcs = new ArrayList<>();
        int arc = 0;
        for (byte b : contents) {
            arc = (arc << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                if (arcs.isEmpty()) {
                    int first = Math.min(arc / 40, 2);
                    arcs.add(first);
                    arcs.add(arc - 40 * first);
                } else {
                    arcs.add(arc);
                }
                arc = 0;
            }
        }
        value = arcs.stream().mapToInt(Integer::intValue).toArray();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (value == null || value.length < 2) {
            throw new Asn1Exception("an object identifier needs two arcs");
        }
        ByteArrayOutputStream contents = new ByteArrayOutputStream();
        for (int i = 1; i < value.length; i++) {
            long arc = i == 1 ? 40L * value[0] + value[1] : value[i];
            int groups = 1;
            while ((arc >>> (7 * groups)) != 0) {
                groups++;
            }
            for (int g = groups - 1; g >= 0; g--) {
                contents.write((int) ((arc >>> (7 * g)) & 0x7F) | (g == 0 ? 0 : 0x80));
            }
        }
        return encodeContents(buffer, explicit, contents.toByteArray(), TAG);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Asn1ObjectIdentifier && Arrays.equals(value, ((Asn1ObjectIdentifier) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        return value == null ? "null" : Arrays.stream(value).mapToObj(String::valueOf).collect(java.util.stream.Collectors.joining("."));
    }
}
