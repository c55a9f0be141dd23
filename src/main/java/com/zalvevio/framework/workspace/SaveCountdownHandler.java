package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

/** The save handler for the save task. Disposes the busy window when all datatypes have been saved. */
class SaveCountdownHandler extends CanSaveObject.SaveHandler {
	private int savedCount = 0;
	final int objectCount;
	final BusyWindow busyWindow;
	final PermissionToolsBasic.ReaderLock readerLock;
	final WorkspaceEditorPanel owner;

	/*
	 * Create a SaveCountdownHandler for a group of datatypes being saved.
	 * @param lock the lock used.
	 * @param objectCount the number of objects you expect to be saved.
	 * @param busyWindow the busy window being used.
	 */
	SaveCountdownHandler(WorkspaceEditorPanel owner, PermissionToolsBasic.ReaderLock lock, int objectCount, BusyWindow busyWindow) {
		this.owner = owner;
		readerLock = lock;
		this.objectCount = objectCount;
		this.busyWindow = busyWindow;
	}

	/** {@inheritDoc} */
	@Override
	public void objectSaved(ClcObject o) {
		super.objectSaved(o);
		readerLock.release(o);
		onObjectProcessed();
	}

	/** {@inheritDoc} */
	@Override
	public void savingFailed(ClcObject o) {
		super.savingFailed(o);
		readerLock.release(o);
		onObjectProcessed();
	}

	/** We have a yet another saved/failed saving datatype. When all has been saved/failed clean up and close the busy window. */
	private void onObjectProcessed() {
		savedCount++;
		if (savedCount == objectCount) {
			busyWindow.dispose();
		}
	}
}
