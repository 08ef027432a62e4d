/*
 * Decodes and encodes a BER SEQUENCE OF ESSCertIDv2 held as a plain array. decode reads one
 * element at a time while the decode context still has contents, then swaps in a fresh array built
 * from the collected list. encode writes elements last to first into a back-filled buffer and adds
 * the SEQUENCE header if explicit is set. print, equals and hashCode all use that same array.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * <p>Java source for the _SeqOfESSCertIDv2 ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * SEQUENCE OF ESSCertIDv2
 *
 * </pre>
 */
public class _SeqOfESSCertIDv2 extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Universal class, constructed form, tag 16 (SEQUENCE), encoded as 0x30.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);

    public ESSCertIDv2[] elements;

    public _SeqOfESSCertIDv2() {
        elements = null;
    }

    /**
     * Allocates numRecords empty slots that the caller fills before encoding.
     */
    public _SeqOfESSCertIDv2(int numRecords) {
        elements = new ESSCertIDv2[numRecords];
    }

    public _SeqOfESSCertIDv2(ESSCertIDv2[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // Tag matching happens only in the explicit case; otherwise implicitLength is the
        // already-known contents length.
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        java.util.List<ESSCertIDv2> list = new java.util.ArrayList<>();
        while (!context.expired()) {
            ESSCertIDv2 element = new ESSCertIDv2();
            // Every element is read with its own tag (explicit true).
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new ESSCertIDv2[0]);
        // For indefinite length, the end-of-contents marker after the last element is matched
        // here.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Back-to-front because the buffer fills from its end. Example: one element of 50 octets
        // gives len 50, and the header adds tag 0x30 plus one length octet, so 52 is returned.
        for (int i = elements.length - 1; i >= 0; i--) {
            len += elements[i].encode(buffer, true);
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    @Override
    public void print(java.io.PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                elements[i].print(out, "element" + i, level + 1);
            }
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another _SeqOfESSCertIDv2 whose array matches element by element; both
        // arrays null also counts as equal.
        return obj instanceof _SeqOfESSCertIDv2 && java.util.Arrays.equals(elements, ((_SeqOfESSCertIDv2) obj).elements);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(elements);
    }
}
