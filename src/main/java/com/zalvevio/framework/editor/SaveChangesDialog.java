/*
 * Shows a modal dialog asking whether to save a closing editor's changes, owned by the framework's
 * main frame or by no window when there is no framework. Save disposes the dialog and saves the
 * editor's objects, either through the editor's own save or one object at a time. A handler closes
 * the busy window on each result and removes the editor from the config once the saved count
 * reaches the number of non-null current objects. Don't Save removes the editor at once, while
 * Cancel and Escape only close the dialog.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;

/** Asks whether the changed objects of an editor being closed are saved first: save, don't save or cancel. */
class SaveChangesDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    final Config config;
    final Editor editor;

    SaveChangesDialog(final Config config, final Editor editor) {
        // The true argument makes the dialog modal, so input to its owner is blocked until one of
        // the three buttons or Escape closes it.
        super(config.framework == null ? null : config.framework.getMainFrame(), "Save changes", true);
        this.config = config;
        this.editor = editor;
        JPanel panel = new JPanel(new BorderLayout(0, 12));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new JLabel("Save the changes to " + config.getTabTitle(editor) + " before closing?"), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton save = new JButton("Save");
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disposing first takes the dialog off screen before the save and its busy window
                // start.
                dispose();
                save();
            }
        });
        JButton discard = new JButton("Don't Save");
        discard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
                config.removeEditor(editor);
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new CancelAction(this));
        buttons.add(save);
        buttons.add(discard);
        buttons.add(cancel);
        panel.add(buttons, BorderLayout.SOUTH);
        // Escape is bound on the root pane for the whole focused window and reaches the same
        // cancel action as the Cancel button.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        getRootPane().getActionMap().put("cancel", new CancelAction(this));
        // Enter presses Save.
        getRootPane().setDefaultButton(save);
        setContentPane(panel);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** Saves the editor's objects and closes the editor once they are saved. */
    void save() {
        BusyWindow busyWindow = new BusyWindow(config.framework == null ? null : config.framework.getMainFrame(), "Saving " + config.getTabTitle(editor));
        // The count is taken before any save starts. For example, three current objects with one
        // null give 2, so the editor is removed on the second objectSaved call.
        final int count = countCurrentObjects();
        BusyWindowSaveHandler handler = new BusyWindowSaveHandler(this, busyWindow) {
            private int saved;

            @Override
            public void objectSaved(ClcObject clcObject) {
                super.objectSaved(clcObject);
                // Only successful saves increase the count, so any object whose save fails leaves
                // the editor open.
                if (++saved == count) {
                    config.removeEditor(editor);
                }
            }
        };
        // An editor that saves itself gets the handler, and this method returns without saving the
        // objects one by one.
        if (editor instanceof CanSaveObject) {
            ((CanSaveObject) editor).save(handler);
            return;
        }
        for (ClcObject object : editor.getCurrentObjects()) {
            // Null entries are skipped here just as countCurrentObjects skips them, so the two
            // counts stay in step.
            if (object == null) {
                continue;
            }
            try {
                if (object.save()) {
                    handler.objectSaved(object);
                } else {
                    handler.savingFailed(object);
                }
            } catch (Exception ex) {
                // A thrown exception counts as a failed save and is then passed to the handler
                // registered for its class, when a framework exists.
                handler.savingFailed(object);
                if (config.framework != null) {
                    config.framework.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
                }
            }
        }
    }

    private int countCurrentObjects() {
        int count = 0;
        for (ClcObject object : editor.getCurrentObjects()) {
            if (object != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only disposes the dialog, so the editor stays open with its changes.
     */
    static class CancelAction extends AbstractAction {
        private static final long serialVersionUID = 5074232537810843906L;
        final SaveChangesDialog dialog;

        CancelAction(final SaveChangesDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            this.dialog.dispose();
        }
    }

    /**
     * Passes each save result on to the base handler and then closes the busy window.
     */
    static class BusyWindowSaveHandler extends CanSaveObject.SaveHandler {
        final BusyWindow busyWindow;
        final SaveChangesDialog dialog;

        BusyWindowSaveHandler(final SaveChangesDialog dialog, final BusyWindow busyWindow) {
            this.dialog = dialog;
            this.busyWindow = busyWindow;
        }

        @Override
        public void objectSaved(final ClcObject clcObject) {
            super.objectSaved(clcObject);
            this.busyWindow.dispose();
        }

        @Override
        public void savingFailed(final ClcObject clcObject) {
            super.savingFailed(clcObject);
            this.busyWindow.dispose();
        }
    }
}
