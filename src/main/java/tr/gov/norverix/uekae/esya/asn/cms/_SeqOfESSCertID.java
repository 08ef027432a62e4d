/*
 * Converts a BER SEQUENCE OF ESSCertID to an array of decoded ESSCertID objects and back. decode
 * gathers elements in a growing list until the contents run out, then stores them as the elements
 * array. encode emits that array in reverse because the buffer is filled from the end, adding the
 * SEQUENCE tag only when asked. The array is the single piece of state that print, equals and
 * hashCode read.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * <p>Java source for the _SeqOfESSCertID ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * SEQUENCE OF ESSCertID
 *
 * </pre>
 */
public class _SeqOfESSCertID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Universal, constructed, number 16, i.e. SEQUENCE, one identifier octet 0x30.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);

    public ESSCertID[] elements;

    public _SeqOfESSCertID() {
        elements = null;
    }

    /**
     * Slots start as null and must all be set before encode.
     */
    public _SeqOfESSCertID(int numRecords) {
        elements = new ESSCertID[numRecords];
    }

    public _SeqOfESSCertID(ESSCertID[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // explicit false means an enclosing type already read the tag and hands over the contents
        // length.
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        java.util.List<ESSCertID> list = new java.util.ArrayList<>();
        // Loops until the context reports the contents used up; no elements at all yields an empty
        // array, not null.
        while (!context.expired()) {
            ESSCertID element = new ESSCertID();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new ESSCertID[0]);
        // Indefinite-length form ends with an end-of-contents marker that must be read after the
        // elements.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // Reverse order because the buffer fills backwards. Example: three elements of 40 octets
        // each give len 120, under 128, so the tag and length add 2 and 122 is returned.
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
        return obj instanceof _SeqOfESSCertID && java.util.Arrays.equals(elements, ((_SeqOfESSCertID) obj).elements);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode returns 0 for a null array and otherwise combines each element's
        // hashCode, so it agrees with equals.
        return java.util.Arrays.hashCode(elements);
    }
}
