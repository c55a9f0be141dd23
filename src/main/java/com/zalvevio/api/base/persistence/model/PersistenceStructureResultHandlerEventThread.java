package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

import javax.swing.SwingUtilities;

/**
 * This handler extends the PersistenceStructureResultHandler so that the
 * handling is done in the swing thread.<br>
 * <b>Important</b> You always need to test if this PersistenceStructure is
 * still in the PersistenceContainer.
 */
public abstract class PersistenceStructureResultHandlerEventThread extends
		PersistenceStructureResultHandler {

	@Override
	public void callHandler(Object result) {
		if (result instanceof PersistenceException) {
			final PersistenceException exception = (PersistenceException) result;
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					handleException(exception);
				}

			});
			return;
		}
		final PersistenceStructure structure = (PersistenceStructure) result;
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				handleResult(structure);
			}

		});
	}
}
