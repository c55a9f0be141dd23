/*
 * Declares a single callback that takes an exception to handle.
 */
package com.zalvevio.api.base.exception;

public interface ExceptionHandler {

    void handleException(Exception e);
}
