package com.zalvevio.api.clc.persistence.fulltextsearch;

/**
 * Indicates a problem with the index component. The cause of the exception is
 * specified in the message string.
 */
public class IndexException extends Exception {

	private static final long serialVersionUID = 8008438722508385173L;

	public IndexException(String message) {
		super(message);
	}
}
