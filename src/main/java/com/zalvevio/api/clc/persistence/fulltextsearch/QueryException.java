package com.zalvevio.api.clc.persistence.fulltextsearch;

/**
 * Indicates a problem with a query.
 */
public class QueryException extends Exception {

	private static final long serialVersionUID = 8992793730027590321L;

	public QueryException(String message) {
		super(message);
	}
}
