package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

/**
 * Checks the CAdES-C time-stamps: each stamps the signature value, the signature time-stamps and the
 * complete certificate and revocation references (RFC 5126, 6.3.5).
 */
public class CAdES_C_TimeStampAttrChecker extends BaseTimeStampAttrChecker {

    public CAdES_C_TimeStampAttrChecker() {
        // TS_Type.ESC makes the base class add a time-order check for each CAdES-C time-stamp.
        super(E_KEYS.CADES_C_TIMESTAMP_ATTRIBUTE_CHECKER, Types.TS_Type.ESC, AttributeOIDs.id_aa_ets_escTimeStamp);
    }

    @Override
    protected byte[] _stampedData(Signer aSigner) {
        // This order fixes the digest: any change makes every stamp's imprint mismatch.
        return signatureAndAttributes(aSigner, AttributeOIDs.id_aa_signatureTimeStampToken,
                AttributeOIDs.id_aa_ets_certificateRefs, AttributeOIDs.id_aa_ets_revocationRefs);
    }
}
