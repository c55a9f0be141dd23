/*
 * An unchecked counterpart of PersistenceException, used where a method cannot declare a checked
 * exception, as count does when list fails.
 */
package com.zalvevio.api.base.persistence;

public class PersistenceExceptionUnchecked extends RuntimeException {

    public PersistenceExceptionUnchecked() {
        super();
    }

    public PersistenceExceptionUnchecked(String message) {
        super(message);
    }

    public PersistenceExceptionUnchecked(Throwable cause) {
        super(cause);
    }

    public PersistenceExceptionUnchecked(String message, Throwable cause) {
        super(message, cause);
    }
}
