/*
 * Checks that each signature time-stamp's imprint is the digest of the signer's raw signature
 * value, then runs the signature and certificate checks.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * Checks the signature time-stamps: each stamps the signature value (RFC 5126, 6.1.1).
 */
public class SignatureTimeStampAttrChecker extends BaseTimeStampAttrChecker {

    public SignatureTimeStampAttrChecker() {
        // The null TS type leaves out the time-order check for these time-stamps.
        super(E_KEYS.SIGNATURE_TIMESTAMP_ATTRIBUTE_CHECKER, null, AttributeOIDs.id_aa_signatureTimeStampToken);
    }

    @Override
    protected byte[] _stampedData(Signer aSigner) {
        return aSigner.getSignerInfo().getSignature();
    }
}
