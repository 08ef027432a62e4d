package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * The archive time-stamp attribute of the second version.
 */
public class ArchiveTimeStampV2Attr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_archiveTimestampV2;

    public ArchiveTimeStampV2Attr() {
        super(OID);
    }

    /** The digest of the archived data that the caller's time-stamp request carried: the token's imprint. */
    public byte[] getCalculatedMessageDigest() {
        // Needs setValue to have run first. Before that, mAttribute is null and toTimeStampToken
        // fails with NullPointerException.
        try {
            ESignedData token = SignatureTimeStampAttr.toTimeStampToken(mAttribute);
            return new ETSTInfo(token.getEncapsulatedContentInfo().getContent()).getHashedMessage();
        } catch (ESYAException e) {
            // Checked decode failures become unchecked here.
            throw new ESYARuntimeException(e);
        }
    }
}
