package com.zalvevio.api.clc.gui.framework.update;

/**
 * An update handled by the UpdateManager. The result of getResultForRealUpdate() is computed on a
 * worker thread and passed to performRealUpdate() on the event dispatch thread, as long as the
 * update is still valid.
 * 
 * @param <T>	The type of the object returned by getResultForRealUpdate() and passed to performRealUpdate()
 */
public interface Update<T> {

	public void performDummyUpdate();

	/**
	 * Computes the result of the update, which is later passed to performRealUpdate().
	 * @return the result of the update
	 */
	public T getResultForRealUpdate();

	/**
	 * This method is called on the event dispatch thread to finalize the update.
	 * 
	 * @param result		Result of getResultForRealUpdate().
	 */
	public void performRealUpdate(T result);

	/**
	 * Return true if this Update is still valid.
	 * 
	 * @return		whether the Update is still valid to use
	 */
	public boolean isValid();

	/**
	 * This method makes this object invalid.
	 */
	public void invalidate();
}
