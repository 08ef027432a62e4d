package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A failure of a cryptographic operation.
 */
public class CryptoException extends ESYAException {

    /**
     * A checked ESYAException, so catching ESYAException catches this too.
     */
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
