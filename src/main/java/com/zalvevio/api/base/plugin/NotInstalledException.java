/*
 * A checked exception with the usual four constructors, each passing message and cause unchanged
 * to Exception; callers must catch or declare it.
 */
package com.zalvevio.api.base.plugin;

public class NotInstalledException extends Exception {

    public NotInstalledException() {
        super();
    }

    public NotInstalledException(String message) {
        super(message);
    }

    public NotInstalledException(Throwable cause) {
        super(cause);
    }

    public NotInstalledException(String message, Throwable cause) {
        super(message, cause);
    }
}
