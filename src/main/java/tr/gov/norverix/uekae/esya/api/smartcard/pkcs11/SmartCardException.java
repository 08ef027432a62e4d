package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A smart card operation failed.
 */
public class SmartCardException extends ESYAException {

    public SmartCardException(String message) {
        super(message);
    }

    public SmartCardException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Built from the failure beneath, an ESYAException among others. */
    public SmartCardException(Throwable cause) {
        // A null cause throws NullPointerException. The message is the cause's own, not its
        // toString.
        super(cause.getMessage(), cause);
    }
}
