package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute_values;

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

    /** An attribute of the type with the given encoded values. */
    public EAttribute(Asn1ObjectIdentifier aType, byte[]... aValues) {
        // The slots start empty and are filled below. Each value must already be a complete
        // encoded ASN.1 element.
        super(new Attribute(aType, new Attribute_values(new Asn1OpenType[aValues.length])));
        for (int i = 0; i < aValues.length; i++) {
            mObject.values.elements[i] = new Asn1OpenType(aValues[i]);
        }
    }

    public Asn1ObjectIdentifier getType() {
        return mObject.type;
    }

    /** The encoding of the value at the index. */
    public byte[] getValue(int aIndex) {
        // Throws ArrayIndexOutOfBoundsException past the last value.
        return mObject.values.elements[aIndex].value;
    }
}
