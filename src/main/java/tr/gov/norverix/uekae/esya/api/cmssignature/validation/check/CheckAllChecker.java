package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

/**
 * Runs every checker with its own parameters; succeeds when each succeeds, or, with aIgnoreNotFound,
 * finds nothing of its kind to check (as one archive time-stamp checker does on the other's version).
 */
public class CheckAllChecker extends BaseChecker {

    private final List<Checker> mCheckers;
    private final boolean mIgnoreNotFound;

    public CheckAllChecker(List<Checker> aCheckers, boolean aIgnoreNotFound) {
        mCheckers = aCheckers;
        mIgnoreNotFound = aIgnoreNotFound;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        // An empty checker list gives SUCCESS.
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CHECK_ALL_CHECKER), CheckAllChecker.class);
        boolean allPassed = true;
        for (Checker checker : mCheckers) {
            // Each child is given this checker's parameter map, replacing any map set on it
            // before.
            checker.setParameters(getParameters());
            CheckerResult result = new CheckerResult();
            // NOTFOUND counts as passed only with mIgnoreNotFound. The child's own result still
            // shows NOTFOUND.
            boolean passed = checker.check(aSigner, result)
                    || (mIgnoreNotFound && result.getResultStatus() == Types.CheckerResult_Status.NOTFOUND);
            // &= does not short-circuit, so every child runs and reports even after a failure.
            allPassed &= passed;
            aCheckerResult.addCheckerResult(result);
        }
        aCheckerResult.setResultStatus(allPassed ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);
        return allPassed;
    }
}
