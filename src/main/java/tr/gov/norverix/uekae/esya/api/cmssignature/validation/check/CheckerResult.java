/*
 * Collects one checker's name, status and messages, plus the results of the checkers it ran, as a
 * tree. toString renders that tree with indentation.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * The outcome of a check: its name, status (UNSUCCESS until the check says otherwise), messages and
 * the results of the checks it ran.
 */
public class CheckerResult {

    private String checkerName;
    private Class<?> checkerClass;
    /**
     * Starting at UNSUCCESS means a checker that returns without setting a status, as on a digest
     * mismatch, reports failure.
     */
    private Types.CheckerResult_Status resultStatus = Types.CheckerResult_Status.UNSUCCESS;
    private final List<ValidationMessage> messages = new ArrayList<ValidationMessage>();
    private final List<CheckerResult> checkerResults = new ArrayList<CheckerResult>();

    public void setCheckerName(String aCheckerName, Class<?> aCheckerClass) {
        checkerName = aCheckerName;
        checkerClass = aCheckerClass;
    }

    public Types.CheckerResult_Status getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(Types.CheckerResult_Status aResultStatus) {
        resultStatus = aResultStatus;
    }

    public void addMessage(ValidationMessage aMessage) {
        messages.add(aMessage);
    }

    public void removeMessages() {
        messages.clear();
    }

    public void addCheckerResult(CheckerResult aCheckerResult) {
        checkerResults.add(aCheckerResult);
    }

    @Override
    public String toString() {
        // With no name set, "null" is printed for both the name and the class.
        StringBuilder text = new StringBuilder(checkerName + " (" + (checkerClass == null ? null : checkerClass.getSimpleName())
                + "): " + resultStatus);
        for (ValidationMessage message : messages) {
            text.append("\n  ").append(message);
        }
        for (CheckerResult result : checkerResults) {
            // Each newline in a child's text gets two extra spaces, so every level of nesting is
            // indented two more; a grandchild's messages, for instance, sit six spaces in.
            text.append("\n  ").append(result.toString().replace("\n", "\n  "));
        }
        return text.toString();
    }
}
