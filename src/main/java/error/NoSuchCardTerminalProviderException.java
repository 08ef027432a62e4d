/*
 * Checked exception that wraps the exception raised while looking up a provider.
 */
package error;

public class NoSuchCardTerminalProviderException extends Exception {

	public NoSuchCardTerminalProviderException(Exception e) {
		super(e);
	}
}
