/*
 * An unchecked exception carrying a message, a cause or both; DigestAlg and SignatureAlg throw it
 * for names they don't know.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * An unchecked failure of the library.
 */
public class ESYARuntimeException extends RuntimeException {

    public ESYARuntimeException(String message) {
        super(message);
    }

    public ESYARuntimeException(Throwable cause) {
        super(cause);
    }

    public ESYARuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
