/*
 * Callback for anything that wants the current terminal list after a reader change.
 */
package controller;

import java.util.List;

import javax.smartcardio.CardTerminal;

public interface CardTerminalSubscriber {
    void updateCardTerminals(List<CardTerminal> cardTerminals);
}
