/*
 * A checked exception carrying a message, a cause or both; CryptoException and SmartCardException
 * build on it.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * A checked failure of the library.
 */
public class ESYAException extends Exception {

    public ESYAException(String message) {
        super(message);
    }

    public ESYAException(Throwable cause) {
        super(cause);
    }

    public ESYAException(String message, Throwable cause) {
        super(message, cause);
    }
}
