/*
 * Decodes, encodes, prints and compares a BER SET whose items are kept as Asn1OpenType values, so
 * each certificate choice stays unparsed. decode keeps items in wire order in the public elements
 * array. encode DER-encodes and sorts them before writing, so the output order does not depend on
 * the array order. print, equals and hashCode read the array as stored.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * <p>Java source for the CertificateSet ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * CertificateSet ::= SET OF CertificateChoices  -- each kept whole
 *
 * </pre>
 */
public class CertificateSet extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Universal class 0, constructed form 32, tag 17, the SET tag, matched or written only when
     * explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 17);

    public Asn1OpenType[] elements;

    public CertificateSet() {
        elements = null;
    }

    /**
     * Slots start null and must all be set before encode, which encodes each.
     */
    public CertificateSet(int numRecords) {
        elements = new Asn1OpenType[numRecords];
    }

    public CertificateSet(Asn1OpenType[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        // A non-explicit call has had its tag read by the caller, who passes the content length.
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        java.util.List<Asn1OpenType> list = new java.util.ArrayList<>();
        // Reads open-type items until the content is used up, keeping wire order with no sorting
        // or duplicate check.
        while (!context.expired()) {
            Asn1OpenType element = new Asn1OpenType();
            element.decode(buffer, true, 0);
            list.add(element);
        }
        elements = list.toArray(new Asn1OpenType[0]);
        // For indefinite length the end-of-contents marker is consumed here.
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // DER orders the elements of a SET OF by their encodings
        byte[][] encodings = new byte[elements.length][];
        for (int i = 0; i < elements.length; i++) {
            // Each item is encoded into its own DER buffer so its complete byte string can be
            // sorted against the others.
            Asn1DerEncodeBuffer element = new Asn1DerEncodeBuffer();
            elements[i].encode(element, true);
            encodings[i] = element.getMsgCopy();
        }
        // The unsigned compare puts 0x7F before 0x80 where a signed one would not, and a prefix
        // sorts before its longer extension. Identical encodings are both kept.
        java.util.Arrays.sort(encodings, java.util.Arrays::compareUnsigned);
        // The outer buffer fills from the end, so copying the largest encoding first leaves the
        // smallest at the front. len counts only these content bytes.
        for (int i = encodings.length - 1; i >= 0; i--) {
            buffer.copy(encodings[i]);
            len += encodings[i].length;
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
        // Compares in stored order, so two sets with the same items in different orders are
        // unequal even though they encode the same.
        return obj instanceof CertificateSet && java.util.Arrays.equals(elements, ((CertificateSet) obj).elements);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(elements);
    }
}
