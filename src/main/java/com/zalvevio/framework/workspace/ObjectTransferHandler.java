package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.datatransfer.ClcObjectTransferHandler;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

import java.util.List;

import javax.swing.JComponent;

/**
 * Handles drag and drop of CLC datatypes and lists of files.
 * 
 */
class ObjectTransferHandler extends ClcObjectTransferHandler {
	private static final long serialVersionUID = -5414252240799159314L;
	final WorkspaceViewPanel owner;
	private static final String busyMessage = "".intern();

	/**
	 * Create an ObjectTransferHandler.
	 * 
	 * @param workspaceView the workspace view.
	 */
	ObjectTransferHandler(WorkspaceViewPanel workspaceView) {
		this.owner = workspaceView;
	}

	/**
	 * Return a list of transferable object from the component.
	 * 
	 * @param component the component being dragged from.
	 * @return a list of transferable datatypes.
	 */
	protected ClcObject[] exportCLCObjects(JComponent component) {
		return new ClcObject[] {};
	}

	/**
	 * Perform the import of datatypes to the component.
	 * 
	 * @param component the component to import to.
	 * @param models the list of datatypes to import.
	 * @param copy true if the datatypes was copied and not moved.
	 */
	protected void importCLCObjects(JComponent component, ClcObject[] models, boolean copy) {
		BusyWindow.showBusyMessage(busyMessage, owner.workbenchManager.getMainFrame(), new ObjectImportTask(this, models));
	}

	public void cleanup(JComponent component, boolean b) {
			// Do nothing no copy-cut-paste needed
	}

	protected void importFileList(JComponent component, List files) {
		// Do nothing
	}
}
