/*
 * The checked exception that persistence operations declare; the background runner also wraps
 * other exceptions in it for handlers.
 */
package com.zalvevio.api.base.persistence;

public class PersistenceException extends Exception {

    public PersistenceException() {
        super();
    }

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
