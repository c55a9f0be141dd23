package com.zalvevio.api.free.gui.focus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/** A panel that takes the keyboard focus when clicked, so focus leaves the field edited before. */
public class ClcFocusPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public ClcFocusPanel() {
        // Without this the panel could not take the focus.
        setFocusable(true);
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // On press rather than click, so focus moves before the mouse is released.
                requestFocusInWindow();
            }
        });
    }
}
