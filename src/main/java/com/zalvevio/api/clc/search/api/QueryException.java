package com.zalvevio.api.clc.search.api;

/**
 * Represents an exception while running the query.
 * The underlying exception is wrapped in a QueryException.
 *
 */
public class QueryException extends Exception {

	private static final long serialVersionUID = 1L;

	public QueryException(Exception e) {
		super(e);
	}
}
