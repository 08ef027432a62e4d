/*
 * Takes a snapshot of scanned card terminals: each terminal name mapped to whether a card is
 * present, plus counts of terminals and of terminals holding a card. update rebuilds everything
 * from a fresh list.
 */
package model;

import controller.Application;

import java.util.LinkedHashMap;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

public class MSystem {

  protected int numberOfCardTerminals = 0;
  protected int numberOfCardTerminalsWithCardPresent = 0;
  protected LinkedHashMap<String, Boolean> info = new LinkedHashMap<String, Boolean>();

  public MSystem() {
    ;
  }

  public String toString() {
    return Application.tr("system");
  }

  public void update(List<CardTerminal> scannedCardTerminals) {
	  
	// A null list clears the map but leaves the counts from the previous update.
	if(scannedCardTerminals == null) {
		info.clear();
		return;	
	}
	  
    info.clear();
    numberOfCardTerminals = 0;
    numberOfCardTerminalsWithCardPresent = 0;

    for(int i = 0; i < scannedCardTerminals.size(); i++) {
      numberOfCardTerminals++;

      final CardTerminal ct = scannedCardTerminals.get(i);
      boolean cardPresent = false;
      // If isCardPresent throws, the error is logged and the terminal is recorded with no card
      // present.
      try {
        cardPresent = ct.isCardPresent();
        if (cardPresent) {
          numberOfCardTerminalsWithCardPresent++;
        }
      } catch (CardException e) {
        Application.logger.warning(e.getMessage());
      }

      // Duplicate names overwrite one map entry. For example, two terminals named A give a count
      // of 2 but a map size of 1.
      info.put(ct.getName(), cardPresent);
    }
  }

  /**
   * Returns the live map, which the next update clears and refills.
   */
  public LinkedHashMap<String, Boolean> getInfo() {
    return info;
  }

  public int getNumberOfCardTerminals() {
    return numberOfCardTerminals;
  }

  public int getNumberOfCardTerminalsWithCardPresent() {
    return numberOfCardTerminalsWithCardPresent;
  }
}
