package com.zalvevio.api.free.datatypes;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * An edit that asks the permission controllers of its object before it is undone or redone.
 */
public interface PermissionCheckableUndoableEdit extends UndoableEdit {

    public void checkUndoAllowed() throws CannotUndoException;

    public void checkRedoAllowed() throws CannotRedoException;
}
