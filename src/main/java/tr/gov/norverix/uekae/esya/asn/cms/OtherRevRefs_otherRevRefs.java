package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1OpenType;

/**
 * <p>Java source for the OtherRevRefs_otherRevRefs ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * otherRevRefs ANY DEFINED BY otherRevRefType
 *
 * </pre>
 */
public class OtherRevRefs_otherRevRefs extends Asn1OpenType {
    /**
     * Holds the raw encoding of a value whose type otherRevRefType selects; nothing here checks or
     * parses it.
     */
    private static final long serialVersionUID = 55L;

    public OtherRevRefs_otherRevRefs() {
        super();
    }
}
