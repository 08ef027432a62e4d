package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The revocation values (the CRLs and OCSP responses of the validation) attribute.
 */
public class RevocationValuesAttr extends BaseAttribute {

    /**
     * Also gives the key of the encoded value in the parameters.
     */
    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_revocationValues;

    public RevocationValuesAttr() {
        super(OID);
    }
}
