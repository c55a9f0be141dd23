package com.zalvevio.api.clc.persistence.fulltextsearch;

import com.zalvevio.api.base.persistence.PersistenceException;

/**
 * Represents an exception with the search index. The cause of the exception is
 * specified in the message string and in the cause Throwable.
 */
public class SearchException extends PersistenceException {

	private static final long serialVersionUID = -3841115075781436313L;

	public SearchException(String message, Throwable cause) {
		super(message, cause);
	}
}
