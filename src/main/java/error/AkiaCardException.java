/*
 * Checked exception that wraps a smartcardio CardException or carries a plain message.
 */
package error;

import javax.smartcardio.CardException;

public class AkiaCardException extends Exception {
	public AkiaCardException(CardException e) {
		super(e);
	}

	public AkiaCardException(String message) {
		super(message);
	}
}
