/*
 * Moves result handling from whatever thread calls callHandler onto the Swing event thread.
 */
package com.zalvevio.api.free.framework.persistence;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceContainerResultHandler;

import javax.swing.SwingUtilities;

/**
 * A PersistenceContainerResultHandler whose handling runs on the event thread.
 */
public abstract class PersistenceContainerResultHandlerEventThread extends PersistenceContainerResultHandler {

    @Override
    public void callHandler(final Object result) {
        // invokeLater returns at once and the handling runs later on the event thread, so it is
        // not done when callHandler returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A PersistenceException goes to handleException; anything else is cast to a
                // container, so a null result reaches handleResult as null.
                if (result instanceof PersistenceException) {
                    handleException((PersistenceException) result);
                } else {
                    handleResult((PersistenceContainer) result);
                }
            }
        });
    }
}
