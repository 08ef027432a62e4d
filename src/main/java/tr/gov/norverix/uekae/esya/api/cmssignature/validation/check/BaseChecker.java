/*
 * Holds the parameter map that checkers share and hands check on to the subclass's _check.
 * Subclasses read the signer's certificate from that map.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * A checker with its parameters; the signer's certificate is the one under SIGNATURE_CERTIFICATE.
 */
public abstract class BaseChecker implements Checker {

    /**
     * The map starts empty, so getSignerCertificate returns null until setParameters supplies a
     * certificate.
     */
    private Map<String, Object> mParameters = new HashMap<String, Object>();

    public Map<String, Object> getParameters() {
        return mParameters;
    }

    @Override
    public void setParameters(Map<String, Object> aParameters) {
        // The caller's map itself is kept, not a copy, and composite checkers pass this same map
        // on to the checkers they run.
        mParameters = aParameters;
    }

    @Override
    public boolean check(Signer aSigner, CheckerResult aCheckerResult) {
        return _check(aSigner, aCheckerResult);
    }

    protected abstract boolean _check(Signer aSigner, CheckerResult aCheckerResult);

    protected ECertificate getSignerCertificate() {
        // Gives null when the key is absent; a value that is not an ECertificate makes the cast
        // throw.
        return (ECertificate) mParameters.get(ValidationConstants.SIGNATURE_CERTIFICATE);
    }
}
