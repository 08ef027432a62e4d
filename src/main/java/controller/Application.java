/*
 * Runs the desktop smart-card manager. bootstrap() loads settings into MRegistry, sets up logging,
 * the Swing frame and the smartcardio properties, then loads the PKCS#11 library on a separate
 * thread. run() shows the frame and fills MTree from the card terminals. Events reach
 * actionPerformed, which reflectively calls the matching action_* method; most actions read the
 * stored tree selection, show a dialog, call the card reader or token, reload the tree and report
 * through the status bar. Exceptions thrown by actions come back through actionPerformed, and the
 * two exceptionCaught overloads turn them into dialogs and PIN/PUK counter messages.
 */
package controller;

import com.sun.jna.Platform;

import error.PUKLockedException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.CardTerminal;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import model.MCardReader;
import model.MLanguage;
import model.MRegistry;
import model.MSettings;
import model.MSystem;
import model.MTree;
import model.token.MTokenCertificate;
import model.token.MTokenData;
import model.token.MTokenObject;
import model.token.MTokenPrivateKey;
import model.token.MTokenPublicKey;
import model.token.MTokenSecretKey;

import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;

import view.component.VDialog;
import view.dialog.VAbout;
import view.dialog.VLoginDialog;
import view.dialog.VObjectDeleteDialog;
import view.dialog.VPfxImport;
import view.dialog.VPinChangeDialog;
import view.dialog.VPinUnlockDialog;
import view.dialog.VPukChangeDialog;
import view.dialog.VSettings;
import view.dialog.VUnknownExceptionDialog;
import view.skeleton.ApplicationFrame;

@SuppressWarnings("unchecked")
public class Application implements ActionListener, CardTerminalSubscriber {

	/**
	 * Bundle read by tr(text). It is set only in initView, so a tr(text) call before then throws
	 * NullPointerException instead of falling back to the key.
	 */
	public static ResourceBundle labels;
	public ApplicationFrame frame;
	/**
	 * Path last reported by the tree. It is null until the first selection event, and while it is
	 * null the selection helpers return null or false, or do nothing.
	 */
	protected TreePath selection;
	/**
	 * Shared logger, null until initLogger runs. initView and later steps log through it, which is
	 * one reason bootstrap calls initLogger before them.
	 */
	public static Logger logger;
	
	/**
	 * Thread that runs initPkcs11. bootstrap returns without waiting for it, so code that needs
	 * the wrapper cannot assume the library is loaded yet.
	 */
	public static Thread initPkcs11Thread;

	/**
	 * Order matters here. initUserConfig fills the registry that initLogger reads for the level
	 * and file path. initView needs the logger and builds the labels that initSystem's error text
	 * uses. The PKCS#11 load runs on its own thread so frame setup does not wait for it.
	 */
	public void bootstrap() {
		MRegistry.init();
		initUserConfig();
		initLogger();
		initView();
		initSystem();
		
		initPkcs11Thread = new Thread(this::initPkcs11);
		initPkcs11Thread.start();
		
		// Registry contents are logged only after the settings and the log handler exist.
		MRegistry.getInstance().log();
		
	}
	
	protected void initLogger() {
		
		// getLogger returns the same instance for the same name, so repeated calls reuse one
		// logger.
		Application.logger = Logger.getLogger("akia.logger");
		
		Level level = CLogLevelMapper.get(MRegistry.getInstance().getLogLevel());
		Application.logger.setLevel(level);

		// With the level OFF, no file handler is created and no log file is opened; logger calls
		// elsewhere still work and their records are discarded.
		if (level == Level.OFF)
			return;

		try {
			
			FileHandler handler = new FileHandler(MRegistry.getInstance().getLogFilePath(), true);
			handler.setFormatter(new CLogFormatter());
			
			// Parent handlers are switched off only once the file handler exists, so records go to
			// the file and not also to the root console handler.
			Application.logger.setUseParentHandlers(false);
			Application.logger.addHandler(handler);
			Application.logger.info("------------ Akia Started -----------");
			
		} catch (Exception e) {
			// If the FileHandler constructor fails, parent handlers are still enabled, so this
			// severe message goes to the root logger's handlers instead of a file.
			if ( 	(e instanceof SecurityException) ||
					(e instanceof IOException)
				)
			Application.logger.severe(e.getMessage());
		}
		
	}
	
	protected void initView() {

		try {	    
		    // Only the Windows look and feel is requested; where it is unavailable, the exception
		    // leaves the default look and feel in place.
		    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			Application.logger.warning("look and feel could not be set");
		}    
		
		String language = MRegistry.getInstance().getLanguage().getCode();
		// The registry language code picks the locale of the "labels" bundle; ResourceBundle falls
		// back to the base bundle for codes with no matching file.
		Application.labels = ResourceBundle.getBundle("labels", new Locale(language));
		this.frame = new ApplicationFrame(this);
		// No tree node counts as selected until the tree reports one.
		this.selection = null;
		
	}

	protected void initSystem() {
		
		// check whether java version is supported
		if (CUtil.isJREVersionCompatible() == false) {
			// An unsupported JRE is reported to the user, but start-up continues.
			Application.logger.severe("jre version not supported");
			String msg = Application.tr("m.this.version.of.jre.not.supported");
			msg = msg + ".\n" + Application.tr("m.minimum.version.required") + " : 6.10";
			this.showErrorMessage(msg);
		}
		
		// disable automatic GET RESPONSE handling for T=0 and T=1
		System.setProperty("sun.security.smartcardio.t0GetResponse", "false");
		System.setProperty("sun.security.smartcardio.t1GetResponse", "false");
		
		// point smartcardio to the platform's PC/SC library
		if (Platform.isLinux())
			System.setProperty("sun.security.smartcardio.library", "libpcsclite.so.1.0.0");
		if (Platform.isMac())
			System.setProperty("sun.security.smartcardio.library", "/System/Library/Frameworks/PCSC.framework/Versions/Current/PCSC");
		
		// On other systems, including Windows, no library property is set, so the provider keeps
		// its default PC/SC library.
		Application.logger.config("OS type = " + Platform.getOSType());		
		
	}

	protected void initPkcs11() {
		
		try {
			// Loads the library at the registry path and uses its C_GetFunctionList entry. With
			// null init arguments and omitInitialize false, the wrapper calls C_Initialize itself.
			PKCS11 pkcs11wrapper = PKCS11.getInstance(
				MRegistry.getInstance().getPkcs11LibraryPath(),
				"C_GetFunctionList",
				null,
				false
			);
			// Published in the registry under "pkcs11.wrapper".
			MRegistry.getInstance().set("pkcs11.wrapper", pkcs11wrapper);
		} catch (Exception e) {
			// Exceptions of other types are caught without logging; the wrapper check below runs
			// in every case.
			if ( (e instanceof IOException) || (e instanceof PKCS11Exception) )
				Application.logger.severe(e.getMessage());		
		}	
		// final verification
		if (null == CPkcs11.getWrapper())
			this.showErrorMessage(tr("m.pkcs11.library.not.found"));
		
	}

	/**
	 * A missing or unreadable settings file is ignored, so the values from the MSettings
	 * constructor are used. saveToRegistry runs in every case, which initLogger and initView
	 * depend on.
	 */
	protected void initUserConfig() {

		// load settings from file
		MSettings userConfig = new MSettings();
		try {
			userConfig.loadFromFile();	
		} catch (IOException ioe) {}
		
		// publish settings to the registry
		userConfig.saveToRegistry();

	}

	/**
	 * Looks the key up in the UI bundle and passes the result through CUtil.toUpperCaseFirst. A
	 * missing key returns the key itself the same way: with no "error" entry, tr("error") gives
	 * toUpperCaseFirst("error"). Only MissingResourceException is caught.
	 */
	public static String tr(final String text) {

		try {

			String ret = Application.labels.getString(text);
			return CUtil.toUpperCaseFirst(ret);

		} catch (final MissingResourceException e) {

			return CUtil.toUpperCaseFirst(text);

		}

	}

	/**
	 * Loads the "model.resource.labels" bundle for the given code on every call, independent of
	 * the UI language. An unsupported code returns fixed English text instead of the key.
	 */
	public static String tr(final String text, final String code) {

		// only supported languages
		if (!MLanguage.isSupported(code)) {
			return "Unsupported language";
		}

		try {

			ResourceBundle labels = ResourceBundle.getBundle("model.resource.labels", new Locale(code));

			return CUtil.toUpperCaseFirst(labels.getString(text));

		} catch (final MissingResourceException e) {
			return CUtil.toUpperCaseFirst(text);
		}
	}

	public void setBusy(boolean busy) {
		this.frame.setBusy(busy);
	}

	public void run() {
		
		// The hook runs on a normal JVM exit, including the System.exit in action_general_exit,
		// and shuts MTree down.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				shutdown();
			}
		});
		
		this.frame.setVisible(true);
		// The tree is filled only after the frame is visible.
		this.initMTree();
		
	}
	
	protected void shutdown() {
		MTree.getInstance().shutdown();
	}

	/**
	 * Maps PKCS#11 return codes to dialogs. 163 is CKR_PIN_EXPIRED, 164 is CKR_PIN_LOCKED and 432
	 * (0x1B0) is reused here by the action methods for a failed PUK operation.
	 */
	protected void exceptionCaught (PKCS11Exception e) {

		// Clears the permanent status text and busy state left by the failing action before any
		// dialog appears.
		this.unsetStatusMessage();
		this.frame.setBusy(false);	

		String status;
		// With a token object selected, its card reader is the parent node; with no selection the
		// CKR_PIN_INCORRECT and 432 branches fail on null.
		Object selectedObject = this.getSelectedObject();
		MCardReader cardReader = (MCardReader)(selectedObject instanceof MTokenObject ? this.getParentObject() : selectedObject);
		long errorCode = e.getErrorCode();

		if (errorCode == 164L) {

			this.showErrorMessage(Application.tr("m.pin.is.locked"));
			this.setPinUsageCountMessage(Application.tr("M_PINLocked"));

		} else if (errorCode == PKCS11Exception.CKR_PIN_INCORRECT) {

			this.showErrorMessage(Application.tr("m.incorrect.pin"));
			this.setPinUsageCountMessage(cardReader.getRemainedPinCount());

		} else if (errorCode == 432L) {

			// Trace for a failed unlock: action_pin_unlock throws 432 with a reader selected, so
			// cardReader is that reader. Its remaining PUK count goes to the status bar, or a
			// locked PUK goes to the general overload.
			try {
				status = cardReader.getRemainedPukCountStr();
			} catch (PUKLockedException ex) {
				this.exceptionCaught(ex);
				return;
			}
			this.setPinUsageCountMessage(status);
			this.showErrorMessage(Application.tr("m.incorrect.puk"));

		} else if (errorCode == 163L) {

			this.showErrorMessage(Application.tr("m.pin.is.not.locked"));

		} else {
			
			// The cast picks the Exception overload, so an unmapped code shows the generic dialog
			// instead of recursing into this method.
			this.exceptionCaught((Exception)e);
			Application.logger.severe(e.getMessage());
			
		}

	}

	/**
	 * Handles every exception that is not a mapped PKCS#11 code. A locked PUK sets the counter to
	 * 0. A message exactly equal to "6300 UNKNOWN_ERROR" gets a fixed error dialog. Anything else
	 * opens VUnknownExceptionDialog.
	 */
	protected void exceptionCaught(Exception e) {
		
		this.unsetStatusMessage();
		this.frame.setBusy(false);
		
		if (e instanceof PUKLockedException) {
			this.setPinUsageCountMessage(Application.tr("m.puk.right") + " : " + 0);
			this.showErrorMessage(Application.tr("m.puk.locked"));
		}
		else if ("6300 UNKNOWN_ERROR".equals(e.getMessage())) {
			JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), 
					"HATALI PUK", 
					Application.tr("error"), 
					JOptionPane.ERROR_MESSAGE);
		}
		else {
			VUnknownExceptionDialog dialog = new VUnknownExceptionDialog(this.frame, e);
			dialog.setVisible(true);
		}
		
	}

	/**
	 * CUtil.actionEventToMethodName turns the event into a method name. getDeclaredMethod then
	 * looks that name up on the runtime class with exactly one ActionEvent parameter, so each
	 * action_* method must keep that signature. getDeclaredMethod ignores inherited methods, and a
	 * name with no match ends in NoSuchMethodException and the generic error dialog.
	 */
	@Override // ActionListener
	public void actionPerformed (ActionEvent ae) {
        
		try {
			
			Class[] param = { ActionEvent.class };
			Method method = this.getClass().getDeclaredMethod(CUtil.actionEventToMethodName(ae), param);
			method.invoke(this, new Object [] { ae });

		} catch (InvocationTargetException e) {
			// Only the exact class PKCS11Exception goes to the code mapper; subclasses and all
			// other causes use the general overload.
			if (e.getCause().getClass().equals(PKCS11Exception.class)) {
				this.exceptionCaught((PKCS11Exception)e.getCause());
			} else {
				this.exceptionCaught((Exception)e.getCause());
			}
		} catch (Exception e) {
			// Reflection failures of these four kinds are shown through the general handler.
			if ( 	(e instanceof IllegalAccessException) ||
					(e instanceof IllegalArgumentException) ||
					(e instanceof NoSuchMethodException) ||
					(e instanceof SecurityException)
				)
				this.exceptionCaught(e);
		}
		
		// Busy state is cleared after every handled dispatch, including actions that returned
		// early or threw.
		this.frame.setBusy(false);
		
	}

	protected void initMTree() {

		// The tree starts from an empty terminal list; later lists arrive through
		// updateCardTerminals.
		List<CardTerminal> prevCardTerminals = new ArrayList<CardTerminal>();
		this.refreshMTree(prevCardTerminals);
		
	}

	/**
	 * Synchronized, so concurrent terminal updates refresh the tree one at a time.
	 */
	@Override // CardTerminalSubscriber
	public synchronized void updateCardTerminals(List<CardTerminal> cardTerminals) {
		this.refreshMTree(cardTerminals);
	}

	protected void refreshMTree(List<CardTerminal> cardTerminals) {
		MTree.getInstance().refresh(this, cardTerminals);
	}

	/**
	 * Stores the path before refreshing, so the action methods act on the same selection the
	 * panels show.
	 */
	public void trigger_tree_selection_changed (TreePath pSelection) {	
		this.selection = pSelection; 
		this.refreshSelection();
	}
	
	/**
	 * Dispatches on the runtime type of the selected node's user object. A reader or token
	 * key/certificate refreshes the menu, toolbar and right panel. MSystem and unknown objects
	 * disable both bars. MTokenData updates only the right panel and leaves the bars as they were.
	 */
	protected void refreshSelection() {

		if (null == this.selection) {
			return;
		}

		// get selected user object
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)this.selection.getLastPathComponent();
		Object selectedObject = selectedNode.getUserObject();

		// update menu bar, tool bar and right panel
		if (selectedObject instanceof MCardReader) {
			this.frame.menuBar.refresh((MCardReader)selectedObject);
			this.frame.contentPanel.mainContentPanel.toolBar.refresh((MCardReader)selectedObject);
			this.frame.contentPanel.mainContentPanel.rightPanel.show((MCardReader)selectedObject);
		}
		else if (selectedObject instanceof MTokenCertificate) {
			this.frame.menuBar.refresh((MTokenCertificate)selectedObject);
			this.frame.contentPanel.mainContentPanel.toolBar.refresh((MTokenCertificate)selectedObject);
			this.frame.contentPanel.mainContentPanel.rightPanel.show((MTokenCertificate)selectedObject);
		}
		else if (selectedObject instanceof MTokenPrivateKey) {
			this.frame.menuBar.refresh((MTokenPrivateKey)selectedObject);
			this.frame.contentPanel.mainContentPanel.toolBar.refresh((MTokenPrivateKey)selectedObject);
			this.frame.contentPanel.mainContentPanel.rightPanel.show((MTokenPrivateKey)selectedObject);
		}
		else if (selectedObject instanceof MTokenPublicKey) {
			this.frame.menuBar.refresh((MTokenPublicKey)selectedObject);
			this.frame.contentPanel.mainContentPanel.toolBar.refresh((MTokenPublicKey)selectedObject);
			this.frame.contentPanel.mainContentPanel.rightPanel.show((MTokenPublicKey)selectedObject);
		}
		else if (selectedObject instanceof MTokenSecretKey) {
			this.frame.menuBar.refresh((MTokenSecretKey)selectedObject);
			this.frame.contentPanel.mainContentPanel.toolBar.refresh((MTokenSecretKey)selectedObject);
			this.frame.contentPanel.mainContentPanel.rightPanel.show((MTokenSecretKey)selectedObject);
		}
		else if (selectedObject instanceof MSystem) {
			this.frame.menuBar.setAllDisabled();
			this.frame.contentPanel.mainContentPanel.toolBar.setAllDisabled();
			this.frame.contentPanel.mainContentPanel.rightPanel.show((MSystem)selectedObject);
		}
		else if (selectedObject instanceof MTokenData) {
			this.frame.contentPanel.mainContentPanel.rightPanel.show((MTokenData)selectedObject);
		}
		else {
			this.frame.menuBar.setAllDisabled();
			this.frame.contentPanel.mainContentPanel.toolBar.setAllDisabled();
		}

	}

	public Object getSelectedObject () {	

		// unavailable selection returns null
		if (null == this.selection) {
			return null;
		}
		
		return ((DefaultMutableTreeNode)this.selection.getLastPathComponent()).getUserObject();		
	}
	
	/**
	 * Expects a selection at least two nodes deep: for the root, getParentPath returns null and
	 * this throws NullPointerException. The actions cast this result to MCardReader for token
	 * objects.
	 */
	public Object getParentObject () {	

		// unavailable selection returns null
		if (null == this.selection) {
			return null;
		}
		
		return ((DefaultMutableTreeNode)this.selection.getParentPath().getLastPathComponent()).getUserObject();
	}

	/**
	 * Matches the exact class by simple name only. A subclass does not match, while a same-named
	 * class from another package would. A selected MTokenCertificate passes for
	 * MTokenCertificate.class but not for MTokenObject.class.
	 */
	protected boolean verifySelectedObjectIsOfType (Class type) {

		Object selectedObject = this.getSelectedObject();
		if (null == selectedObject) {
			return false;
		}
		return selectedObject.getClass().getSimpleName().equals(type.getSimpleName());
		
	}
	
	/**
	 * Checks only the direct superclass, so a class passes only if it extends the given type
	 * directly; an instance of the type itself does not pass.
	 */
	protected boolean verifySelectedObjectIsOfSubType (Class type) {

		Object selectedObject = this.getSelectedObject();
		if (null == selectedObject) {
			return false;
		}
		return selectedObject.getClass().getSuperclass().getSimpleName().equals(type.getSimpleName());

	}

	/**
	 * Called after tree reloads to select and expand the stored path again on the tree widget.
	 */
	protected void expandCurrentSelection () {
		if (null == this.selection) {
			return;
		}
		this.frame.contentPanel.mainContentPanel.leftPanel.tree.addSelectionPath(this.selection);
		this.frame.contentPanel.mainContentPanel.leftPanel.tree.expandPath(this.selection);
	}

	protected void expandParentSelection () {
		if (null == this.selection) {
			return;
		}
		this.frame.contentPanel.mainContentPanel.leftPanel.tree.addSelectionPath(this.selection.getParentPath());
		this.frame.contentPanel.mainContentPanel.leftPanel.tree.expandPath(this.selection.getParentPath());
	}

	/**
	 * Logs in only when a token is present and not yet logged in. A failure in tokenLogin
	 * propagates out of this method, and exceptionCaught then clears the permanent status and busy
	 * state it left set.
	 */
	public void action_card_login (ActionEvent ae) throws PKCS11Exception {
				
		// expected object
		if (false == this.verifySelectedObjectIsOfType(MCardReader.class)) {
			return;			
		}
		
		// check parameters
		MCardReader cardReader = (MCardReader)this.getSelectedObject();

		if ( (cardReader.isTokenPresent()) && (!cardReader.getToken().isLoggedIn()) ) {
		
			VLoginDialog loginDialog = new VLoginDialog(this.frame);
			// Anything but RESULT_OK is treated as cancel.
			if (loginDialog.getResult() != VDialog.RESULT_OK) {
				return;
			}
			
			this.setStatusMessage(Application.tr("m.logging.into.card"), true);
			this.setBusy(true);
			cardReader.tokenLogin(loginDialog.getPin());
			this.setPinUsageCountMessage(cardReader.getRemainedPinCount());
			
			
			// Reloads this reader's objects in the tree, then selects and expands the reader node
			// again.
			MTree.getInstance().reloadTokenObjects(cardReader.getName());
			this.expandCurrentSelection();
	
			this.setBusy(false);
			this.setStatusMessage(Application.tr("m.login.successfull"));
			Application.logger.info("user logged in");
		
		} else {
			Application.logger.warning("user already logged in");
		}		

	}
	
	/**
	 * No presence or login check is made; tokenLogout is called on whichever reader is selected.
	 */
	public void action_card_logout (ActionEvent ae) throws PKCS11Exception {

		// expected object
		if (false == this.verifySelectedObjectIsOfType(MCardReader.class)) {
			return;			
		}

		// check parameters
		MCardReader cardReader = (MCardReader)this.getSelectedObject();
		cardReader.tokenLogout();

		MTree.getInstance().reloadTokenObjects(cardReader.getName());
		this.expandCurrentSelection();

		this.setStatusMessage(Application.tr("m.logout.successfull"));
		Application.logger.info("user logged out");
		this.setPinUsageCountMessage(cardReader.getRemainedPinCount());
		
	}

	/**
	 * Card errors are either converted to PKCS#11 codes and rethrown, so exceptionCaught shows the
	 * matching PIN dialog, or passed straight to the general handler.
	 */
	public void action_pin_change(ActionEvent ae) throws UnsupportedVersionException, PKCS11Exception {
		
		// expected object
		if (false == this.verifySelectedObjectIsOfType(MCardReader.class)) {
			return;			
		}

		// check parameters
		MCardReader cardReader = (MCardReader)this.getSelectedObject();
		if (!cardReader.isRecognizedCardPresent()) {
			return;
		}

		VPinChangeDialog pinChangeDialog = new VPinChangeDialog(this.frame);
		if (pinChangeDialog.getResult() != VDialog.RESULT_OK) {
			return;
		}
		
		try {

			cardReader.tokenChangePin(pinChangeDialog.getOldPin(), pinChangeDialog.getNewPin());
			this.setStatusMessage(Application.tr("m.pin.changed"));
			this.setPinUsageCountMessage(cardReader.getRemainedPinCount());
			Application.logger.info("pin changed");

		} catch (AkisCardException ache) {
			
			this.exceptionCaught(ache);
			
		} catch (AkisSWException swe) {	
			
			// status word 6983: pin is locked
			if (swe.getErrorCode() == 0x00006983L)
				throw new PKCS11Exception(164L, null);
			
			// Status and counter are set before the rethrow; exceptionCaught then clears only the
			// permanent status and shows the incorrect-PIN dialog.
			this.setStatusMessage(Application.tr("m.incorrect.pin"));
			this.setPinUsageCountMessage(cardReader.getRemainedPinCount());
			Application.logger.info("incorrect pin");
			
			// All other card status errors are treated as a wrong PIN.
			throw new PKCS11Exception(PKCS11Exception.CKR_PIN_INCORRECT, null);
			
		} catch (AkisCIFException ce) {
			
			this.exceptionCaught(ce);
			
		}
	}

	/**
	 * Any exception in the try block, including from the status updates, becomes code 432.
	 * exceptionCaught answers that with the remaining PUK count or, if the PUK is locked, the
	 * locked message.
	 */
	public void action_pin_unlock (ActionEvent ae) throws PKCS11Exception {
		
		// expected object
		if (false == this.verifySelectedObjectIsOfType(MCardReader.class)) {
			return;			
		}

		// check parameters
		MCardReader cardReader = (MCardReader)this.getSelectedObject();
		if (!cardReader.isRecognizedCardPresent()) {
			return;
		}

		VPinUnlockDialog dialog = new VPinUnlockDialog(this.frame);
		if (dialog.getResult() != VDialog.RESULT_OK)
			return;

		try {
			cardReader.tokenUnlockPin(dialog.getPuk(), dialog.getNewPin());
			this.setStatusMessage(Application.tr("m.pin.unlocked"));
			this.setPinUsageCountMessage(cardReader.getRemainedPinCount());
			Application.logger.info("pin unlocked");
		} catch (Exception e) {			
			throw new PKCS11Exception(432L, null);
		}

	}

	/**
	 * All three card exception types become code 432. The success message is reached only when
	 * tokenChangePuk returns normally; other exceptions propagate unchanged.
	 */
	public void action_puk_change (ActionEvent ae) throws PKCS11Exception, PUKLockedException {

		// expected object
		if (false == this.verifySelectedObjectIsOfType(MCardReader.class)) {
			return;			
		}

		// check parameters
		MCardReader cardReader = (MCardReader)this.getSelectedObject();
		if (!cardReader.isRecognizedCardPresent()) {
			return;
		}

		VPukChangeDialog pukChangeDialog = new VPukChangeDialog(this.frame);
		if (pukChangeDialog.getResult() != VDialog.RESULT_OK) {
			return;
		}
		
		try {

			cardReader.tokenChangePuk(pukChangeDialog.getOldPuk(), pukChangeDialog.getNewPuk());
				
		} catch (AkisSWException swe) {
			
			throw new PKCS11Exception(432L, null);

		} catch (AkisCardException ache) {
	
			throw new PKCS11Exception(432L, null);
			
		} catch (AkisCIFException ce) {

			throw new PKCS11Exception(432L, null);
			
		}

		this.setStatusMessage(Application.tr("m.puk.changed"));
		Application.logger.info("puk changed");

	}

	/**
	 * The reader is the parent tree node of the selected certificate. A false result from
	 * PKCS15_setDefaultCertificateLabel leaves the tree and status unchanged. Only AkisException
	 * is reported here; others propagate, and actionPerformed clears the busy state.
	 */
	public void action_certificate_setasdefault (ActionEvent ae) throws PKCS11Exception {

		// expected object
		if (false == this.verifySelectedObjectIsOfType(MTokenCertificate.class)) {
			return;			
		}

		this.frame.setBusy(true);
		
		// check parameters
		MTokenCertificate tokenCertificate = (MTokenCertificate)this.getSelectedObject();
		DefaultMutableTreeNode cardReaderNode = (DefaultMutableTreeNode)this.selection.getParentPath().getLastPathComponent();
		MCardReader cardReader = (MCardReader)cardReaderNode.getUserObject();

		try {
			
			if (cardReader.PKCS15_setDefaultCertificateLabel(tokenCertificate.getLabel())) {			
				// Reloads the whole tree, not just this reader's objects.
				MTree.getInstance().reload();
				this.expandCurrentSelection();
				this.setStatusMessage(Application.tr("m.certificate.was.set.as.default"));	
				Application.logger.info("certificate was set as default");
			}
			
		} catch (AkisException ame) {
			this.setStatusMessage(Application.tr("m.certificate.was.not.set.as.default"));
			Application.logger.severe("certificate was set as default : " + ame.getMessage());
			this.showErrorMessage(Application.tr("m.certificate.was.not.set.as.default") + ame.getMessage());
		}
		
		this.frame.setBusy(false);
		
	}

	/**
	 * Suggests the certificate's toString plus ".cer" as the file name; cancelling the chooser
	 * does nothing.
	 */
	public void action_certificate_export (ActionEvent evt) {

		// expected object
		if (false == this.verifySelectedObjectIsOfType(MTokenCertificate.class)) {
			return;			
		}

		// check parameters
		MTokenCertificate tokenCertificate = (MTokenCertificate)this.getSelectedObject();
		
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(Application.tr("export.certificate.to.file"));
		chooser.setSelectedFile(new File(tokenCertificate.toString() + ".cer"));
		int choice = chooser.showSaveDialog(this.frame);
		if (choice != JFileChooser.APPROVE_OPTION) {
			return;
		}
		
		try {

			// try-with-resources closes the stream even if the write fails. Any failure is logged
			// and shown here, so actionPerformed sees a normal return.
			try (FileOutputStream out = new FileOutputStream(chooser.getSelectedFile())) {
				out.write(tokenCertificate.get().getEncoded());
			}
	
			this.setStatusMessage(Application.tr("m.certificate.was.exported.to.file") + " - " + chooser.getSelectedFile().toString());
			Application.logger.info("certificate exported to file");
			
		} catch (Exception e) {
			Application.logger.severe(e.getMessage());
			this.exceptionCaught(e);
		}
		
	}

	public void action_certificate_import (ActionEvent evt) {

		// expected object
		if (false == this.verifySelectedObjectIsOfType(MCardReader.class)) {
			return;			
		}

		// check parameters
		MCardReader cardReader = (MCardReader)this.getSelectedObject();
		
		if (!cardReader.isRecognizedCardPresent()) {
			return;
		}
		
		// Password, label and file path come from the import dialog and are passed to
		// tokenImportCertificate.
		VPfxImport importDialog = new VPfxImport(this.frame);
		
		if (importDialog.getResult() != VDialog.RESULT_OK) {
			return;
		}
		
		String password = importDialog.getPassword();
		String label = importDialog.getLabel();
		String path = importDialog.getPath();
		
		this.setStatusMessage(Application.tr("m.importing.certificate"));
		
		try {			
			// Import failures are logged and shown, and the token objects are reloaded below
			// either way so the tree matches the card.
			cardReader.tokenImportCertificate(label, path, password);
			this.setStatusMessage(Application.tr("m.certificate.imported.successfully"));
			
		} catch (Exception e) {
			Application.logger.finer(e.toString());
			this.exceptionCaught(e);
		}
		
		// Reloads the token's object list and KDS certificate from the reader before the tree is
		// rebuilt; a PKCS#11 error here is only logged as a warning.
		try {
			cardReader.getToken().loadObjects();
			cardReader.getToken().loadKDSCertificate(
					cardReader.getKDSCertificateValue(),
					cardReader.getKDSCertificateInfo()
				);
		} catch (PKCS11Exception e) {
			Application.logger.warning(e.getMessage());
		}
		
		MTree.getInstance().reloadTokenObjects(cardReader.getName());
		this.expandCurrentSelection();
		
	}

	public void action_test(ActionEvent ae) {
	}
	
	/**
	 * Any object whose class directly extends MTokenObject can be deleted, using the token's
	 * current session handle and the object's handle. The parent node is taken as its reader.
	 */
	public void action_super_delete(ActionEvent ae) {
				
		// expected object
		if (false == this.verifySelectedObjectIsOfSubType(MTokenObject.class))
			return;
		
		MTokenObject tokenObject = (MTokenObject)this.getSelectedObject();
		
		VObjectDeleteDialog objectDeleteDialog = new VObjectDeleteDialog(this.frame);
		if (objectDeleteDialog.getResult() != VDialog.RESULT_OK)
			return;
		
		// A failed delete is only logged, and the reload below still runs, so the tree is rebuilt
		// from the card either way.
		try {
			tokenObject.deleteObject(tokenObject.getToken().getSessionHandle(), tokenObject.getHandle());
		} catch (PKCS11Exception e) {
			Application.logger.severe(e.getMessage());
		}

		MCardReader cardReader = (MCardReader)this.getParentObject();
		try {
			cardReader.getToken().loadObjects();
			cardReader.getToken().loadKDSCertificate(
					cardReader.getKDSCertificateValue(), 
					cardReader.getKDSCertificateInfo()
				);
		} catch (PKCS11Exception e) {
			Application.logger.severe(e.getMessage());
		}
		
		MTree.getInstance().reloadTokenObjects(cardReader.getName());
		this.expandCurrentSelection();
		
	}

	public void action_help_about (ActionEvent ae) {
		VAbout about = new VAbout(this.frame);
		about.setVisible(true);
	}

	public void action_general_settings(ActionEvent ae) throws IOException {

		// The dialog starts from the registry values, not the file.
		MSettings settings = new MSettings();

		settings.loadFromRegistry();		
		VSettings settingsDialog = new VSettings(settings, this.frame);

		if (settingsDialog.getResult() == VDialog.RESULT_OK) {
			
			// keep the current user mode level
			int umLevel = settings.getUmLevel();
			// The dialog's settings replace the loaded ones, so the level is copied across first.
			// An IOException from saveToFile propagates to actionPerformed before the registry is
			// updated.
			settings = settingsDialog.getSettings();
			
			settings.setUmLevel(umLevel);
			settings.saveToFile();
			settings.saveToRegistry();

			this.setStatusMessage(Application.tr("m.settings.saved"));
			
		}

	}

	public void action_general_exit(ActionEvent ae) {
		System.exit(0);
	}

	public void showInformationMessage (String message) {
		JOptionPane.showMessageDialog(
				this.frame, 
				message,
				Application.tr("information"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	public void showErrorMessage (String message) {
		JOptionPane.showMessageDialog(
				this.frame, 
				message,
				Application.tr("error"), 
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Transient form; unsetStatusMessage clears only the permanent message slot.
	 */
	public void setStatusMessage(String message) {
		this.setStatusMessage(message, false);
	}

	public void setStatusMessage(String message, boolean permanent) {
		if (permanent)
			this.frame.contentPanel.mainContentPanel.statusBar.setPermanentMessage(message);
		else
			this.frame.contentPanel.mainContentPanel.statusBar.setMessage(message);
	}

	public void setPinUsageCountMessage(String message) {
		this.frame.contentPanel.mainContentPanel.statusBar.setRemainedPinCount(message);
	}

	/**
	 * Sets the permanent message to an empty string and leaves transient messages untouched.
	 */
	public void unsetStatusMessage() {
		this.frame.contentPanel.mainContentPanel.statusBar.setPermanentMessage("");
	}

}
