/*
 * Checked exception that ClcUrlFactory throws when a url string cannot be read, or when a file url
 * does not point to this machine.
 */
package com.zalvevio.api.base.util.clcurl;

public class InvalidClcUrlException extends Exception {

    public InvalidClcUrlException() {
        super();
    }

    public InvalidClcUrlException(String message) {
        super(message);
    }

    public InvalidClcUrlException(Throwable cause) {
        super(cause);
    }

    public InvalidClcUrlException(String message, Throwable cause) {
        super(message, cause);
    }
}
