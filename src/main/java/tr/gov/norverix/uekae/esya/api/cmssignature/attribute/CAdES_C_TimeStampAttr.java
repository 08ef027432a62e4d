package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The CAdES-C time-stamp (over the signature, its time-stamps and the references) attribute.
 */
public class CAdES_C_TimeStampAttr extends BaseAttribute {

    /**
     * Also gives the key of the encoded value in the parameters.
     */
    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_escTimeStamp;

    public CAdES_C_TimeStampAttr() {
        super(OID);
    }
}
