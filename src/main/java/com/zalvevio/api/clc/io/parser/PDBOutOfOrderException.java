package com.zalvevio.api.clc.io.parser;

/**
 * Thrown if an error occurs when parsing a PDB Document.
 */
public class PDBOutOfOrderException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * A new PDBOutOfOrderException with no detail message.
	 */
	public PDBOutOfOrderException() {
	}

	/**
	 * A new PDBOutOfOrderException with the specified detail message.
	 * 
	 * @param message
	 *            The details of the exception.
	 */
	public PDBOutOfOrderException(String message) {
		super(message);
	}

	/**
	 * A new PDBOutOfOrderException with the specified detail message.
	 * 
	 * @param message
	 *            The details of the exception.
	 * @param cause
	 *            The source of the exception.
	 */
	public PDBOutOfOrderException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * A new PDBOutOfOrderException with the specified cause.
	 * 
	 * @param cause
	 *            The source of the exception.
	 */
	public PDBOutOfOrderException(Throwable cause) {
		super(cause);
	}
}
