/*
 * Routes an asynchronous listing or search result to one of two abstract callbacks: a
 * PersistenceException goes to handleException, anything else goes to handleResult.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

import java.util.Iterator;

/**
 * An IteratorResultHandler can handle an iterator of PersistenceStructure
 * objects passed as result.
 */
public abstract class IteratorResultHandler implements ResultHandler {

	/**
	 * The iterator's element type is unchecked, and a null result fails the instanceof test, so it
	 * reaches handleResult as null.
	 */
	@SuppressWarnings("unchecked")
	public void callHandler(Object result) {
		if (result instanceof PersistenceException)
			this.handleException((PersistenceException) result);
		else
			this.handleResult((Iterator<PersistenceStructure>) result);
	}

	protected abstract void handleResult(
			Iterator<PersistenceStructure> result);

	protected abstract void handleException(PersistenceException exception);

}
