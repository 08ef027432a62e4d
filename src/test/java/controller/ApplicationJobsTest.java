/*
 * Drives the whole desktop program end to end. startProgram resets the card process, seeds the ini
 * file in the home directory, boots Application and starts the terminal event handler; restoreIni
 * puts the user's ini back afterwards. One instance serves all tests (PER_CLASS) and they run by
 * @Order, so each relies on card state left by earlier ones: PIN and PUK values, try counters, the
 * imported certificate and the logged-in session. The helpers find nodes in MTree by user object,
 * select them on the event thread and fire commands through actionPerformed. They then read the
 * card's state file to confirm what reached the card.
 */
package controller;

import static org.junit.jupiter.api.Assertions.*;

import error.PUKLockedException;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import model.MCardReader;
import model.MRegistry;
import model.MSettings;
import model.MSystem;
import model.MTree;
import model.token.MTokenCertificate;
import model.token.MTokenData;
import model.token.MTokenObject;
import model.token.MTokenPrivateKey;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import view.tree.node.VCardReader;
import view.tree.node.VCertificateOld;
import view.tree.node.VSystem;
import view.tree.node.VTokenCertificate;

/**
 * Akia's jobs on the card and driver stand-ins, through Application's own action dispatch, each
 * modal dialog answered as a user would answer it.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationJobsTest {

    /**
     * Name of the reader the card process exposes. reader() finds it among the tree's MCardReader
     * nodes by this name.
     */
    static final String READER = "Virtual PCD 00 00";
    /**
     * Properties file where the card process keeps its state (serial, PIN, PUK, try counters,
     * files). card() reads it to confirm what an action changed on the card.
     */
    static final Path CARD_STATE = Path.of("/var/lib/akis-card/card.properties");
    /**
     * The program's settings file in the user's home. The tests overwrite it and restore it
     * afterwards.
     */
    static final Path INI = Path.of(System.getenv("HOME"), "akia.ini");

    Application app;
    /**
     * The user's own ini bytes, or null when none existed, so restoreIni can either put them back
     * or delete the test's copy.
     */
    byte[] savedIni;

    @BeforeAll
    void startProgram() throws Exception {
        // A non-zero exit of the reset script stops the run here. Later tests assume the reset
        // card: PIN 123456, PUK 12345678 and counters at 3.
        assertEquals(0, new ProcessBuilder("stubs/akis-card/start", "--reset").inheritIO().start().waitFor());
        savedIni = Files.exists(INI) ? Files.readAllBytes(INI) : null;
        // Seed settings. The settings test later checks that um=100 survives a save while language
        // and log.level are replaced.
        Files.writeString(INI, "um=100\nlog.level=0\nlanguage=en\n");
        // as Main joins the program
        app = new Application();
        app.bootstrap();
        app.run();
        // Joining initPkcs11Thread ensures PKCS#11 initialisation has finished before any terminal
        // event can reach app.
        Application.initPkcs11Thread.join();
        // The handler passes PC/SC reader and card events to app, the only listener given.
        // treeFollowsTheCardOutAndIn depends on it to see the card leave and return.
        new TerminalEventHandler(new PCSCTerminalEventNotifier(List.of(app)), new JNACardTerminalService(), PCSCCheckerFactory.getInstance()).start();
        Thread.sleep(3000); // the handler's first notifications refresh the reader
        // The card counts as ready only once the reader node exists and reports a token, which may
        // take up to waitFor's 30 seconds.
        waitFor(() -> reader() != null && reader().isTokenPresent());
    }

    @AfterAll
    void restoreIni() throws Exception {
        if (savedIni != null) {
            Files.write(INI, savedIni);
        } else {
            Files.deleteIfExists(INI);
        }
    }

    // ---- helpers ----

    void act(String command) {
        // Fires a command the way a menu item or toolbar button would, through Application's
        // actionPerformed, with the test as the event source.
        app.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }

    DefaultMutableTreeNode node(Predicate<Object> which) {
        // The search is breadth-first over the whole tree, so the first match is the shallowest
        // node. It returns null when nothing matches.
        for (Object n : Collections.list(((DefaultMutableTreeNode) MTree.getInstance().getRoot()).breadthFirstEnumeration())) {
            if (which.test(((DefaultMutableTreeNode) n).getUserObject())) {
                return (DefaultMutableTreeNode) n;
            }
        }
        return null;
    }

    MCardReader reader() {
        // Matches by name instead of caching the object, so it returns whatever reader node the
        // tree holds now, or null before the reader appears.
        DefaultMutableTreeNode n = node(o -> o instanceof MCardReader && ((MCardReader) o).getName().equals(READER));
        return n == null ? null : (MCardReader) n.getUserObject();
    }

    void select(Predicate<Object> which) throws Exception {
        DefaultMutableTreeNode n = node(which);
        assertNotNull(n);
        // The selection is set on the event dispatch thread, and invokeAndWait returns only after
        // the frame has handled it, so the right panel and menu state are current when select
        // returns.
        SwingUtilities.invokeAndWait(() -> app.frame.setTreeSelection(n));
    }

    void selectReader() throws Exception {
        // Compares by identity with the reader object the tree holds at this moment.
        select(o -> o == reader());
    }

    Object rightPanel() {
        // The right panel's first child is the page for the selected object, e.g. VSystem or
        // VCardReader.
        return app.frame.contentPanel.mainContentPanel.rightPanel.getComponent(0);
    }

    static Properties card() throws Exception {
        Properties p = new Properties();
        // The file is read fresh on each call, so assertions see what the card process wrote after
        // the last action.
        try (FileInputStream in = new FileInputStream(CARD_STATE.toFile())) {
            p.load(in);
        }
        return p;
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Polls up to 300 times at 100 ms, about 30 seconds, and stops as soon as the condition
        // holds. The final assertTrue fails the test if time ran out.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    String login(String pin) throws Exception {
        selectReader();
        var dialog = Ui.answer(Application.tr("login"), pin);
        var error = Ui.then(dialog, "");
        act("card/login");
        Ui.get(dialog);
        // Success is judged by the token's login state, not by any dialog. On success the handle
        // kept for an error is cancelled and null returned; otherwise its message is returned for
        // comparison with the translated PIN texts.
        if (reader().getToken().isLoggedIn()) {
            error.cancel(true);
            return null;
        }
        return Ui.get(error).message;
    }

    void logout() throws Exception {
        selectReader();
        act("card/logout");
    }

    List<String> tokenLabels() throws PKCS11Exception {
        // loadObjects re-reads the token, so the labels reflect objects created or deleted since
        // the last refresh.
        reader().getToken().loadObjects();
        List<String> labels = new ArrayList<>();
        for (MTokenObject o : reader().getToken().getObjects()) {
            // Each entry is the object's type number and its label, e.g. a certificate labelled
            // imported gives CKO_CERTIFICATE + ":imported", the form the import and delete tests
            // look for.
            labels.add(o.getType() + ":" + new String(o.getLabel()));
        }
        return labels;
    }

    // ---- jobs ----

    @Test
    @Order(1)
    void startShowsTheSystemPageWithTheReaderAndItsCard() throws Exception {
        assertEquals("Akia", app.frame.getTitle());
        assertTrue(app.frame.isShowing());
        assertInstanceOf(MSystem.class, app.getSelectedObject());
        assertInstanceOf(VSystem.class, rightPanel());
        // An empty invokeAndWait runs after every event already queued, so the layout is done
        // before isShowing and the width are checked.
        SwingUtilities.invokeAndWait(() -> { }); // the pending layout
        assertTrue(((java.awt.Component) rightPanel()).isShowing());
        assertTrue(((java.awt.Component) rightPanel()).getWidth() > 0);
        MSystem system = (MSystem) ((DefaultMutableTreeNode) MTree.getInstance().getRoot()).getUserObject();
        // The system's info map has an entry keyed by the reader's name, which must be
        // Boolean.TRUE with the card inserted.
        assertEquals(Boolean.TRUE, system.getInfo().get(READER));
    }

    @Test
    @Order(2)
    void readerPageShowsTheAkisCard() throws Exception {
        selectReader();
        assertInstanceOf(VCardReader.class, rightPanel());
        MCardReader reader = reader();
        assertTrue(reader.isRecognizedCardPresent());
        assertEquals("V25_UEKAE_NXP", reader.getCardVersion());
        // The serial is compared with spaces removed and case ignored, since the reader's string
        // may contain spaces while the card file does not.
        assertEquals(card().getProperty("serial").toLowerCase(), reader.getCardSerialNo().replace(" ", "").toLowerCase());
        assertEquals("3B090031414B1322800000", reader.getCardATR().replace(" ", "").toUpperCase());
    }

    @Test
    @Order(3)
    void wrongPinShowsTheErrorAndTheCardCountsIt() throws Exception {
        // Starting from the reset counter of 3, one wrong PIN leaves 2, both on the card and in
        // the reader's remaining-try text.
        assertEquals(Application.tr("m.incorrect.pin"), login("000000"));
        assertEquals("2", card().getProperty("tries.01"));
        assertEquals(Application.tr("m.pin.right") + " : 2", reader().getRemainedPinCount());
    }

    @Test
    @Order(4)
    void loginListsTheTokenObjectsWithTheKdsCertificate() throws Exception {
        assertNull(login("123456"));
        // A correct login puts the PIN counter back to 3.
        assertEquals("3", card().getProperty("tries.01"));
        DefaultMutableTreeNode readerNode = node(o -> o == reader());
        assertTrue(Collections.list(readerNode.children()).stream().anyMatch(n -> {
            Object o = ((DefaultMutableTreeNode) n).getUserObject();
            return o instanceof MTokenCertificate && ((MTokenCertificate) o).isKDSCertificate();
        }));
        // terminal events keep the reader, and its login
        MCardReader before = reader();
        // Two terminal updates with an empty list must neither replace the reader object nor drop
        // its session. assertSame checks identity, not equality.
        app.updateCardTerminals(new ArrayList<>());
        app.updateCardTerminals(new ArrayList<>());
        assertSame(before, reader());
        assertTrue(reader().getToken().isLoggedIn());

        // the info record's fields after an element with a two-byte long-form length, one with a
        // one-byte long form, inside a constructed element
        byte[] id = new byte[300];
        byte[] label = "K".repeat(200).getBytes();
        // Worked lengths: 0x01FB = 507 = (4 + 300) + (3 + 200). 82 01 2C is 300 and 81 C8 is 200,
        // so the decoder must step past both long-form headers inside the outer 30.
        byte[] info = org.bouncycastle.util.Arrays.concatenate(new byte[]{0x30, (byte) 0x82, 0x01, (byte) 0xFB, 0x04, (byte) 0x82, 0x01, 0x2C},
                id, new byte[]{0x0C, (byte) 0x81, (byte) 0xC8}, label);
        // Given a tag byte, asn1BerTlvDecoder must return that element's value: 0x04 yields the
        // 300-octet id and 0x0C the 200-octet label.
        assertArrayEquals(id, Conversions.asn1BerTlvDecoder(info, (byte) 0x04));
        assertArrayEquals(label, Conversions.asn1BerTlvDecoder(info, (byte) 0x0C));
    }

    @Test
    @Order(5)
    void importedPfxAppearsOnTheToken(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        // Builds a self-signed RSA certificate valid for one day, 86400000 ms, and stores it with
        // its key in a PKCS#12 file protected by "secret". This is the file the import dialog is
        // given.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Akia Test");
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.TEN, new Date(), new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore pfx = KeyStore.getInstance("PKCS12");
        pfx.load(null, null);
        pfx.setKeyEntry("me", pair.getPrivate(), "secret".toCharArray(), new Certificate[]{certificate});
        File file = dir.resolve("me.pfx").toFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            pfx.store(out, "secret".toCharArray());
        }

        selectReader();
        // a wrong password is reported
        var wrong = Ui.answer(Application.tr("pfx.import"), file.getPath(), "imported", "wrong");
        var error = Ui.then(wrong, Application.tr("ok"));
        act("certificate/import");
        Ui.get(wrong);
        assertTrue(Ui.get(error).enabled);

        var dialog = Ui.answer(Application.tr("pfx.import"), file.getPath(), "imported", "secret");
        var unexpected = Ui.then(dialog, Application.tr("ok"));
        act("certificate/import");
        // No error dialog is expected after a correct import, so the handle prepared for one is
        // cancelled.
        unexpected.cancel(true);
        assertTrue(Ui.get(dialog).enabled);
        List<String> labels = tokenLabels();
        // The label "imported" must appear on the certificate, the private key and the public key,
        // showing all three objects reached the token.
        assertTrue(labels.contains(PKCS11Constants.CKO_CERTIFICATE + ":imported"), labels.toString());
        assertTrue(labels.contains(PKCS11Constants.CKO_PRIVATE_KEY + ":imported"), labels.toString());
        assertTrue(labels.contains(PKCS11Constants.CKO_PUBLIC_KEY + ":imported"), labels.toString());
    }

    @Test
    @Order(6)
    void objectPagesShowCertificatesKeysAndData() throws Exception {
        // A data object is created directly through the PKCS#11 wrapper in the logged-in session.
        // CKA_TOKEN true makes it a token object, so it stays on the card for the delete test.
        CPkcs11.getWrapper().C_CreateObject(reader().getToken().getSessionHandle(), new CK_ATTRIBUTE[]{
            new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_DATA),
            new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true),
            new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL, "notes".toCharArray()),
            new CK_ATTRIBUTE(PKCS11Constants.CKA_VALUE, "hello".getBytes())});
        // tokenLabels reloads the token's objects and reloadTokenObjects rebuilds the reader's
        // tree nodes, so the new data object can be selected.
        tokenLabels();
        MTree.getInstance().reloadTokenObjects(READER);

        // The non-KDS certificate is expected to be the one imported in test 5.
        select(o -> o instanceof MTokenCertificate && !((MTokenCertificate) o).isKDSCertificate());
        assertInstanceOf(VTokenCertificate.class, rightPanel());
        // the older certificate panel fills every field of a certificate without extensions, up to
        // the last, the version under the details
        VCertificateOld old = new VCertificateOld(((MTokenCertificate) app.getSelectedObject()).get());
        // The panel is built directly, not through the frame, and one of its text areas must hold
        // the version text V3.
        assertTrue(Ui.all(old, javax.swing.JTextArea.class).stream().anyMatch(t -> t.getText().equals("V3")));
        select(o -> o instanceof MTokenPrivateKey);
        assertEquals(Application.tr("private.key"), ((MTokenObject) app.getSelectedObject()).getTypeString());
        select(o -> o instanceof MTokenData);
        assertTrue(app.frame.contentPanel.mainContentPanel.rightPanel.getComponentCount() > 0);
        // getObjectValue reads the stored value back, which must be the bytes written at creation.
        assertEquals("hello", new String(reader().getToken().getObjectValue((MTokenObject) app.getSelectedObject())));
    }

    @Test
    @Order(7)
    void exportWritesTheCertificateToACerFile(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        select(o -> o instanceof MTokenCertificate && !((MTokenCertificate) o).isKDSCertificate());
        MTokenCertificate certificate = (MTokenCertificate) app.getSelectedObject();
        // a folder that isn't there is reported
        var failed = Ui.next(d -> Ui.all(d, JFileChooser.class).get(0).setSelectedFile(dir.resolve("none/out.cer").toFile()), "");
        var error = Ui.then(failed, Application.tr("ok"));
        act("certificate/export");
        Ui.get(failed);
        assertTrue(Ui.get(error).enabled);

        File target = dir.resolve("out.cer").toFile();
        var dialog = Ui.next(d -> Ui.all(d, JFileChooser.class).get(0).setSelectedFile(target), "");
        act("certificate/export");
        Ui.get(dialog);
        // The file must hold exactly the certificate's DER encoding, the bytes getEncoded returns.
        assertArrayEquals(certificate.get().getEncoded(), Files.readAllBytes(target.toPath()));
    }

    @Test
    @Order(8)
    void setAsDefaultWritesTheLabelToTheCardAndLasts() throws Exception {
        select(o -> o instanceof MTokenCertificate && !((MTokenCertificate) o).isKDSCertificate());
        act("certificate/setasdefault");
        // Card file 2F02 must start with the label's bytes followed by a zero octet.
        assertTrue(card().getProperty("file.2F02").startsWith("696d706f7274656400")); // "imported"
        assertTrue(((MTokenCertificate) node(o -> o instanceof MTokenCertificate && !((MTokenCertificate) o).isKDSCertificate()).getUserObject()).isDefault());
        // read again from the card, as at the next start
        MCardReader again = new MCardReader(PlatformSpecificTerminalFactory.getInstance().terminals().getTerminal(READER));
        again.refresh(app);
        assertTrue(again.getToken().getObjects().stream().anyMatch(o -> o instanceof MTokenCertificate && ((MTokenCertificate) o).isDefault()));
        again.shutdown();
    }

    @Test
    @Order(9)
    void deleteRemovesTheObjectInAdminMode() throws Exception {
        select(o -> o instanceof MTokenData);
        var dialog = Ui.answer(Application.tr("ok"));
        act("super/delete");
        Ui.get(dialog);
        // Once the confirmation is answered, the data object labelled notes must be gone from a
        // fresh object listing.
        assertFalse(tokenLabels().contains(PKCS11Constants.CKO_DATA + ":notes"));
    }

    @Test
    @Order(10)
    void logoutEndsTheSession() throws Exception {
        logout();
        assertFalse(reader().getToken().isLoggedIn());
    }

    @Test
    @Order(11)
    void pinChangeMakesTheNewPinTheOnlyOne() throws Exception {
        selectReader();
        // The answers are the old PIN, the new PIN and its repeat; the card file must then hold
        // the new PIN.
        var dialog = Ui.answer(Application.tr("change"), "123456", "654321", "654321");
        act("pin/change");
        assertTrue(Ui.get(dialog).enabled);
        assertEquals("654321", card().getProperty("pin"));
        // The old PIN now fails, costing one try, and the new one succeeds, which restores the
        // counter.
        assertEquals(Application.tr("m.incorrect.pin"), login("123456"));
        assertNull(login("654321"));
        logout();
    }

    @Test
    @Order(12)
    void blockedPinIsReportedAndUnlockedWithThePuk() throws Exception {
        // After test 11 the counter is 3. Two wrong logins leave 1, and the third wrong one
        // reaches 0 while still reporting an incorrect PIN; after that even the right PIN gets the
        // locked message.
        login("111111");
        login("111111");
        assertEquals(Application.tr("m.incorrect.pin"), login("111111"));
        assertEquals(Application.tr("m.pin.is.locked"), login("654321"));
        selectReader();
        // PUK 12345678 unlocks the card and sets 246810, and the PIN counter goes back to 3.
        var dialog = Ui.answer(Application.tr("unlock"), "12345678", "246810", "246810");
        act("pin/unlock");
        assertTrue(Ui.get(dialog).enabled);
        assertEquals("3", card().getProperty("tries.01"));
        assertNull(login("246810"));
        logout();
    }

    /**
     * Runs as number 23, after the message, menu and dialog tests, whatever its position in the
     * file.
     */
    @Test
    @Order(23)
    void treeFollowsTheCardOutAndIn() throws Exception {
        // Kills the card process by its command line so the reader loses its card. pkill returns 0
        // only when a process matched.
        assertEquals(0, new ProcessBuilder("pkill", "-f", "VirtualAkisCard.java").start().waitFor());
        // the tree follows on the terminal event: the reader node loses its objects
        waitFor(() -> reader() != null && !reader().isCardPresent() && node(o -> o == reader()).getChildCount() == 0);
        assertEquals(0, new ProcessBuilder("stubs/akis-card/start").inheritIO().start().waitFor());
        // After the restart without --reset, the reader must again report a token, and its tree
        // node must regain children.
        waitFor(() -> reader() != null && reader().isTokenPresent() && node(o -> o == reader()).getChildCount() > 0);
    }

    @Test
    @Order(14)
    void pukChangeCountsAWrongPukThenLocks() throws Exception {
        selectReader();
        // A wrong PUK, 87654321, must give the incorrect-PUK message and bring the PUK counter
        // down to 2.
        var dialog = Ui.answer(Application.tr("change"), "87654321", "11223344", "11223344");
        var error = Ui.then(dialog, "");
        act("puk/change");
        Ui.get(dialog);
        assertEquals(Application.tr("m.incorrect.puk"), Ui.get(error).message);
        assertEquals("2", card().getProperty("tries.02"));

        // The right PUK then changes it to 11223344, and the card file must show the new value.
        dialog = Ui.answer(Application.tr("change"), "12345678", "11223344", "11223344");
        act("puk/change");
        Ui.get(dialog);
        assertEquals("11223344", card().getProperty("puk"));

        // Three wrong PUKs bring the counter to 0. The PUK stays locked for the rest of the run,
        // which tests 20 and 22 rely on.
        for (int i = 0; i < 3; i++) {
            dialog = Ui.answer(Application.tr("change"), "00000000", "11111111", "11111111");
            error = Ui.then(dialog, "");
            act("puk/change");
            Ui.get(dialog);
            Ui.get(error);
        }
        assertEquals("0", card().getProperty("tries.02"));
        // With a zero counter the reader throws rather than returning the count text.
        assertThrows(PUKLockedException.class, () -> reader().getRemainedPukCountStr());
    }

    @Test
    @Order(20)
    void pinAndPukErrorsAreShownAsTheirMessages() throws Exception {
        selectReader();
        // Each error goes straight to exceptionCaught, and shown captures the message it displays.
        // 160 and 164 are the PKCS#11 codes CKR_PIN_INCORRECT and CKR_PIN_LOCKED.
        assertEquals(Application.tr("m.incorrect.pin"), shown(() -> app.exceptionCaught(new PKCS11Exception(160L, null))));
        assertEquals(Application.tr("m.pin.is.locked"), shown(() -> app.exceptionCaught(new PKCS11Exception(164L, null))));
        assertEquals(Application.tr("m.pin.is.not.locked"), shown(() -> app.exceptionCaught(new PKCS11Exception(163L, null))));
        // the PUK is locked by now: a failed PUK operation reports the lock
        assertEquals(Application.tr("m.puk.locked"), shown(() -> app.exceptionCaught(new PKCS11Exception(432L, null))));
        assertEquals(Application.tr("m.puk.locked"), shown(() -> app.exceptionCaught(new PUKLockedException())));
        // A plain exception carrying 6300 in its text is shown with this fixed text.
        assertEquals("HATALI PUK", shown(() -> app.exceptionCaught(new Exception("6300 UNKNOWN_ERROR"))));
        // with a certificate selected, its card reader counts the tries
        select(o -> o instanceof MTokenCertificate);
        // The same code gives the same message when the selection is a certificate instead of the
        // reader.
        assertEquals(Application.tr("m.incorrect.pin"), shown(() -> app.exceptionCaught(new PKCS11Exception(160L, null))));
    }

    String shown(Runnable raise) throws Exception {
        // The answer is prepared before the error is raised, and the message it records is
        // returned.
        var seen = Ui.answer("");
        raise.run();
        return Ui.get(seen).message;
    }

    boolean enabled(String command) {
        // The menu item's state is the result. Any toolbar button with the same command must agree
        // with it, checked for each command asked about.
        Boolean menu = null;
        for (javax.swing.JMenu m : Ui.all(app.frame.menuBar, javax.swing.JMenu.class)) {
            for (java.awt.Component c : m.getMenuComponents()) {
                if (c instanceof javax.swing.JMenuItem && command.equals(((javax.swing.JMenuItem) c).getActionCommand())) {
                    menu = c.isEnabled();
                }
            }
        }
        for (javax.swing.JButton b : Ui.all(app.frame.contentPanel.mainContentPanel.toolBar, javax.swing.JButton.class)) {
            if (command.equals(b.getActionCommand())) {
                assertEquals(menu, b.isEnabled(), command);
            }
        }
        return menu;
    }

    @Test
    @Order(21)
    void menuAndToolBarFollowTheSelectionAndAdminMode() throws Exception {
        // With the system node selected, the login and PIN change commands are off.
        select(o -> o instanceof MSystem);
        assertFalse(enabled("card/login"));
        assertFalse(enabled("pin/change"));

        selectReader();
        assertTrue(enabled("card/login"));
        assertFalse(enabled("card/logout"));
        assertFalse(enabled("certificate/import"));
        assertTrue(enabled("pin/change"));
        assertTrue(enabled("pin/unlock"));
        assertTrue(enabled("puk/change"));

        // Outside admin mode only the PIN change stays on. Selecting the system node first makes
        // the reader selection a change, and finally restores admin mode for the later tests.
        MRegistry.getInstance().setAdminMode(false);
        try {
            select(o -> o instanceof MSystem);
            selectReader();
            assertTrue(enabled("pin/change"));
            assertFalse(enabled("pin/unlock"));
            assertFalse(enabled("puk/change"));
        } finally {
            MRegistry.getInstance().setAdminMode(true);
        }

        // logged out: a certificate can be exported but not made default
        select(o -> o instanceof MTokenCertificate);
        assertTrue(enabled("certificate/export"));
        assertFalse(enabled("certificate/setasdefault"));
        assertFalse(enabled("card/login"));
    }

    @Test
    @Order(22)
    void dialogsAcceptPinsOfFourOrMoreThatMatchTheirRepeat() throws Exception {
        selectReader();
        // A three-character PIN, a repeat that differs and a three-character PUK are each refused,
        // and the enabled flag read back is false.
        var login = Ui.answer(Application.tr("login"), "123");
        act("card/login");
        assertFalse(Ui.get(login).enabled);
        var change = Ui.answer(Application.tr("change"), "2468", "1357", "1358");
        act("pin/change");
        assertFalse(Ui.get(change).enabled);
        var unlock = Ui.answer(Application.tr("unlock"), "123", "1357", "1357");
        act("pin/unlock");
        assertFalse(Ui.get(unlock).enabled);
        // four characters each and matching: accepted (the locked PUK then refuses it)
        var puk = Ui.answer(Application.tr("change"), "1234", "5678", "5678");
        var error = Ui.then(puk, "");
        act("puk/change");
        assertTrue(Ui.get(puk).enabled);
        // Accepted input reaches the card, and the PUK locked in test 14 yields the locked
        // message.
        assertEquals(Application.tr("m.puk.locked"), Ui.get(error).message);
    }

    @Test
    @Order(25)
    void settingsAreSavedAndUsedAtTheNextStart() throws Exception {
        var dialog = Ui.next(d -> {
            Ui.all(d, javax.swing.JComboBox.class).get(0).setSelectedIndex(0); // Turkish
            // doClick toggles, so the box is clicked only when clear, which leaves it ticked
            // either way.
            javax.swing.JCheckBox keepLog = Ui.all(d, javax.swing.JCheckBox.class).get(0);
            if (!keepLog.isSelected()) {
                keepLog.doClick();
            }
            Ui.all(d, javax.swing.JComboBox.class).get(1).setSelectedIndex(2); // level 3
        }, Application.tr("save"));
        act("general/settings");
        Ui.get(dialog);
        Properties ini = new Properties();
        // The saved ini must hold level 3 and language tr, and must keep um=100 from the seed.
        ini.load(Files.newBufferedReader(INI));
        assertEquals("3", ini.getProperty("log.level"));
        assertEquals("tr", ini.getProperty("language"));
        assertEquals("100", ini.getProperty("um"));

        // the next start reads them, and logs at INFO but not FINE
        MSettings next = new MSettings();
        // A fresh MSettings loads the saved file and puts it into the registry as the next start
        // would. initLogger then writes to the registry's log file, which is deleted first so only
        // these lines are checked.
        next.loadFromFile();
        next.saveToRegistry();
        Path log = Path.of(MRegistry.getInstance().getLogFilePath());
        Files.deleteIfExists(log);
        app.initLogger();
        Application.logger.fine("fine line");
        Application.logger.info("info line");
        String written = Files.readString(log);
        assertTrue(written.contains("info line"));
        // At level 3 the logger keeps INFO lines but drops FINE ones.
        assertFalse(written.contains("fine line"));
    }

    @Test
    @Order(26)
    void aboutOpens() throws Exception {
        var dialog = Ui.answer("");
        act("help/about");
        assertNotNull(Ui.get(dialog));
    }

    @Test
    @Order(27)
    void exitEndsTheProgram() throws Exception {
        // ExitJob runs in a separate JVM with the same class path. The add-exports flag opens the
        // PKCS#11 wrapper package, which the program and this test both use.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-exports=jdk.crypto.cryptoki/sun.security.pkcs11.wrapper=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"), ExitJob.class.getName()).inheritIO().start();
        // Exit code 0 proves that general/exit ended the JVM itself.
        assertEquals(0, p.waitFor());
    }

    @Test
    @Order(28)
    void envCheckerSeesPcscdRunning() {
        // checkPCSCD must report the PC/SC daemon as running, which the reader tests already
        // needed.
        assertTrue(EnvChecker.checkPCSCD());
    }

    /** Starts the program and exits it through its own action. */
    public static class ExitJob {
        public static void main(String[] args) {
            Application app = new Application();
            app.bootstrap();
            app.run();
            app.actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, "general/exit"));
            // Reached only if the exit action returns. The distinct code 3 then makes the parent
            // test fail.
            System.exit(3);
        }
    }
}
