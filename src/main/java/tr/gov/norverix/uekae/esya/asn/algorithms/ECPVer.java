package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * <p>Java source for the ECPVer ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * ECPVer ::= INTEGER { ecpVer1(1) }
 *
 * </pre>
 */
public class ECPVer extends Asn1Integer {
    /**
     * Only ecpVer1 (1) is named; neither constructor checks the value.
     */
    private static final long serialVersionUID = 55L;

    public ECPVer() {
        super();
    }

    public ECPVer(long value) {
        super(value);
    }
}
