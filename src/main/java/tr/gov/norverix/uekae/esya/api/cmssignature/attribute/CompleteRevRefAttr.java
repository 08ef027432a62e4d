/*
 * Attribute for the complete revocation references. BaseAttribute reads its encoded value from the
 * parameters under its dotted identifier.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The complete revocation references attribute.
 */
public class CompleteRevRefAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_revocationRefs;

    public CompleteRevRefAttr() {
        super(OID);
    }
}
