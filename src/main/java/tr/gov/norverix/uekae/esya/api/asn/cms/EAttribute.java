package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * An attribute: its type and values.
 */
public class EAttribute extends BaseASNWrapper<Attribute> {

    public EAttribute(Attribute aObject) {
        super(aObject);
    }

    public EAttribute(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new Attribute());
    }
}
