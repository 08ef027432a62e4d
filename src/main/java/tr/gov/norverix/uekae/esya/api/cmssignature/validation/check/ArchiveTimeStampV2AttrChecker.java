package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

/**
 * Checks the archive time-stamps of the second version; their imprint over the archived data is not
 * recomputed here.
 */
public class ArchiveTimeStampV2AttrChecker extends BaseTimeStampAttrChecker {

    public ArchiveTimeStampV2AttrChecker() {
        // This uses TS_Type.ESA like the first version, so both versions get the same time-order
        // check.
        super(E_KEYS.ARCHIVE_TIMESTAMP_V2_ATTRIBUTE_CHECKER, Types.TS_Type.ESA, AttributeOIDs.id_aa_ets_archiveTimestampV2);
    }

    @Override
    protected byte[] _stampedData(Signer aSigner) {
        // Null makes the base class skip the imprint comparison; only the token's signature,
        // certificate and time are checked.
        return null;
    }
}
