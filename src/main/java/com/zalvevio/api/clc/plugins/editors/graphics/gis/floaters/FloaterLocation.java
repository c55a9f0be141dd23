package com.zalvevio.api.clc.plugins.editors.graphics.gis.floaters;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Where a floater dialog is first placed on the window that owns it.
 */
public enum FloaterLocation {
    /** At the left bottom corner of the owner. */
    LEFT_BOT;

    /**
     * Static and shared, like the registry entries' flow guard: while nonzero, floater equality
     * skips its identity and class checks.
     */
    public static int flowGuard;

    /** Places the dialog at this location of its owner, or of the screen when it has none. */
    public void setLocation(JDialog dialog) {
        Window owner = dialog.getOwner();
        // A hidden or absent owner has no usable bounds, so the dialog is centred on the screen
        // instead.
        if (owner == null || !owner.isShowing()) {
            dialog.setLocationRelativeTo(null);
            return;
        }
        int x = owner.getX();
        int y = owner.getY() + owner.getHeight() - dialog.getHeight();
        // The bottom edges are aligned, but the dialog never goes above the owner's top. An owner
        // at y 100 that is 400 high, with a 500 high dialog, gives y 0, which is raised to 100.
        dialog.setLocation(x, Math.max(owner.getY(), y));
    }
}
