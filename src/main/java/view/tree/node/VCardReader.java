/*
 * Builds the info page for a single card reader from its model. A first form shows the reader name
 * and whether a card is inserted. Only when a card is present does a second section follow: a
 * recognized card gets type, version, serial number and ATR rows, and any other card gets a single
 * unknown-type row.
 */
package view.tree.node;

import controller.Application;

import model.MCardReader;

import view.component.VFormPanel;
import view.component.VHeading1;
import view.component.VInfoPanel;

public class VCardReader extends VInfoPanel {

	public VCardReader(MCardReader cardReader) {
		// Set page header. 
		setHeader( Application.tr("card.reader") );
		addSpace(10);

		// Add basic card reader object information. 
		VFormPanel infoPanel = new VFormPanel(); 
		infoPanel.addRow( Application.tr("name"), cardReader.getName() );
		if ( cardReader.isCardPresent() )  
			infoPanel.addRow(Application.tr("card.availability"),  Application.tr("exist"));
		else 
			infoPanel.addRow( Application.tr("card.availability"), Application.tr("does.not.exist") );		
		body.add(infoPanel);
		
		// Add card information. 
		if ( cardReader.isCardPresent() ) {
			body.add( new VHeading1( Application.tr("smart.card") ) );
			VFormPanel cardPanel = new VFormPanel(); 
			// Add card information. 
			if ( cardReader.isRecognizedCardPresent() ) {
				cardPanel.addRow(Application.tr("card.type"), "Akis");
				cardPanel.addRow(Application.tr("card.version"), cardReader.getCardVersion());		
				cardPanel.addRow(Application.tr("card.serialno"), cardReader.getCardSerialNo());
				cardPanel.addRow(Application.tr("card.atr"), cardReader.getCardATR());
			}
			else 
				cardPanel.addRow(Application.tr("card.type"), Application.tr("unknown") );				
			body.add(cardPanel);			
		}
	}
}
