package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * An abstract class to simplify handling of undo/redo. It automatically sets and
 * unsets dirty flags on the objects and does not ask subclasses to implement canUndo/canRedo.
 *
 */
public abstract class ClcUndoableEdit extends AbstractUndoableEdit implements OldDirtySettableEdit, PermissionCheckableUndoableEdit {

	private boolean oldDirty;

	private ClcObject object;

	/**
	 * Create from a ClcObject, automatically saving the old dirty state. Before
	 * calling this, the object should already have been changed.
	 */
	public ClcUndoableEdit(ClcObject object) {
		this.object = object;
		oldDirty = object.isDirty();
	}

	/**
	 * Handled in this class.
	 */
	@Override
	public void setOldDirty(boolean oldDirty) {
		this.oldDirty = oldDirty;
	}

	/**
	 * Does not need to be implemented in subclasses. Invokes performUndo after setting up
	 * the environment and afterwards unsets or sets the dirty flags.
	 */
	@Override
	public final void undo() throws CannotUndoException {
		super.undo();
		boolean newDirty = object.isDirty();
		object.startNoUndoBlock();
		performUndo();
		object.endNoUndoBlock();
		if (!newDirty) {
			object.setDirty(true);
		} else {
			object.setDirty(oldDirty);
		}
		oldDirty = newDirty;
	}

	/**
	 * Does not need to be implemented in subclasses. Invokes performRedo after setting
	 * up the environment and afterwards unsets or sets the dirty flags.
	 */
	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		boolean newDirty = object.isDirty();
		object.startNoUndoBlock();
		performRedo();
		object.endNoUndoBlock();
		if (!newDirty) {
			object.setDirty(true);
		} else {
			object.setDirty(oldDirty);
		}
		oldDirty = newDirty;
	}
	
	protected abstract void performUndo() throws CannotUndoException;

	protected abstract void performRedo() throws CannotRedoException;
	
	/**
	 * Override this in subclasses to change the permission required for doing a redo.
	 * Default is CLC_OBJECT_CHANGE_FIELDS.
	 */
	protected Permissions getPermissionsForRedo() {
		return Permissions.CLC_OBJECT_CHANGE_FIELDS;
	}
	
	/**
	 * Override this in subclasses to change the permission required for doing an undo.
	 * Default is CLC_OBJECT_CHANGE_FIELDS.
	 */
	protected Permissions getPermissionsForUndo() {
		return Permissions.CLC_OBJECT_CHANGE_FIELDS;
	}
	
	/**
	 * The permission seeker to be used for seeking permissions when doing undo/redo.
	 * Default is null.
	 */
	protected Object getPermissionSeeker() {
		return null;
	}

	/**
	 * Return true.
	 */
	@Override
	public boolean canUndo() {
		return true;
	}

	/**
	 * Return true.
	 */
	@Override
	public boolean canRedo() {
		return true;
	}

	/**
	 * Get the ClcObject that this UndoableEdit edits.
	 */
	public final ClcObject getObject() {
		return object;
	}
	
	/**
	 * Check if undoing is allowed by the current permission seeker.
	 * @throws PermissionViolationCannotUndoException When denied.
	 */
	public final void checkUndoAllowed() throws PermissionViolationCannotUndoException {
		String reason = PermissionToolsBasic.getReasonForDenyingEvenIfNotify(object, getPermissionsForUndo(), getPermissionSeeker());
		if (reason != null) {
			throw new PermissionViolationCannotUndoException(reason);
		}
	}

	/**
	 * Check if redoing is allowed by the current permission seeker.
	 * @throws ClcCannotRedoException When denied.
	 */
	@Override
	public final void checkRedoAllowed() throws ClcCannotRedoException {
		String reason = PermissionToolsBasic.getReasonForDenyingEvenIfNotify(object, getPermissionsForRedo(), getPermissionSeeker());
		if (reason != null) {
			throw new ClcCannotRedoException(reason);
		}
	}

	private static final long serialVersionUID = 7725391933937425098L;

}
