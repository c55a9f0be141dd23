package com.zalvevio.api.free.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse adapter that sees the context menu gesture of every platform: popups are shown by
 * {@link #showPopup(MouseEvent)} whether the platform triggers them on press or on release.
 */
public class ClcMouseAdapter extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
        // Some platforms trigger the popup on press and others on release, so both events are
        // checked.
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    /** Called for the context menu gesture. */
    protected void showPopup(MouseEvent e) {
    }
}
