package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;

/** Do the import of models that results from a drop or paste operation. Add this class to the swing event dispatch queue for processing. */
class ObjectImportTask implements Runnable {
	final ClcObject[] models;
	final ObjectTransferHandler handler;

	/**
	 * Create a ofbject import task.
	 * 
	 * @param handler the transfer handler doing the import.
	 * @param model the models being imported.
	 */
	ObjectImportTask(ObjectTransferHandler handler, ClcObject[] model) {
		this.handler = handler;
		this.models = model;
	}

	/** {@inheritDoc} */
	public void run() {
		handler.owner.editorHost.editMixedObjects(models);
	}
}
