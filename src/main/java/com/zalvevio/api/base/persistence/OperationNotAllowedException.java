/*
 * A PersistenceException for an operation the receiving container refuses, such as any change to
 * stored content made through the root manager.
 */
package com.zalvevio.api.base.persistence;

public class OperationNotAllowedException extends PersistenceException {

    public OperationNotAllowedException() {
        super();
    }

    public OperationNotAllowedException(String message) {
        super(message);
    }

    public OperationNotAllowedException(Throwable cause) {
        super(cause);
    }

    public OperationNotAllowedException(String message, Throwable cause) {
        super(message, cause);
    }
}
