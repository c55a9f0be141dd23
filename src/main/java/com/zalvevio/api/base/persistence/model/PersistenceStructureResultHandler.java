package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

/**
 * The super class of handlers that will be used when asynchronously handling
 * PersistenceStructure results from a PersistenceContainer<br>
 * <b>Notice: </b> This handler will be called from within a thread
 */
public abstract class PersistenceStructureResultHandler implements
		ResultHandler {

	public void callHandler(Object result) {
		if (result instanceof PersistenceException)
			this.handleException((PersistenceException) result);
		else
			this.handleResult((PersistenceStructure) result);
	}

	/**
	 * Handle a result
	 * 
	 * @param result
	 *            The result to be handled
	 */
	protected abstract void handleResult(PersistenceStructure result);

	/**
	 * Handle an exception
	 * 
	 * @param exception
	 *            The exception to be handled
	 */
	protected abstract void handleException(PersistenceException exception);

}
