package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1OpenType;

/**
 * <p>Java source for the OtherRevVals_otherRevVals ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * otherRevVals ANY DEFINED BY otherRevValType
 *
 * </pre>
 */
public class OtherRevVals_otherRevVals extends Asn1OpenType {
    /**
     * Holds the raw encoding of a value whose type otherRevValType selects; it is kept as read,
     * never interpreted.
     */
    private static final long serialVersionUID = 55L;

    public OtherRevVals_otherRevVals() {
        super();
    }
}
