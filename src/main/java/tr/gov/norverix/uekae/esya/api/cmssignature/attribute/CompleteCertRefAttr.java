/*
 * Attribute for the complete certificate references. BaseAttribute takes its encoded value from
 * the parameters under this type's dotted identifier.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The complete certificate references attribute.
 */
public class CompleteCertRefAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_certificateRefs;

    public CompleteCertRefAttr() {
        super(OID);
    }
}
