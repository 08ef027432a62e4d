package controller;

import error.NoSuchCardTerminalProviderException;

import java.security.NoSuchAlgorithmException;

import javax.smartcardio.TerminalFactory;

import jnasmartcardio.Smartcardio;

/**
 * Gives the PC/SC terminal factory of jnasmartcardio's provider, which talks to the platform's
 * PC/SC library directly.
 */
public class PlatformSpecificTerminalFactory {

    public static TerminalFactory getInstance() throws NoSuchCardTerminalProviderException {
        try {
            // The provider instance is passed directly, so it need not be installed in the JCA
            // provider list first.
            return TerminalFactory.getInstance("PC/SC", null, new Smartcardio());
        } catch (NoSuchAlgorithmException e) {
            // Callers see only the checked NoSuchCardTerminalProviderException, built from the JCA
            // exception.
            throw new NoSuchCardTerminalProviderException(e);
        }
    }
}
