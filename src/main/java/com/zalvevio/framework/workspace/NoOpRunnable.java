/*
 * Runnable whose run method does nothing, for callers needing a Runnable without effect.
 */
package com.zalvevio.framework.workspace;

/**
 * No operation runnable
 */
class NoOpRunnable implements Runnable {
	final WorkspaceViewPanel owner;

	NoOpRunnable(WorkspaceViewPanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	public void run() {
	}
}
