/*
 * Bundles the undoable edits made on one ClcObject into a single undo step. Each added
 * ClcUndoableEdit contributes its undo and redo permissions and its permission seeker, and any
 * added edit can make the whole group non-undoable. ClcUndoManager calls checkUndoAllowed or
 * checkRedoAllowed before undoing or redoing, and the undo and redo themselves run inside an event
 * block on the object, so listeners get the replayed changes as one batch.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

final class ClcCompoundEdit extends CompoundEdit  implements PermissionCheckableUndoableEdit {



    private ClcObject object;
    private String name;
    private Permissions permissionsForUndo = Permissions.NO_PERMISSIONS;
    private Permissions permissionsForRedo = Permissions.NO_PERMISSIONS;
    private Object permissionSeeker;
    private static final String[] strings;
	static {
		String[] data=new String[2];
		data[0]  =decode("").intern();
		data[1]  =decode("").intern();
		strings=data;
	}

	/**
	 * XOR-decodes an obfuscated string literal
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	private boolean canUndo = true;
	
    public ClcCompoundEdit(ClcObject object, String name) {
    this.object = object;
    this.name = name;
    }

    public Vector getEdits() {
    return edits;

    }

    public String getUndoPresentationName() {
    return strings[0] + name;
    }

    public String getRedoPresentationName() {
    return strings[1] + name;
    }

    public boolean addEdit(UndoableEdit anEdit) {
    // Plain & keeps the flag sticky: once any added edit reports false, the group stays
    // non-undoable (true & false = false), whatever is added afterwards.
    canUndo = canUndo & anEdit.canUndo();
    if (anEdit instanceof ClcUndoableEdit) {
        ClcUndoableEdit cEdit = (ClcUndoableEdit) anEdit;
        permissionsForRedo  = Permissions.union( permissionsForRedo, cEdit.getPermissionsForRedo());
        permissionsForUndo  = Permissions.union( permissionsForUndo, cEdit.getPermissionsForUndo());
	Object newPS = cEdit.getPermissionSeeker();
	// The first non-null seeker is kept. If a later edit brings a different non-null seeker, the
	// compound itself becomes the seeker. For example, seekers A, A keep A, while A then B gives
	// this.
	if (permissionSeeker == null) {
	    permissionSeeker = newPS;
	} else if (newPS != null && permissionSeeker != newPS) {
	    permissionSeeker = this;
	}
    }
    return super.addEdit(anEdit);
    }

    public boolean canUndo(){
	if (!super.canUndo()){
	    return false;
	}
	return canUndo;
    }
    
    public void checkUndoAllowed() throws CannotUndoException {
	// With no seeker collected, the compound edit itself is passed as the seeker. A non-null
	// return is the reason for denial and becomes the exception message.
	String s = PermissionToolsBasic.getReasonForDenyingEvenIfNotify(object, permissionsForUndo, permissionSeeker == null ? this : permissionSeeker);
	if (s != null) {
	    throw new PermissionViolationCannotUndoException(s);
	}
    }

    public void checkRedoAllowed() throws CannotRedoException {
	String s = PermissionToolsBasic.getReasonForDenyingEvenIfNotify(object, permissionsForRedo, permissionSeeker == null ? this : permissionSeeker);
	if (s != null) {
	    throw new ClcCannotRedoException(s);
	}
    }

    public void undo() throws CannotUndoException {
    // Events fired while each child edit is undone are held back until the block ends.
    object.startEventBlock();    
    super.undo();
    object.endEventBlock();
    }

    public void redo() throws CannotRedoException {
    object.startEventBlock();    
    super.redo();
    object.endEventBlock();

    }

    


}
