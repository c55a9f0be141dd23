/*
 * Dispatches an asynchronous container-creation result: a PersistenceException goes to
 * handleException, anything else is cast to PersistenceContainer for handleResult.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

/**
 * A result handler that will handle the creation of PersistenceContainer
 */
public abstract class PersistenceContainerResultHandler implements
		ResultHandler {

	public void callHandler(Object result) {
		// A null result fails the instanceof test and reaches handleResult as null.
		if (result instanceof PersistenceException)
			this.handleException((PersistenceException) result);
		else
			this.handleResult((PersistenceContainer) result);
	}

	protected abstract void handleResult(PersistenceContainer result);

	protected abstract void handleException(PersistenceException exception);
}
