/*
 * The checked exception that Authenticator's beginSession and isAuthenticated declare; it adds
 * nothing beyond its four constructors.
 */
package com.zalvevio.api.base.persistence.accesscontrol;

public class AuthenticationFailureException extends Exception {

    public AuthenticationFailureException() {
        super();
    }

    public AuthenticationFailureException(String message) {
        super(message);
    }

    public AuthenticationFailureException(Throwable cause) {
        super(cause);
    }

    public AuthenticationFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
