package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.Attributes;

/**
 * A set of attributes: the signed or unsigned attributes of a signer.
 */
public class EAttributes extends BaseASNWrapper<Attributes> {

    public EAttributes(Attributes aObject) {
        super(aObject);
    }

    public int getAttributeCount() {
        return mObject.elements.length;
    }

    public EAttribute getAttribute(int aIndex) {
        // Each call wraps the stored element itself, so changes through the result alter this set.
        return new EAttribute(mObject.elements[aIndex]);
    }
}
