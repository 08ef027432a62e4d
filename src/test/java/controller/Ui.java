/*
 * Answers Swing modal dialogs from test code. Each answer, then or next call starts a daemon
 * thread that waits for any earlier answer and then polls for a showing modal JDialog that no
 * other answer has claimed. On the event thread it fills the dialog's text fields and either
 * accepts it or clicks the named button, reporting what it saw through a CompletableFuture. The
 * answer must be started before the action that opens the dialog, because that action blocks; get
 * then waits for the result.
 */
package controller;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Answers the next modal dialog as a user would: types into its text fields in order, then
 * presses a button. The test's action runs on the test thread and blocks in the dialog meanwhile.
 */
class Ui {

    /** Dialogs already taken by an answer, so two waiting answers never take the same one. */
    static final java.util.Set<Window> CLAIMED = java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()));

    /** What the dialog showed: its message (option panes) and whether the button was enabled. */
    static class Seen {
        String message;
        boolean enabled;
    }

    /**
     * Runs on the event thread against the claimed dialog before any text is typed; an exception
     * from it disposes the dialog and fails the answer.
     */
    interface Step {
        void on(JDialog dialog) throws Exception;
    }

    static CompletableFuture<Seen> answer(String button, String... texts) {
        return next(dialog -> {
        }, button, texts);
    }

    /** Answers the dialog that comes once the previous answer is given. */
    static CompletableFuture<Seen> then(CompletableFuture<Seen> previous, String button, String... texts) {
        return next(previous, dialog -> {
        }, button, texts);
    }

    static CompletableFuture<Seen> next(Step step, String button, String... texts) {
        return next(CompletableFuture.completedFuture(null), step, button, texts);
    }

    /**
     * Returns at once. The future completes with what was seen, or completes exceptionally if no
     * dialog appears or any step throws.
     */
    static CompletableFuture<Seen> next(CompletableFuture<Seen> previous, Step step, String button, String... texts) {
        CompletableFuture<Seen> future = new CompletableFuture<>();
        Thread thread = new Thread(() -> {
            try {
                // handle maps a failed previous answer to null, so join does not throw and this
                // answer still runs after an earlier one failed.
                previous.handle((s, t) -> s).join();
                JDialog dialog = waitForDialog(future);
                // Null means the wait ran out, and waitForDialog has already failed the future.
                if (dialog == null) {
                    return;
                }
                Seen seen = new Seen();
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        step.on(dialog);
                        // Texts fill fields in the depth-first order that all returns; more texts
                        // than fields throws, which disposes the dialog.
                        List<JTextComponent> fields = all(dialog, JTextComponent.class);
                        for (int i = 0; i < texts.length; i++) {
                            fields.get(i).setText(texts[i]);
                        }
                        // An option pane is answered OK whatever button was named, and only the
                        // first pane is used; return leaves the lambda, not the thread.
                        for (JOptionPane pane : all(dialog, JOptionPane.class)) {
                            seen.message = String.valueOf(pane.getMessage());
                            pane.setValue(JOptionPane.OK_OPTION);
                            return;
                        }
                        for (JFileChooser chooser : all(dialog, JFileChooser.class)) {
                            chooser.approveSelection();
                            return;
                        }
                        AbstractButton pressed = null;
                        // The last button whose text equals the name wins; a null name throws here
                        // and ends in the catch below.
                        for (AbstractButton b : all(dialog, AbstractButton.class)) {
                            if (button.equals(b.getText())) {
                                pressed = b;
                            }
                        }
                        // A missing or disabled button disposes the dialog instead, so the blocked
                        // action returns and the test reads enabled as false.
                        seen.enabled = pressed != null && pressed.isEnabled();
                        if (seen.enabled) {
                            pressed.doClick();
                        } else {
                            dialog.dispose();
                        }
                    } catch (Exception e) {
                        dialog.dispose(); // so that the action waiting in it fails instead of hanging
                        throw new RuntimeException(e);
                    }
                });
                future.complete(seen);
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        // A daemon thread, so one still polling does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    static Seen get(CompletableFuture<Seen> future) throws Exception {
        return future.get(60, TimeUnit.SECONDS);
    }

    /**
     * Polls up to 600 times at least 100 ms apart, about a minute, stopping early once the future
     * is done.
     */
    static JDialog waitForDialog(CompletableFuture<Seen> future) throws InterruptedException {
        for (int i = 0; i < 600 && !future.isDone(); i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() && CLAIMED.add(w)) {
                    Thread.sleep(200); // let it finish laying out
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        future.completeExceptionally(new IllegalStateException("no dialog appeared"));
        return null;
    }

    /**
     * Collects matches in pre-order: the root before its children, and children in getComponents
     * order.
     */
    static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(all(c, type));
            }
        }
        return found;
    }
}
