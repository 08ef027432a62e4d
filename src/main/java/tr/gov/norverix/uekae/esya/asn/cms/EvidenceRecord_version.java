/*
 * Holds the evidence record's version as an ASN.1 INTEGER; Asn1Integer does the encoding and
 * decoding, and this class adds a one-line print and the v1 constant.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class EvidenceRecord_version extends Asn1Integer {

    private static final long serialVersionUID = 0x37L;

    public static final int v1 = 1;

    private static final String SEPARATOR;


    public EvidenceRecord_version () {
    }

    public EvidenceRecord_version (long value_) {
        super(value_);
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Writes name, SEPARATOR and the value from toString on one indented line.
        _out.println(_varName + SEPARATOR + toString());
    }


    // Decodes the XOR-masked separator and registers the runtime key
    static {
        char[] chars = "".toCharArray();
        char[] mask = { 11, 41, 110, 39, 98 };
        for (int i = 0; i < chars.length; i++) {
            // Same five-character repeating XOR as in EvidenceRecord, with its own mask, run once
            // at class load.
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        SEPARATOR = new String(chars).intern();
        setKey(KeyConstants.KEY);
    }
    }
