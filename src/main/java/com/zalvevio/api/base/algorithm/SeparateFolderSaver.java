/*
 * Inserts objects into a persistence container, either directly at a destination root or into a
 * sub-container per folder name that is created on first use and then cached, so later inserts
 * with the same name reuse it. Each container creation and each insert runs inside an
 * authentication session opened with the context's user credentials and closed in a finally block,
 * and only when the model has an authenticator.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.persistence.accesscontrol.Authenticator;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.HashMap;
import java.util.Map;

public final class SeparateFolderSaver {

	private PersistenceContainer destination;
	/**
	 * Maps a folder name to its sub-container under the current destination; an entry is only
	 * added after a successful creation, so a failed creation is tried again on the next insert
	 * with that name.
	 */
	private Map<String,PersistenceContainer> containerMap = new HashMap<String, PersistenceContainer>();

	public SeparateFolderSaver(PersistenceContainer destination){
		this.destination = destination;
	}
	
	public PersistenceStructure insert(ClcObject object, String folderName,ApplicationContext context) throws PersistenceException, AuthenticationFailureException {
		PersistenceContainer sub = containerMap.get(folderName);
		if( sub == null ){
			// If authentication or creation throws, the session is still ended and nothing is
			// cached.
			try{
				beginSession(destination.getPersistenceModel(), context);
				sub = destination.createContainerBefore(folderName, null, null);
			}finally{
				endSession(destination.getPersistenceModel());
			}
			containerMap.put(folderName, sub);
		}
		PersistenceStructure structure = insert(object, context, sub);
		return structure;
	}

	private PersistenceStructure insert(ClcObject object, ApplicationContext context, PersistenceContainer sub)
			throws AuthenticationFailureException, PersistenceException {
		try{
			// The usage count is raised only for the duration of the insert; it is lowered and the
			// session ended whether or not the insert succeeds.
			object.increaseUsage();
			beginSession(sub.getPersistenceModel(), context);
			return sub.insertBefore(object, null, null);
		}finally{
			object.decreaseUsage();
			endSession(sub.getPersistenceModel());
		}
	}
	
	public PersistenceStructure insert(ClcObject object, ApplicationContext context) throws PersistenceException, AuthenticationFailureException {
		return insert(object, object.getName(),context);
	}
	
	public PersistenceStructure insertAtDestinationRoot(ClcObject object, ApplicationContext context) throws PersistenceException, AuthenticationFailureException {
		return  insert(object, context, destination);
	}

	public void setDestination(PersistenceContainer destination) {
		// The cached sub-containers belong to the old destination, so they are dropped.
		containerMap.clear();
		this.destination = destination;
	}
	
	private static void endSession( PersistenceModel model ){
		Authenticator authenticator = model.getAuthenticator();
		if( authenticator == null ){
			return;
		}
		authenticator.endSession();
	}
	
	private static void beginSession( PersistenceModel model, ApplicationContext context ) throws AuthenticationFailureException{
		Authenticator authenticator = model.getAuthenticator();
		if( authenticator == null ){
			return;
		}
		// A null password is sent as an empty string.
		char[] password = context.getUserContext().getPassword();
		String passwordString = "";
		if( password != null ){
			passwordString = new String(password);
		}
		authenticator.beginSession(context.getUserContext().getUsername(), passwordString);
	}
	
}
