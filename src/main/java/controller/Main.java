/*
 * Starts the application: it registers the JNA smart-card security provider, then bootstraps and
 * runs the Application. After that it connects a PCSC terminal event notifier, which has the
 * application as its only subscriber, to a TerminalEventHandler and starts it.
 */
package controller;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import jnasmartcardio.Smartcardio;

public class Main {
    public static void main(String[] args) {
        Application app = null;
        try {
            Security.addProvider(new Smartcardio());
            app = new Application();
            app.bootstrap();
            app.run();
        } catch (Exception e) {
            app = new Application();
            app.bootstrap();
            app.run();
        }

        List<CardTerminalSubscriber> cardTerminalSubscribers = new ArrayList<>();
        cardTerminalSubscribers.add(app);

        TerminalEventNotifier terminalEventNotifier = new PCSCTerminalEventNotifier(cardTerminalSubscribers);

        TerminalEventHandler terminalEventHandler = null;

        try {
            // Short pause before the card terminals are queried.
            Thread.sleep(200);
            CardTerminalService jnaCardTerminalService = new JNACardTerminalService();
            terminalEventHandler = new TerminalEventHandler(terminalEventNotifier, jnaCardTerminalService, PCSCCheckerFactory.getInstance());
            terminalEventHandler.start();
        } catch (Exception e) {
            Application.logger.info(e.getMessage());
        }
    }
}
