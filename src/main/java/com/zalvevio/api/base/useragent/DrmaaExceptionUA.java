/*
 * Checked exception that passes a message, and optionally an underlying cause, to Exception.
 */
package com.zalvevio.api.base.useragent;

public class DrmaaExceptionUA extends Exception {

	private static final long serialVersionUID = 8233249406160775757L;
	public static int count;
	
	public DrmaaExceptionUA(String string, Throwable throwable) {
		super(string, throwable);
	}

	public DrmaaExceptionUA(String string) {
		super(string);
	}

}
