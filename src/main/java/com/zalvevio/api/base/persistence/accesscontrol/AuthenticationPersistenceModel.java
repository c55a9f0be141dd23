package com.zalvevio.api.base.persistence.accesscontrol;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModel;

/**
 * This is the interface that a persistenceModel has to implement to be able to handle its own
 * login and logout.
 * @see Authenticator
 */
public interface AuthenticationPersistenceModel extends PersistenceModel{

    /**
     * Checks that the current user has admin permission.
     *
     * @throws PersistenceException If the permission is not granted
     */
    public void checkAdminPermission() throws PersistenceException;
    
    /**
     * Get the session for the persistence.
     * @see com.zalvevio.api.base.persistence.accesscontrol.Authenticator#getSession()
     */
    public Session getSession();

    /**
     * Begins a session for the persistence based on user name and password
     *
     * @param userName
     * 		The user name
     * @param password
     * 		The password from the user
     * @exception AuthenticationFailureException If the authentication fails
     * @see com.zalvevio.api.base.persistence.accesscontrol.Authenticator#beginSession
     */
    public void beginSession(String userName, String password) throws AuthenticationFailureException;

    /**
     * Ends the session with the database. The behaviour of all functions
     * called after end session is undefined. Should generally reset and require a new login. 
     */
    public void endSession();

    /**
     * Checks if the user is authenticated.
     * This method does not return the authentication state, but throws exception if
     * it is not authenticated.
     *
     * @throws AuthenticationFailureException If the authentication fails
     * @see com.zalvevio.api.base.persistence.accesscontrol.Authenticator#isAuthenticated
     */
    public void isAuthenticated() throws AuthenticationFailureException;
    
    /**
     * Get the authenticator for this Persistence Model.
     * @see com.zalvevio.api.base.persistence.accesscontrol.Authenticator
     */
    public Authenticator getAuthenticator();
    
    
    
    /**
     * Whether the subclass supports login and logout.
     * This method should NOT throw an authentication failure if the
     * login-process has not been performed yet.
     * @return true if the implementation allows for beginning and ending of sessions and 
     * authentication of the user, false in all other cases.
     */
    public boolean canLoginLogout();
}
