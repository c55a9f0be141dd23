/*
 * Quits the whole program from the file close menu group: if any object shown in any editor of any
 * workspace is dirty, the user must confirm, then the workspace panel is stopped, the main frame
 * disposed and the JVM ended with status 0.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.workspace.WorkspaceManagerPanel;

import javax.swing.JOptionPane;
import java.awt.event.ActionEvent;

/** Ends the program, after asking when open objects have unsaved changes. */
class ExitAction extends DefaultClcAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
    }

    public String getName() {
        return "Exit";
    }

    public String getClassKey() {
        // The main frame's window-closing listener looks this action up by this key, so closing
        // the window runs the same checks.
        return "ExitAction";
    }

    @Override
    public int getPreferredMenuLocation() {
        return 1000;
    }

    protected void execute(ActionEvent e) {
        // The dialog appears only when hasUnsavedChanges is true; No or closing the dialog gives a
        // value other than YES_OPTION and cancels the exit.
        if (hasUnsavedChanges() && JOptionPane.showConfirmDialog(manager.getMainFrame(),
                "Some objects have unsaved changes. Exit without saving them?", getName(),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        if (manager.getWorkspaceManager() instanceof WorkspaceManagerPanel) {
            ((WorkspaceManagerPanel) manager.getWorkspaceManager()).stop();
        }
        manager.getMainFrame().dispose();
        System.exit(0);
    }

    private boolean hasUnsavedChanges() {
        for (Workspace workspace : manager.getWorkspaceManager().getWorkspaceList()) {
            for (Editor editor : workspace.getWorkspaceView().getEditorArea().getEditorList()) {
                for (ClcObject object : editor.getCurrentObjects()) {
                    // Null current objects are skipped; the search stops at the first dirty
                    // object.
                    if (object != null && object.isDirty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
