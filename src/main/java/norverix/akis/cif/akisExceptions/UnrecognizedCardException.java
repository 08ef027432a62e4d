package norverix.akis.cif.akisExceptions;

/**
 * The ATR belongs to no known card version.
 */
public class UnrecognizedCardException extends RuntimeException {

    public UnrecognizedCardException() {
        super("Card is not recognized");
    }
}
