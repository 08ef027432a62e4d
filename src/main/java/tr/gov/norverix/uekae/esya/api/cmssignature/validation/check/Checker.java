package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * A check of a signer: run with setParameters, then check.
 */
public interface Checker {

    /**
     * This must be called before check. The checkers here keep the given map itself, not a copy.
     */
    void setParameters(Map<String, Object> aParameters);

    /** Whether the signer passes the check; the result gets the check's name, status and messages. */
    boolean check(Signer aSigner, CheckerResult aCheckerResult);
}
