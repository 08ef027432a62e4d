package view.skeleton;

import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane shown while the application is busy: it takes the mouse and key input so the window
 * beneath can't be used meanwhile.
 */
public class VGlassPane extends JComponent {

    public VGlassPane() {
        // Swing sends input only to components listening for it; these empty listeners make the
        // pane take it.
        addMouseListener(new MouseAdapter() {});
        addMouseMotionListener(new MouseAdapter() {});
        addKeyListener(new KeyAdapter() {});
        // Keeps Tab from moving focus to the window beneath.
        setFocusTraversalKeysEnabled(false);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // The key listener only receives keys while the pane has focus.
            requestFocusInWindow();
        }
    }
}
