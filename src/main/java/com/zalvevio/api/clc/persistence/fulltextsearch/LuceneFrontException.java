package com.zalvevio.api.clc.persistence.fulltextsearch;

/**
 * Indicates a problem with the index component. The cause of the exception is
 * specified in the message string or in the cause Throwable.
 */
public class LuceneFrontException extends Exception {

	private static final long serialVersionUID = 5401422721294119788L;

	public LuceneFrontException() {
	}

	public LuceneFrontException(String message, Throwable cause) {
		super(message, cause);
	}

	public LuceneFrontException(String message) {
		super(message);
	}

	public LuceneFrontException(Throwable cause) {
		super(cause);
	}
	
}
