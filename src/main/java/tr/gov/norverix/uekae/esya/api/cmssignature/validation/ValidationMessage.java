package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * A message of a check, and the failure behind it if any.
 */
public class ValidationMessage {

    private final String message;
    private final Throwable cause;

    public ValidationMessage(String aMessage) {
        this(aMessage, null);
    }

    public ValidationMessage(String aMessage, Throwable aCause) {
        message = aMessage;
        cause = aCause;
    }

    @Override
    public String toString() {
        // Without a cause this is the message alone. With one, the cause's own text follows in
        // parentheses, for example "text (java.io.IOException: x)".
        return cause == null ? message : message + " (" + cause + ")";
    }
}
