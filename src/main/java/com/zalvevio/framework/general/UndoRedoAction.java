/*
 * One action class serves as both Undo and Redo, chosen by the redo flag, and both instances work
 * on the same UndoManager passed in. init gives undo the Z key and redo the Y key, each with the
 * menu shortcut mask, and lists the action in the edit top group.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/** Undoes or redoes the last edit of the objects the user worked on, from the workbench's undo manager. */
class UndoRedoAction extends DefaultClcAction {
    private static final long serialVersionUID = 1L;

    private final UndoManager undoManager;
    private final boolean redo;

    UndoRedoAction(UndoManager undoManager, boolean redo) {
        this.undoManager = undoManager;
        this.redo = redo;
    }

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(redo ? KeyEvent.VK_Y : KeyEvent.VK_Z,
                ActionManagerImpl.menuShortcutMask()));
        StaticActionGroupDefinitions.EDIT_TOP_GROUP.addAction(this);
    }

    public String getName() {
        return redo ? "Redo" : "Undo";
    }

    public String getClassKey() {
        return redo ? "RedoAction" : "UndoAction";
    }

    @Override
    public int getPreferredMenuLocation() {
        return redo ? -9 : -10;
    }

    protected void execute(ActionEvent e) {
        // UndoManager's undo and redo throw when there is nothing to undo or redo, so the check
        // makes the action do nothing in that case.
        if (redo ? undoManager.canRedo() : undoManager.canUndo()) {
            if (redo) {
                undoManager.redo();
            } else {
                undoManager.undo();
            }
        }
    }
}
