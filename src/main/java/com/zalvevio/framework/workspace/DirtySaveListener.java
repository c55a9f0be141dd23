package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;

import java.util.HashSet;

/** A listener for each datatype needing a save. When all datatypes are saved - the SaveHandler is told that saving is done. */
class DirtySaveListener extends ClcObjectListenerAdapter {
	final CanSaveObject.SaveHandler saveHandler;
	final HashSet allDirtyObjects;
	final WorkspaceEditorPanel owner;

	/**
	 * Create a datatype saving listener.
	 * @param allDirtyObjects a set of object that needs saving.
	 * @param saveHadler the handler handling the saving.
	 */
	DirtySaveListener(WorkspaceEditorPanel owner, HashSet allDirtyObjects, CanSaveObject.SaveHandler saveHandler) {
		this.owner = owner;
		this.allDirtyObjects = allDirtyObjects;
		this.saveHandler = saveHandler;
	}

	/** {@inheritDoc} */
	@Override
	public void dirtyChanged(ClcObject object, boolean dirty) {
		super.dirtyChanged(object, dirty);
		if (!dirty) {
			object.removeClcObjectListener(this);

			owner.dirtyCount++;
			if (owner.dirtyCount == allDirtyObjects.size()) {
				if (saveHandler != null) {
					saveHandler.savingIsDone();
				}
			}
		}
	}
}
