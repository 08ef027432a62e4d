package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * The time-stamp over the certificate and revocation references attribute.
 */
public class TimeStampedCertsCrlsAttr extends BaseAttribute {

    /**
     * Also gives the key of the encoded value in the parameters.
     */
    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_certCRLTimestamp;

    public TimeStampedCertsCrlsAttr() {
        super(OID);
    }
}
