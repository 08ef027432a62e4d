package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The certificate values (the certificates of the validation path) attribute.
 */
public class CertValuesAttr extends BaseAttribute {

    /**
     * Also gives the key of the encoded value in the parameters.
     */
    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_certValues;

    public CertValuesAttr() {
        super(OID);
    }
}
