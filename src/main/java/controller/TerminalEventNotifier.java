/*
 * Callback that receives the current card terminal list whenever it is published.
 */
package controller;

import java.util.List;

import javax.smartcardio.CardTerminal;

public interface TerminalEventNotifier {

	void notifyClients (List<CardTerminal> cardTerminals);
}
