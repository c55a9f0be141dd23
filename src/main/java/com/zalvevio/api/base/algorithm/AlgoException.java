/*
 * Checked exception for algorithm failures; the four constructors pass a message and cause
 * straight to Exception.
 */
package com.zalvevio.api.base.algorithm;

public class AlgoException extends Exception {

    public AlgoException() {
        super();
    }

    public AlgoException(String message) {
        super(message);
    }

    public AlgoException(Throwable cause) {
        super(cause);
    }

    public AlgoException(String message, Throwable cause) {
        super(message, cause);
    }
}
