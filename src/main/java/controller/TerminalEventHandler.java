/*
 * Runs as a daemon thread that watches the card terminals through CardTerminalService and passes
 * the current terminal list to a TerminalEventNotifier. Each loop pass notifies once, blocks in
 * waitForChange, and notifies again when a card was inserted or removed. Any exception triggers
 * recovery: terminals are refreshed, clients are notified, and run is re-entered. If that also
 * fails and the PC/SC checker reports the service as available, the service is reloaded or
 * restarted before retrying. Setting finishFlag to true ends the loop at the next pass.
 */
package controller;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;

import jnasmartcardio.Smartcardio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TerminalEventHandler extends Thread {

	private TerminalEventNotifier terminalEventNotifier;
	private boolean finishFlag;
	private final Logger logger;
	private final CardTerminalService cardTerminalService;
	private final PCSCServiceChecker pcscServiceChecker;

	public TerminalEventHandler(
			TerminalEventNotifier terminalEventNotifier,
			CardTerminalService cardTerminalService,
			PCSCServiceChecker pcscServiceChecker) {

		this.pcscServiceChecker = pcscServiceChecker;

		// Registers the JNA-backed smartcardio provider before any terminal lookup happens on this
		// thread.
		Security.addProvider(new Smartcardio());
		this.terminalEventNotifier = terminalEventNotifier;
		// As a daemon, this thread does not keep the JVM alive once the application's other
		// threads end.
		setDaemon(true);
		finishFlag = false;
		this.cardTerminalService = cardTerminalService;
		logger = LoggerFactory.getLogger(getClass());
	}

	public void setFinishFlag(boolean isFinish) {
		finishFlag = isFinish;
	}

	@Override
	public void run() {
		try {
			while(!finishFlag) {
				// Notifying before each wait means clients get the current list even if no change
				// ever arrives.
				terminalEventNotifier.notifyClients(cardTerminalService.getCardTerminals());
				cardTerminalService.waitForChange();
				List<CardTerminal> inserted = cardTerminalService.getCardTerminals(CardTerminals.State.CARD_INSERTION);
				List<CardTerminal> removed = cardTerminalService.getCardTerminals(CardTerminals.State.CARD_REMOVAL);
				logger.info("Card inserted in " + terminalNames(inserted) + "; cards removed from " + terminalNames(removed));
				// If neither an insertion nor a removal occurred, the loop skips this notify, but
				// the top of the loop still notifies before the next wait.
				if (inserted.isEmpty() && removed.isEmpty()) {
					continue;
				}
				logger.info("Notifying clients...");
				terminalEventNotifier.notifyClients(cardTerminalService.getCardTerminals());
			}
		} catch (Exception e) {
			final String osName = System.getProperty("os.name");
			try {
				logger.warn(e.getMessage());
				cardTerminalService.updateTerminals();
				terminalEventNotifier.notifyClients(cardTerminalService.getCardTerminals());
				// On macOS the thread pauses one second before re-entering the loop.
				if(osName.toLowerCase().contains("mac")){
					Thread.sleep(1000);
				}
				// Recovery calls run recursively on the same thread, so each failed pass adds a
				// stack frame.
				run();
			} catch (Exception ex) {
				// Second-level recovery runs only when the PC/SC service is reported available,
				// and it retries through run again.
				if (pcscServiceChecker.isAvailable()) {
					try {
						pcscServiceChecker.reloadOrRestart();
						cardTerminalService.updateTerminals();
						terminalEventNotifier.notifyClients(cardTerminalService.getCardTerminals());
						if(osName.toLowerCase().contains("mac")){
							Thread.sleep(1000);
						}
						run();

					} catch (Exception exp) {
						logger.info(exp.getMessage());
					}
				}
				logger.info(ex.getMessage());
			}
		}
	}

	/**
	 * Maps terminals to their names for logging. For example, a null list gives [], and two
	 * terminals give their two names in list order.
	 */
	private List<String> terminalNames (List<CardTerminal> terminals) {
		if (terminals == null) {
			return new ArrayList<>();
		}
		ArrayList<String> r = new ArrayList<>(terminals.size());
		for (CardTerminal terminal : terminals) {
			r.add(terminal.getName());
		}
		return r;
	}
}
