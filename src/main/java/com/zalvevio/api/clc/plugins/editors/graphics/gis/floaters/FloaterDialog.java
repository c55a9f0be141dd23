/*
 * Non-modal dialog owned by the editor's frame that hosts a floater's component. setComponent
 * swaps the content, setLocation places the dialog through the FloaterLocation given at
 * construction, and closing the window hides it and passes the floater to Floaters.hide.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.floaters;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Dialog showing the component of a floater
 */
public class FloaterDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private FloaterLocation defaultLocation;

    public FloaterDialog(final Floater floater, FloaterLocation defaultLocation) {
        super(floater.getEditor().getContext().getFrame(), false);
        this.defaultLocation = defaultLocation;
        // The dialog cannot become the focused window, so keyboard focus stays with other windows
        // while it is shown.
        setFocusableWindowState(false);
        // Closing only hides the window, so the same dialog can be shown again later.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                Floaters.hide(floater);
            }
        });
    }

    public void setLocation() {
        defaultLocation.setLocation(this);
    }

    public void setComponent(JComponent comp) {
        Container cp = getContentPane();
        // Clearing first leaves at most one component; calling setComponent twice keeps only the
        // second.
        cp.removeAll();
        cp.add(comp);
    }
}
