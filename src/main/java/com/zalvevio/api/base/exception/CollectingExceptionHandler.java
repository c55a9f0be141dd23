/*
 * Stores exceptions instead of handling them, then replays them to another handler in the order
 * they arrived and empties the store.
 */
package com.zalvevio.api.base.exception;

import java.util.ArrayList;
import java.util.List;

public class CollectingExceptionHandler implements ExceptionHandler {
    private final List<Exception> exceptions = new ArrayList<Exception>();

	/* (non-Javadoc)
     * @see com.zalvevio.api.base.exception.ExceptionHandler#handleException(java.lang.Exception)
     */
    public void handleException(Exception e) {
        exceptions.add(e);
    }

    public void flushTo(ExceptionHandler h) {
        for (Exception e : exceptions) {
            h.handleException(e);
        }
        // If h throws, this line is skipped and every collected exception remains, including those
        // already delivered.
        exceptions.clear();
    }
}
