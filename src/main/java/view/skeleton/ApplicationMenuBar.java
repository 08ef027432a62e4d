/*
 * Builds the menu bar whose items send action commands such as "card/login" to one shared
 * listener, and enables or disables the card and certificate items from whatever object is
 * currently selected. Each refresh overload first disables those items and then enables only the
 * ones its selection allows, so the last refresh call decides the state. Items in the general and
 * help menus are never disabled here.
 */
package view.skeleton;

import controller.Application;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import model.MCardReader;
import model.MRegistry;
import model.token.MTokenCertificate;
import model.token.MTokenPrivateKey;
import model.token.MTokenPublicKey;
import model.token.MTokenSecretKey;

/**
 * Menu items are kept in fields so the refresh overloads can toggle them after construction.
 */
public class ApplicationMenuBar extends JMenuBar {
	
	/**
	 * Must be assigned before init runs, because createMenuItem attaches it to every item.
	 */
	protected ActionListener listener;
	
	protected JMenu     		  mGeneral;
	protected JMenuItem                 miSettings;
	protected JMenuItem                 miExit;
	protected JMenuItem					miTest;

	protected JMenu     			 mToken;
	protected JMenuItem                 miTokenLogin;
	protected JMenuItem                 miTokenLogout;
	protected JMenuItem                 miTokenPinChange;
	protected JMenuItem                 miTokenPinUnlock;	
	protected JMenuItem                 miTokenPukChange;
	
	protected JMenu     	   mCertificate;
	protected JMenuItem            miCertificateExport;
	protected JMenuItem           miCertificateSetAsDefault;	
	protected JMenuItem                miCertificateImport;

	
	
	protected JMenu 				    	mHelp;
	protected JMenuItem							miHelpAbout;
	
	

	public ApplicationMenuBar(ActionListener al) {
		listener = al;
		init();
		// Starts with every card and certificate item disabled until a refresh supplies a
		// selection.
		setAllDisabled();
	}


	protected void init() {
		
		//
		// General
		//		
		
		mGeneral      = new JMenu     (Application.tr("general"));
		// The first argument is a translation key for the label, the second the action command the
		// listener receives.
		miSettings =  createMenuItem("settings", "general/settings");
		miExit =  createMenuItem("exit", "general/exit");
		
		mGeneral.add(miSettings);
		mGeneral.addSeparator();
		mGeneral.add(miExit);		
		
		add(mGeneral);

		//
		// Card
		//

		mToken    = new JMenu     (Application.tr("card"));		
		miTokenLogin      = createMenuItem("login",        "card/login");
		miTokenLogout     = createMenuItem("logout",       "card/logout");		
		// PIN and PUK items use the same command strings as the toolbar buttons, so both routes
		// reach the same handling.
		miTokenPinChange  = createMenuItem("change.pin",   "pin/change");
		miTokenPinUnlock  = createMenuItem("unlock.pin",   "pin/unlock");		
		miTokenPukChange  = createMenuItem("change.puk",   "puk/change");
	
		mToken.add(miTokenLogin);				
		mToken.add(miTokenLogout);				
		mToken.addSeparator();

		mToken.add(miTokenPinChange);
		mToken.add(miTokenPinUnlock);
		mToken.add(miTokenPukChange);
		
		add(mToken);
		
		//
		// Certificate
		//		
		
		mCertificate = new JMenu(Application.tr("certificate"));
		miCertificateExport      = createMenuItem("export.to.file", "certificate/export");
		miCertificateImport      = createMenuItem("import.certificate.to.card", "certificate/import");
		miCertificateSetAsDefault  = createMenuItem("set.as.default", "certificate/setasdefault");

		mCertificate.add(miCertificateExport);
		mCertificate.add(miCertificateImport);
		mCertificate.add(miCertificateSetAsDefault);
		
		add(mCertificate);
		
		//
		// Help		
		//
		
		mHelp    = new JMenu     (Application.tr("help"));
		miHelpAbout = createMenuItem ("about", "help/about");

		mHelp.add(miHelpAbout);
		
		add(mHelp);
	}
	

	protected JMenuItem createMenuItem(String text, String command) {
		JMenuItem menuItem = new JMenuItem(Application.tr(text));
		menuItem.setActionCommand(command);
		menuItem.addActionListener(listener);		
		return menuItem;
	}
	

    /**
     * Settings, exit and about are left out, so they stay enabled in every state.
     */
    public void setAllDisabled() {
    	miTokenLogin		 .setEnabled(false);
    	miTokenLogout		 .setEnabled(false);
    	miTokenPinChange	 .setEnabled(false);
    	miTokenPinUnlock	 .setEnabled(false);

    	miTokenPukChange	 .setEnabled(false);
    	
    	miCertificateImport      .setEnabled(false);     
    	
    	miCertificateExport      .setEnabled(false); 
   		miCertificateSetAsDefault  .setEnabled(false); 
    }
    
    
    /**
     * The && short-circuits, so getToken is only called when a token is present. Example: a
     * recognized card whose token is not logged in, with admin mode off, enables login and PIN
     * change only.
     */
    public void refresh(MCardReader cardReader) {
    	setAllDisabled();
    	
    	miTokenLogin	   .setEnabled(   cardReader.isTokenPresent() && !cardReader.getToken().isLoggedIn());
    	miTokenLogout	   .setEnabled(   cardReader.isTokenPresent() &&  cardReader.getToken().isLoggedIn());   	
    	miTokenPinUnlock   .setEnabled(   cardReader.isRecognizedCardPresent() && MRegistry.getInstance().getAdminMode());
       	miTokenPinChange   .setEnabled(   cardReader.isRecognizedCardPresent()); 
    	miTokenPukChange   .setEnabled(   cardReader.isRecognizedCardPresent() && MRegistry.getInstance().getAdminMode());     	
    	miCertificateImport.setEnabled(   cardReader.isTokenPresent() &&  cardReader.getToken().isLoggedIn());
    }


    //
    // Certificates
    //
    
    public void refresh(MTokenCertificate certificateObject) {
    	// Export needs the certificate to be fetched; set-as-default needs a logged-in token and a
    	// certificate that is not already the default.
    	setAllDisabled();
    	
    	miCertificateExport        .setEnabled(certificateObject.isFetched());
    	miCertificateSetAsDefault  .setEnabled(certificateObject.getToken().isLoggedIn() && !certificateObject.isDefault());    	
    }
    
    
    //
    // Public key
    //
    
    public void refresh(MTokenPublicKey publicKeyObject) {
    	// A selected public key leaves every card and certificate item disabled.
    	setAllDisabled();
    }
    
    
    //
    // Private keys
    //
    
    public void refresh(MTokenPrivateKey selectedObject) {
    	setAllDisabled();
    }    
    
    /**
     * Secret keys, like private keys, enable no item here.
     */
    public void refresh(MTokenSecretKey selectedObject) {
    	setAllDisabled();
    }
}
