/*
 * Wraps an AlgoException or InterruptedException in an unchecked exception so it can pass through
 * code that cannot throw checked ones; rethrow then throws the original cause again.
 */
package com.zalvevio.api.base.algorithm;

public class ChannelException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ChannelException(AlgoException e) {
		super(e);
	}

	public ChannelException(InterruptedException e) {
		super(e);
	}

	/**
	 * If the cause is neither type, for example null, this returns without throwing.
	 */
	public void rethrow() throws AlgoException, InterruptedException {
		if (getCause() instanceof AlgoException) {
			throw (AlgoException)getCause();
		}
		
		if (getCause() instanceof InterruptedException) {
			throw (InterruptedException)getCause();
		}
	}

}
