/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package error;

public class PUKLockedException extends Exception {

	public PUKLockedException() {
	}
}
