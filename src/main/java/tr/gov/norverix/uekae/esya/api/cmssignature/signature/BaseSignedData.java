/*
 * Reads the signed data out of a CMS content info once, at construction, and keeps it for later
 * calls.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Signed data read from its content info.
 */
public class BaseSignedData {

    private final ESignedData mSignedData;

    public BaseSignedData(EContentInfo aContentInfo) throws CMSSignatureException {
        try {
            mSignedData = new ESignedData(aContentInfo.getContent());
        } catch (ESYAException e) {
            // A content that cannot be read as signed data reaches callers as a
            // CMSSignatureException, the single checked type of the signature API.
            throw new CMSSignatureException(e);
        }
    }

    public ESignedData getSignedData() {
        return mSignedData;
    }
}
