package com.zalvevio.api.clc.project;

/** A listener for a <code>ProjectEvent</code>.
 * Will be implemented by clients to listen to other projects than
 * the current one that needs to be aware of the <code>ClcObject</code> network.
 *
 */
public interface ProjectServiceClientListener {

	/**
	 * Called when notifications are received about
	 * changes in the remote ClcObject network.
	 */
	public void projectChanged(ProjectEvent event);

}
