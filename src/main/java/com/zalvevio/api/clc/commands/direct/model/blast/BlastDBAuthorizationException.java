/*
 * A narrower IllegalBlastDbLocation whose constructors pass a message, a cause or both straight to
 * the parent, so handlers of the parent also catch it.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

public class BlastDBAuthorizationException extends IllegalBlastDbLocation {

	private static final long serialVersionUID = -567950021760051001L;

	public BlastDBAuthorizationException(String message) {
		super(message);
	}

	public BlastDBAuthorizationException(Throwable cause) {
		super(cause);
	}

	public BlastDBAuthorizationException(String message, Throwable cause) {
		super(message, cause);
	}

}
