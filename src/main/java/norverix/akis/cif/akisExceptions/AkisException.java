package norverix.akis.cif.akisExceptions;

/**
 * Base of the checked exceptions that the card commands throw.
 */
public class AkisException extends Exception {

    public AkisException(String message) {
        super(message);
    }

    public AkisException(String message, Throwable cause) {
        super(message, cause);
    }
}
