/*
 * Callback interface notified with a new status string on each change.
 */
package com.zalvevio.api.clc.plugins.editors.table;

public interface StatusListener {
	public void statusChanged(String status);
}
