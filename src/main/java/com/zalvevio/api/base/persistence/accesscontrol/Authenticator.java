package com.zalvevio.api.base.persistence.accesscontrol;

/** Logs a user in to and out of a persistence model. */
public interface Authenticator {

    void beginSession(String userName, String password) throws AuthenticationFailureException;

    void endSession();

    Session getSession();

    /**
     * Gives its answer only by throwing, never by a return value.
     */
    void isAuthenticated() throws AuthenticationFailureException;
}
