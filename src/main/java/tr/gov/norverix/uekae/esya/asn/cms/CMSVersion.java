package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * <p>Java source for the CMSVersion ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * CMSVersion ::= INTEGER { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) }
 *
 * </pre>
 */
public class CMSVersion extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    public CMSVersion() {
        super();
    }

    /**
     * Any long is accepted. The value is not limited to v0 through v5.
     */
    public CMSVersion(long value) {
        super(value);
    }

    /** Obfuscation flags that the cms types read; they do their work while each is 0. */
    public static int controlFlag = 0;
    public static int flowFlag = 0;
}
