package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

/**
 * An implementation of the result handler that is built for handling a
 * PersistenceElement as result.
 */
public abstract class PersistenceElementResultHandler implements ResultHandler {

	public void callHandler(Object result) {
		if (result instanceof PersistenceException)
			this.handleException((PersistenceException) result);
		else
			this.handleResult((PersistenceElement) result);
	}

	protected abstract void handleResult(PersistenceElement result);

	protected abstract void handleException(PersistenceException exception);
}
