/*
 * Attribute for the content time-stamp token. BaseAttribute reads its encoded value from the
 * parameters under its dotted identifier.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The content time-stamp attribute.
 */
public class ContentTimeStampAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_contentTimestamp;

    public ContentTimeStampAttr() {
        super(OID);
    }
}
