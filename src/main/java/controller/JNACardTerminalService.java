/*
 * A CardTerminalService backed by the TerminalFactory that PlatformSpecificTerminalFactory
 * supplies. The CardTerminals view is made lazily on the first listing call and reused after that,
 * until updateTerminals replaces both the factory and the view. Every CardException is wrapped in
 * AkiaCardException.
 */
package controller;

import error.AkiaCardException;
import error.NoSuchCardTerminalProviderException;

import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

public class JNACardTerminalService implements CardTerminalService {
  private TerminalFactory terminalFactory;
  private CardTerminals cardTerminals;

  public JNACardTerminalService() throws NoSuchCardTerminalProviderException {
    terminalFactory = PlatformSpecificTerminalFactory.getInstance();
  }

  @Override
  public List<CardTerminal> getCardTerminals() throws AkiaCardException {
    try {
      if (cardTerminals == null) {
        cardTerminals = terminalFactory.terminals();
      }

      return cardTerminals.list();
    } catch (CardException e) {
      throw new AkiaCardException(e);
    }
  }

  @Override
  public List<CardTerminal> getCardTerminals(CardTerminals.State state) throws AkiaCardException {
    try {
      if (cardTerminals == null) {
        cardTerminals = terminalFactory.terminals();
      }

      return cardTerminals.list(state);
    } catch (CardException e) {
      throw new AkiaCardException(e);
    }
  }

  @Override
  public void updateTerminals() throws NoSuchCardTerminalProviderException {
    terminalFactory = PlatformSpecificTerminalFactory.getInstance();
    cardTerminals = terminalFactory.terminals();
  }

  @Override
  public void waitForChange() throws AkiaCardException {
    try {
      cardTerminals.waitForChange();
    } catch (CardException e) {
      throw new AkiaCardException(e);
    }
  }
}
