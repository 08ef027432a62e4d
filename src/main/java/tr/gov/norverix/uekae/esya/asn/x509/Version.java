package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * <p>Java source for the Version ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * Version ::= INTEGER { v1(0), v2(1), v3(2) }
 *
 * </pre>
 */
public class Version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    /**
     * The stored number is one below the version's name: v3 is 2.
     */
    public Version() {
        super();
    }

    public Version(long value) {
        super(value);
    }
}
