package com.zalvevio.api.clc.io.parser;

/**
 * Thrown if an error occurs when parsing a CIF Document.
 */
public class CIFParseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * A new CIFParseException with no detail message.
	 */
	public CIFParseException() {
	}

	/**
	 * A new CIFParseException with the specified detail message.
	 * 
	 * @param message
	 *            The details of the exception.
	 */
	public CIFParseException(String message) {
		super(message);
	}

	/**
	 * A new CIFParseException with the specified detail message.
	 * 
	 * @param message
	 *            The details of the exception.
	 * @param cause
	 *            The source of the exception.
	 */
	public CIFParseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * A new CIFParseException with the specified cause.
	 * 
	 * @param cause
	 *            The source of the exception.
	 */
	public CIFParseException(Throwable cause) {
		super(cause);
	}
}
