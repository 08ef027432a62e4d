/*
 * Builds the system page as one table that pairs each card reader name with whether a card is
 * inserted, read from the map that MSystem.getInfo returns.
 */
package view.tree.node;

import controller.Application;

import java.util.Iterator;
import java.util.LinkedHashMap;

import model.MSystem;

import view.component.VFormPanel;
import view.component.VInfoPanel;

public class VSystem extends VInfoPanel {

	public VSystem(MSystem model) {
		// Set page header. 
		setHeader( Application.tr("system") );
		
		// Get information about card readers.
		LinkedHashMap<String, Boolean> info = model.getInfo();
		
		// With an empty map no table is added, so the page shows only its header.
		if ( info.size() > 0 ) {
			VFormPanel infoPanel = new VFormPanel();
			infoPanel.addRowHeader(Application.tr("card.reader"), Application.tr("card.availability") );
			// A LinkedHashMap iterates in insertion order, so rows keep the order the model filled
			// them in.
			Iterator it = info.keySet().iterator();	
			while(it.hasNext()) {
				String name = (String) it.next();
				
				boolean cardPresent = info.get(name);
				if ( cardPresent )
					infoPanel.addRow(name, Application.tr("exist") );
				else 
					infoPanel.addRow(name, Application.tr("does.not.exist") );
			}
			body.add( infoPanel );
		}
	}
}
