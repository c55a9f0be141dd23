package com.zalvevio.api.clc.io.parser;

/**
 * Thrown if an error occurs when parsing a PDB Document.
 */
public class PDBParseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * A new PDBParseException with no detail message.
	 */
	public PDBParseException() {
	}

	/**
	 * A new PDBParseException with the specified detail message.
	 * 
	 * @param message
	 *            The details of the exception.
	 */
	public PDBParseException(String message) {
		super(message);
	}

	/**
	 * A new PDBParseException with the specified detail message.
	 * 
	 * @param message
	 *            The details of the exception.
	 * @param cause
	 *            The source of the exception.
	 */
	public PDBParseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * A new PDBParseException with the specified cause.
	 * 
	 * @param cause
	 *            The source of the exception.
	 */
	public PDBParseException(Throwable cause) {
		super(cause);
	}
}
