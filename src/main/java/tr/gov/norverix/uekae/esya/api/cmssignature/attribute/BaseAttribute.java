package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * An attribute that a signature type adds to its signer. Its value is handed in with the parameters,
 * encoded, under the attribute type's dotted identifier: the time-stamp token from the caller's
 * time-stamp authority, the values and references from the caller's certificate validation (this
 * library part has no time-stamp, CRL or OCSP client).
 */
public abstract class BaseAttribute {

    private final Asn1ObjectIdentifier mType;
    protected Map<String, Object> mParameters;
    protected EAttribute mAttribute;

    protected BaseAttribute(Asn1ObjectIdentifier aType) {
        mType = aType;
    }

    public void setParameters(Map<String, Object> aParameters) {
        mParameters = aParameters;
    }

    public void setValue() throws CMSSignatureException {
        // setParameters must come first. With no parameters set, mParameters is null and this
        // throws NullPointerException. The key is mType.toString().
        Object value = mParameters.get(mType.toString());
        // A missing key, a null value and a value of another type all fail the same way.
        if (!(value instanceof byte[])) {
            throw new CMSSignatureException("no encoded value of the attribute " + mType + " in the parameters");
        }
        mAttribute = new EAttribute(mType, (byte[]) value);
    }

    /**
     * Null until setValue succeeds.
     */
    public EAttribute getAttribute() {
        return mAttribute;
    }
}
