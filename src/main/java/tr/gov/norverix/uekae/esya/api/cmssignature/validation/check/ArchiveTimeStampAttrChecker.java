package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

/**
 * Checks the archive time-stamps of the first version; their imprint over the archived data is not
 * recomputed here.
 */
public class ArchiveTimeStampAttrChecker extends BaseTimeStampAttrChecker {

    public ArchiveTimeStampAttrChecker() {
        // TS_Type.ESA makes the base class add a time-order check for each archive time-stamp.
        super(E_KEYS.ARCHIVE_TIMESTAMP_ATTRIBUTE_CHECKER, Types.TS_Type.ESA, AttributeOIDs.id_aa_ets_archiveTimestamp);
    }

    @Override
    protected byte[] _stampedData(Signer aSigner) {
        // Null makes the base class skip the imprint comparison; only the token's signature,
        // certificate and time are checked.
        return null;
    }
}
