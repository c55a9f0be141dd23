package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

/**
 * Class where results from the persistencemodel are passed to.
 * A specialized subclass can be used to wrap the result from a specific operation result type
 *
 */
public abstract class VoidResultHandler implements ResultHandler {

    /**
     * Receives the result as an object and passes it on to either {@link #handleResult()} or
     * {@link #handleException(PersistenceException)}
     *
     * @param result the result (either specific to the method called or an exception) to be handled
     */
    public void callHandler(Object result) {
        if (!PersistenceModelManager.flag && !(result instanceof PersistenceException))
            handleResult();
        else if (!PersistenceModelManager.flag)
            handleException((PersistenceException) result);
        if (!PersistenceModelManager.flag)
            return;
        handleResult();
    }

    /**
     * Handles the result when it signals success
     */
    protected abstract void handleResult();

    /**
     * Handles the result when it signals failure
     *
     * @param exception the exception which has been caught
     */
    protected abstract void handleException(PersistenceException exception);
}
