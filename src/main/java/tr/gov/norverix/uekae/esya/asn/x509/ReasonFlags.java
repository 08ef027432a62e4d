package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;

/**
 * <p>Java source for the ReasonFlags ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * ReasonFlags ::= BIT STRING
 *
 * </pre>
 */
public class ReasonFlags extends Asn1BitString {
    private static final long serialVersionUID = 55L;

    /**
     * All behaviour is inherited from Asn1BitString; this only names the type.
     */
    public ReasonFlags() {
        super();
    }
}
