package com.zalvevio.api.clc.gui.framework.update;

/**
 * Manager for asynchronous updates. 
 */
public interface UpdateManager {

	/**
	 * Register an update to be performed for the given lock.
	 */
	public void postUpdate(final Object lock, final Update<?> update);

	/**
	 * Invalidate all updates that have the same lock.
	 * 
	 * @param lock the lock (the same object as passed to {@link #postUpdate})
	 */
	public void invalidateUpdates(final Object lock);
}
