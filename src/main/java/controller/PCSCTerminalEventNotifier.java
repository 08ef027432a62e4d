/*
 * Broadcasts a terminal list to the subscriber list passed to it, calling each subscriber in list
 * order on the calling thread.
 */
package controller;

import java.util.List;

import javax.smartcardio.CardTerminal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PCSCTerminalEventNotifier implements TerminalEventNotifier {
    private final List<CardTerminalSubscriber> cardTerminalSubscribers;
    private final Logger logger = LoggerFactory.getLogger(getClass());

    public PCSCTerminalEventNotifier(List<CardTerminalSubscriber> cardTerminalSubscribers) {
        // The list is stored as given, so subscribers added to it later are notified as well.
        this.cardTerminalSubscribers = cardTerminalSubscribers;
    }

    @Override
    public void notifyClients(List<CardTerminal> cardTerminals) {
        cardTerminalSubscribers.forEach(cardTerminalSubscriber -> cardTerminalSubscriber.updateCardTerminals(cardTerminals));
    }
}
