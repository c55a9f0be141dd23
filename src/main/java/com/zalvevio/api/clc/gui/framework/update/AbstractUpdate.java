package com.zalvevio.api.clc.gui.framework.update;

import java.awt.EventQueue;

/**
 * This class implements the Update interface by providing validity checking in its
 * methods isValid() and invalidate(). Subclasses implement the abstract
 * method cleanup() which is called as part of a call to invalidate().
 * 
 * @param <T> the type of object to return by {@link #getResultForRealUpdate()} and
 *            read by {@link #performRealUpdate}
 */
public abstract class AbstractUpdate<T> implements Update<T> {

	/**
	 * This variable tracks the current validity state. It is accessed from several threads and is synchronized.
	 */
	private boolean valid = true;
	/**
	 * Internal switch of the update manager framework; when set, validity checks are skipped.
	 */
	public static boolean validityCheckDisabled = false;

	/**
	 * Return true if this Update is still valid.
	 * 
	 * @return		whether the Update is still valid to use
	 */
	public final synchronized boolean isValid() {
		return valid;
	}

	/**
	 * This method makes this object invalid and calls the abstract cleanup() method on
	 * the event dispatch thread (the cleanup() method is only called if the object was valid prior to calling the method).
	 */
	public final void invalidate() {
		boolean cleanup;

		synchronized (this) {
			cleanup = valid;
			valid = false;
		}

		if (cleanup) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					cleanup();
				}
			});
		}
	}

	/**
	 * This method is called by the invalidate() method on the event dispatch thread after
	 * isValid() has started returning false.
	 */
	protected abstract void cleanup();

}
