package com.zalvevio.api.clc.plugins.editors.graphics.gis.floaters;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the dialogs of the floaters that are shown, one per floater.
 */
public final class Floaters {

    /**
     * Keyed by the floater's equals and hashCode, so equal floaters share one dialog.
     */
    private static final Map<Floater, FloaterDialog> dialogs = new HashMap<Floater, FloaterDialog>();

    private Floaters() {
    }

    /** Shows the dialog of the floater, creating and placing it the first time. */
    public static synchronized FloaterDialog show(Floater floater) {
        FloaterDialog dialog = dialogs.get(floater);
        if (dialog == null) {
            dialog = floater.createDialog();
            // Packing gives the dialog its size before it is placed.
            dialog.pack();
            dialog.setLocation();
            dialogs.put(floater, dialog);
        }
        dialog.setVisible(true);
        return dialog;
    }

    /** Hides and forgets the dialog of the floater, if it is shown. */
    public static synchronized void hide(Floater floater) {
        // Once removed here, the next show creates and places a new dialog.
        FloaterDialog dialog = dialogs.remove(floater);
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }
}
