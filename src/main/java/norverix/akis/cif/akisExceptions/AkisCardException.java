package norverix.akis.cif.akisExceptions;

import javax.smartcardio.CardException;

/**
 * The card or the reader could not be reached.
 */
public class AkisCardException extends AkisException {

    public AkisCardException(CardException cause) {
        super(cause.getMessage(), cause);
    }

    public AkisCardException(String message) {
        super(message);
    }
}
