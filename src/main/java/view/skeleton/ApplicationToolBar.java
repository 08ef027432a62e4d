/*
 * Builds a fixed toolbar of icon buttons that send the same action commands as the menu bar to one
 * shared listener, with translated tooltips. Buttons are appended in the order addButton is
 * called, so the constructor's call order is the left-to-right layout. Each refresh overload
 * disables everything first, then enables buttons from the selected card reader, certificate or
 * key and from the registry's admin mode; the toolbar also offers delete for certificates and
 * keys.
 */
package view.skeleton;

import controller.Application;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import model.MCardReader;
import model.MIcon;
import model.MRegistry;
import model.token.MTokenCertificate;
import model.token.MTokenPrivateKey;
import model.token.MTokenPublicKey;
import model.token.MTokenSecretKey;

public class ApplicationToolBar extends JToolBar {
	
	/**
	 * Set before any addButton call, since each new button registers it.
	 */
	private ActionListener listener;	

	private JButton btnCardLogin;
	private JButton btnCardLogout;
	private JButton btnPinUnlock;
    private JButton btnPinChange;	
    private JButton btnPukChange;

    private JButton btnCertificateMakeDefault;	    
    private JButton btnExport;
    private JButton btnImport;    

    private JButton btnDelete;

    
	public ApplicationToolBar(ActionListener al) {
		super();
		this.listener = al;
		
		// A non-floatable bar cannot be dragged out of the window; the empty border leaves 2
		// pixels on the top and left only.
		setFloatable(false);
		setBorder(new EmptyBorder(new Insets(2, 2, 0, 0)));		

        MIcon icons = MIcon.getInstance();
        
    	// Arguments are command, tooltip key and icon, an order different from the menu bar's
    	// createMenuItem.
    	btnCardLogin = addButton("card/login",  "login" , icons.LOGIN );	
        btnCardLogout = addButton("card/logout", "logout", icons.LOGOUT);
        	           
        // A 5 pixel wide gap with zero height separates the button groups.
        addSeparator(5);
    
        btnPinChange = addButton("pin/change", "change.pin", icons.PIN_CHANGE);
        btnPinUnlock = addButton("pin/unlock", "unlock.pin", icons.PIN_UNLOCK);        
        btnPukChange = addButton("puk/change", "change.puk", icons.PUK_CHANGE);

        addSeparator(5); 

        btnExport = addButton("certificate/export", "export.certificate.to.file", icons.CERTIFICATE_EXPORT);
        btnCertificateMakeDefault = addButton("certificate/setasdefault", "set.as.default.certificate",     icons.CERTIFICATE_SET_AS_DEFAULT);
        btnImport	   = addButton("certificate/import", "import.certificate.to.card",  icons.CERTIFICATE_IMPORT);

        addSeparator(5);  

        btnDelete      = addButton("super/delete",     "delete.object",       icons.OBJECT_DELETE);
        
        // Everything starts disabled until the first refresh.
        setAllDisabled();
	}


	protected void addSeparator(int width) {
		addSeparator(new Dimension(width, 0));
	}
	
	
	protected JButton addButton(String command, String toolTip, ImageIcon icon) {
		return addButton(command, toolTip, icon, 0);
	}
	
	/**
	 * A separator width of 0 or less adds no gap after the button; a positive value such as 5 adds
	 * a 5 pixel gap.
	 */
	protected JButton addButton(String command, String toolTip, ImageIcon icon, int separator) {
		JButton button = new JButton(icon);
		button.setToolTipText(Application.tr(toolTip));
		button.setActionCommand(command);
		button.addActionListener(listener);
		add(button);
		
		if (separator > 0) {
			addSeparator(separator);
		}
		
		return button;
	}
	
	
	/**
	 * Unlike addButton, this and the icon variant below build a wired button without adding it to
	 * the toolbar.
	 */
	protected JButton createButton(String text, String actionCommand) {
		JButton btn = new JButton(text);
		btn.setActionCommand(actionCommand);
		btn.addActionListener(listener);	
		return btn;
	}
	
	
	protected JButton createButton(ImageIcon icon, String actionCommand) {
		JButton btn = new JButton(icon);
		btn.setActionCommand(actionCommand);
		btn.addActionListener(listener);	
		return btn;
	}
	
	
	/**
	 * Covers all nine buttons, so no button keeps a state from an earlier selection.
	 */
	public void setAllDisabled() {
		btnCardLogin         . setEnabled(false);
		btnCardLogout        . setEnabled(false);			
		btnPinUnlock         . setEnabled(false);			
    	btnPinChange         . setEnabled(false);
    	btnPukChange         . setEnabled(false);

    	btnImport            . setEnabled(false);
    	
    	btnExport                  . setEnabled(false);  
    	btnCertificateMakeDefault  . setEnabled(false); 
    	     
    	btnDelete            . setEnabled(false);
    }
    
    
    /**
     * Export, set-as-default and delete stay disabled for a card reader selection; getToken is
     * only called once isTokenPresent is true because of short-circuit evaluation.
     */
    public void refresh(MCardReader cardReader) {
    	setAllDisabled();
    	
    	btnCardLogin	   . setEnabled(   cardReader.isTokenPresent() && !cardReader.getToken().isLoggedIn());
    	btnCardLogout	   . setEnabled(   cardReader.isTokenPresent() &&  cardReader.getToken().isLoggedIn());   	
    	
    	btnPinChange   . setEnabled   (   cardReader.isRecognizedCardPresent());    	
    	btnPinUnlock   . setEnabled   (   cardReader.isRecognizedCardPresent() && MRegistry.getInstance().getAdminMode()); 
    	btnPukChange   . setEnabled   (   cardReader.isRecognizedCardPresent() && MRegistry.getInstance().getAdminMode()); 
    
    	btnImport      . setEnabled   (   cardReader.isTokenPresent()          &&  cardReader.getToken().isLoggedIn());
    }


    //
    // Certificate
    //
    
    public void refresh(MTokenCertificate certificateObject) {
    	setAllDisabled();
    	
    	btnExport      . setEnabled(certificateObject.isFetched());
    	// Set-as-default also requires that the certificate is not a KDS certificate, a condition
    	// the menu bar item does not check.
    	btnCertificateMakeDefault. setEnabled(   certificateObject.getToken().isLoggedIn() && !certificateObject.isDefault() && !certificateObject.isKDSCertificate());    	
    	    	
    	// Delete, PUK change and PIN unlock all need a logged-in token and admin mode; for
    	// example, logged in with admin mode off enables at most export and set-as-default.
    	btnDelete      . setEnabled(certificateObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());    	
    	btnPukChange   . setEnabled(certificateObject.getToken().isLoggedIn() && MRegistry.getInstance().getAdminMode());
    	btnPinUnlock   . setEnabled(certificateObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());
    }
    
    
    //
    // Public key
    //
    
    public void refresh(MTokenPublicKey publicKeyObject) {
    	// Key selections share one rule: delete, PUK change and PIN unlock are enabled together
    	// only when the token is logged in and admin mode is on.
    	setAllDisabled();
    	btnDelete      . setEnabled(publicKeyObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());    	
    	btnPukChange   . setEnabled(publicKeyObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());
    	btnPinUnlock   . setEnabled(publicKeyObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());
    }
    
    
    //
    // Private keys
    //
    
    public void refresh(MTokenPrivateKey selectedObject) {
    	setAllDisabled();
    	btnDelete      . setEnabled(selectedObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());    	
    	btnPukChange   . setEnabled(selectedObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());
    	btnPinUnlock   . setEnabled(selectedObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());    	
    }
    
    /**
     * Same rule as private keys; the secret key object only needs getToken for it.
     */
    public void refresh(MTokenSecretKey selectedObject) {
    	setAllDisabled();
    	btnDelete      . setEnabled(selectedObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());    	
    	btnPukChange   . setEnabled(selectedObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());
    	btnPinUnlock   . setEnabled(selectedObject.getToken().isLoggedIn()  && MRegistry.getInstance().getAdminMode());    	
    }
    
	/**
	 * The path is resolved against the classpath root through the class loader, so it takes no
	 * leading slash.
	 */
	protected ImageIcon getIcon(String resource) {
    	return new ImageIcon(getClass().getClassLoader().getResource(resource));
    }
	
}
