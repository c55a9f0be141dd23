package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Frame;

/**
 * A dialog for choosing stored objects; the restrictor decides which may be chosen, and the confirm
 * button is enabled only for a complete choice.
 */
public class ObjectSelectorDialog extends ClcDialog {

    private static final long serialVersionUID = 1L;

    private final PersistenceMultiStructureBrowser browser;

    /**
     * @param id names the dialog's component
     * @param role the text shown above the choice
     */
    public ObjectSelectorDialog(Frame owner, String id, String role, WorkbenchManager manager, final MultiSelectRestrictor restrictor) {
        super(owner, "OK", "Cancel", null);
        setTitle(role);
        // The browser gets its restrictor through an overridden method, so this subclass passes in
        // the dialog's restrictor.
        browser = new PersistenceMultiStructureBrowser(manager) {
            private static final long serialVersionUID = 1L;

            @Override
            protected MultiSelectRestrictor getMultiSelector() {
                return restrictor;
            }
        };
        browser.setName(id);
        browser.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                updateConfirm();
            }
        });
        setComponent(browser);
        // Run once now so the confirm button starts out matching the empty choice; after that the
        // browser's change events keep it current.
        updateConfirm();
        pack();
    }

    private void updateConfirm() {
        // Null only for a dialog built without a confirm button.
        if (getConfirmButton() != null) {
            getConfirmButton().setEnabled(browser.isSelectionValid());
        }
    }

    /** The objects chosen. */
    public ClcObject[] getSelectedObjects() {
        // A new array on each call; empty when nothing is chosen.
        return browser.getSelectedObjectsAsList().toArray(new ClcObject[0]);
    }
}
