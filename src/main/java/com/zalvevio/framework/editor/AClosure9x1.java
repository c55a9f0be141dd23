package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

class AClosure9x1 extends CanSaveObject.SaveHandler {
	final BusyWindow busyWindow;
	final AClosure9 listener;

	AClosure9x1(final AClosure9 listener, final BusyWindow busyWindow) {
		this.listener = listener;
		this.busyWindow = busyWindow;
	}

	@Override
	public void objectSaved(final ClcObject clcObject) {
		super.objectSaved(clcObject);
		this.busyWindow.dispose();
	}

	@Override
	public void savingFailed(final ClcObject clcObject) {
		super.savingFailed(clcObject);
		this.busyWindow.dispose();
	}
}
