package norverix.akis.cif.akisExceptions;

/**
 * The card version's command set lacks the operation.
 */
public class UnsupportedVersionException extends RuntimeException {

    public UnsupportedVersionException() {
        super("Operation is not supported by this card version");
    }
}
