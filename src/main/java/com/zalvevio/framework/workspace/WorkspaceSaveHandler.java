/*
 * One instance watches one workspace's save during a save-all; all instances share the panel's
 * completedCount and a failure flag, so the outer handler gets savingIsDone once every workspace
 * finishes and savingFailed only once.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;

import java.util.Collection;

/**
 * The per workspace SaveHandler being used when saving all workspaces.
 */
class WorkspaceSaveHandler extends CanSaveObject.SaveHandler {
	final CanSaveObject.SaveHandler saveHandler;
	final SingleBool failureFlag;
	final Collection workspaceList;
	final WorkspaceManagerPanel owner;

	WorkspaceSaveHandler(WorkspaceManagerPanel owner, Collection workspaceList, CanSaveObject.SaveHandler saveHandler, SingleBool failureFlag) {
		this.owner = owner;
		this.workspaceList = workspaceList;
		this.saveHandler = saveHandler;
		this.failureFlag = failureFlag;
	}

	/** {@inheritDoc} */
	@Override
	public void savingIsDone() {
		super.savingIsDone();

		owner.completedCount++;

		// With three workspaces and the count starting at zero, the third done call forwards.
		if (owner.completedCount == workspaceList.size()) {
			saveHandler.savingIsDone();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void savingFailed(ClcObject object) {
		super.savingFailed(object);
		// The shared flag keeps later failures from any workspace from being forwarded again.
		if (!failureFlag.b) {
			failureFlag.b = true;
			saveHandler.savingFailed(object);
		}
	}
}
