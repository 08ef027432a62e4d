package norverix.akis.cif.akisExceptions;

/**
 * A response that the command library cannot use.
 */
public class AkisCIFException extends AkisException {

    public AkisCIFException(String message) {
        super(message);
    }
}
