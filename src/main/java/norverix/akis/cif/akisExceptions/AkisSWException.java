package norverix.akis.cif.akisExceptions;

/**
 * The card answered with a status word other than 9000.
 */
public class AkisSWException extends AkisException {

    private final long errorCode;

    public AkisSWException(long errorCode) {
        super(String.format("SW %04X", errorCode));
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
