package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The signature time-stamp attribute: a time-stamp token over the signature value.
 */
public class SignatureTimeStampAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_signatureTimeStampToken;

    public SignatureTimeStampAttr() {
        super(OID);
    }

    /** The time of the time-stamp token that a time-stamp attribute holds. */
    public static Calendar toTime(EAttribute aAttribute) throws ESYAException {
        // The time is the TSTInfo's genTime; the token's signature is not checked here.
        return new ETSTInfo(toTimeStampToken(aAttribute).getEncapsulatedContentInfo().getContent()).getTime();
    }

    /** The signed data of the time-stamp token that a time-stamp attribute holds. */
    public static ESignedData toTimeStampToken(EAttribute aAttribute) throws ESYAException {
        // Only the attribute's first value is read; further values are ignored. The value is a
        // ContentInfo holding the token's signed data.
        return new ESignedData(new EContentInfo(aAttribute.getValue(0)).getContent());
    }
}
