/*
 * An UndoManager that checks the permissions of the next edit before undoing or redoing it. It can
 * also mark every recorded OldDirtySettableEdit, including those nested in compound edits, as
 * having an old dirty state of true.
 */
package com.zalvevio.api.free.datatypes;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

final class ClcUndoManager extends UndoManager {


	private void objectSaved(Vector es) {
		Enumeration e = es.elements();
		while (e.hasMoreElements()) {
		    UndoableEdit ue = (UndoableEdit)e.nextElement();
		    if (ue instanceof OldDirtySettableEdit) {
			((OldDirtySettableEdit)ue).setOldDirty(true);
		    } else if (ue instanceof ClcCompoundEdit) {
			// Recurses so that edits nested in compound edits, at any depth, are marked too.
			objectSaved(((ClcCompoundEdit)ue).getEdits());
		    }

		}
	}

	public void objectSaved() {
		objectSaved(edits);
	}

	public synchronized void redo() throws CannotRedoException{
		UndoableEdit ed = editToBeRedone();
		// The check throws before super.redo, so a denied edit leaves the manager's position
		// unchanged.
		if (ed instanceof PermissionCheckableUndoableEdit) {
			((PermissionCheckableUndoableEdit)ed).checkRedoAllowed();
		}
		super.redo();
	}
	public synchronized void undo() throws CannotUndoException{
		UndoableEdit ed = editToBeUndone();
		if (ed instanceof PermissionCheckableUndoableEdit) {
			((PermissionCheckableUndoableEdit)ed).checkUndoAllowed();
		}
		super.undo();
	}
}
