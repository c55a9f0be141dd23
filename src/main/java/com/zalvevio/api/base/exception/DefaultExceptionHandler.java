/*
 * Handles every exception by printing its stack trace to standard error.
 */
package com.zalvevio.api.base.exception;

public class DefaultExceptionHandler implements ExceptionHandler {
    public void handleException(Exception e) {
        e.printStackTrace();
    }
}
