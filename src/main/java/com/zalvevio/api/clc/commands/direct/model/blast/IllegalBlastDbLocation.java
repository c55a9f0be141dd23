package com.zalvevio.api.clc.commands.direct.model.blast;

/**
 * A folder that cannot be used as a BLAST database location.
 */
public class IllegalBlastDbLocation extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a checked exception, so callers must catch or declare it. The three constructors
	 * follow Exception's.
	 */
	public IllegalBlastDbLocation(String message) {
		super(message);
	}

	public IllegalBlastDbLocation(Throwable cause) {
		super(cause);
	}

	public IllegalBlastDbLocation(String message, Throwable cause) {
		super(message, cause);
	}
}
