package com.zalvevio.api.free.gui;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.ObjectSelectorDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Frame;

/**
 * Chooses the folder new objects are saved in: the folder selected in the navigator (or the folder of
 * the element selected there), confirmed by the user in a dialog.
 */
public class SaveAsPanel {

    /**
     * Lets the user choose exactly one element: nothing more can be added once one is chosen.
     */
    private static final MultiSelectRestrictor ONE_FOLDER = new MultiSelectRestrictor() {
        public boolean canAddObject(ClcObject[] alreadyAdded, ClcObject objectToAdd) {
            return alreadyAdded.length == 0;
        }

        public boolean verifySelection(Object[] selection) {
            // Confirming needs exactly one chosen element; null or several are refused.
            return selection != null && selection.length == 1;
        }

        public boolean persistenceStructureSelected(ClcObject[] alreadyAdded, com.zalvevio.api.base.persistence.model.PersistenceStructure structure) {
            return alreadyAdded.length == 0;
        }

        public String getRestrictionDescription() {
            return "Select the folder to save in, in the navigation area, and press Add";
        }

        public ClcIcon getIcon() {
            return EmptyIcon.getInstance();
        }
    };

    private final Frame owner;
    private final ClcObject[] objects;
    private final WorkbenchManager manager;
    private final String title;
    private ObjectSelectorDialog dialog;
    private ClcObject[] selected;

    private SaveAsPanel(Frame owner, ClcObject[] objects, WorkbenchManager manager, String title) {
        this.owner = owner;
        this.objects = objects;
        this.manager = manager;
        this.title = title;
    }

    /**
     * Saves a new object in a folder: the given folder, or one the user chooses. Nothing is saved if
     * the user cancels.
     */
    public static void doSave(MainFrame owner, ClcObject object, WorkbenchManager manager, PersistenceContainer folder) {
        if (folder == null) {
            // No folder given: ask the user. A null panel means there is no workspace, and nothing
            // is saved.
            SaveAsPanel panel = getWizardLikeSavePanel(owner, new ClcObject[] { object }, manager, "Save " + object.getName(), false, "");
            if (panel == null) {
                return;
            }
            // Blocks until the modal dialog is closed, so the selection can be read right after.
            panel.register();
            ClcObject[] chosen = panel.getSelectedObjects();
            panel.deRegister();
            panel.cleanup();
            // Cancelling or choosing nothing leaves folder null, and the method returns without
            // saving.
            folder = chosen == null || chosen.length == 0 ? null : getContainer(chosen[0]);
            if (folder == null) {
                return;
            }
        }
        try {
            // The object is put in the folder before it is saved; a failure in either step is
            // reported to the user and nothing more happens.
            folder.insertBefore(object, null, null);
            object.save();
        } catch (PersistenceException e) {
            ClcMessages.showError(owner, "Save", "Could not save " + object.getName() + ": " + e.getMessage());
        }
    }

    private static PersistenceContainer getContainer(ClcObject object) {
        // A chosen folder is saved into; any other element gives its parent, so the object lands
        // beside it.
        if (object instanceof FolderObject) {
            return ((FolderObject) object).getPersistenceContainer();
        }
        return object.getParent();
    }

    /**
     * A panel for choosing where objects are saved; null if there is no workspace to choose from.
     *
     * @param multiple whether several folders may be chosen
     * @param help the help id of the panel
     */
    public static SaveAsPanel getWizardLikeSavePanel(Frame owner, ClcObject[] objects, WorkbenchManager manager, String title, boolean multiple, String help) {
        if (manager == null || manager.getWorkspaceManager().getCurrentWorkspace() == null) {
            if (manager != null) {
                ClcMessages.showInformation(owner, "There is no workspace to save in.", title);
            }
            return null;
        }
        return new SaveAsPanel(owner, objects, manager, title);
    }

    /** Shows the choice to the user and waits for it. */
    public void register() {
        dialog = new ObjectSelectorDialog(owner, "saveAs", title, manager, ONE_FOLDER) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void confirmPressed() {
                // Read before super closes the dialog; on cancel this is never reached and
                // selected stays null.
                selected = getSelectedObjects();
                super.confirmPressed();
            }
        };
        // Modal, so setVisible below does not return until the dialog is closed.
        dialog.setModal(true);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    /** The folder chosen, or null if the user cancelled. */
    public ClcObject[] getSelectedObjects() {
        return selected;
    }

    public ClcObject[] getObjects() {
        return objects;
    }

    public void deRegister() {
        if (dialog != null) {
            dialog.dispose();
        }
    }

    public void cleanNavigators() {
        dialog = null;
    }

    public void cleanup() {
        dialog = null;
    }
}
