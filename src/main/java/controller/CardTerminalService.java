/*
 * Contract for listing smart-card terminals, either all of them or only those in a given state,
 * refreshing the provider's view of them, and blocking until a terminal event occurs.
 */
package controller;

import error.AkiaCardException;
import error.NoSuchCardTerminalProviderException;

import java.util.List;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;

public interface CardTerminalService {
    List<CardTerminal> getCardTerminals() throws AkiaCardException;

    List<CardTerminal> getCardTerminals(CardTerminals.State state) throws AkiaCardException;

    void updateTerminals() throws NoSuchCardTerminalProviderException;

    void waitForChange() throws AkiaCardException;
}
