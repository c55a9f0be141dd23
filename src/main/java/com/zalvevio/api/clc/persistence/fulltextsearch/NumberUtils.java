package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.text.DecimalFormat;

/**
 * A utility class for numbers.
 */
public final class NumberUtils {

	private NumberUtils() {
	}

	/**
	 * Return a padded string representation of an int.
	 * 
	 * @param i the int to format.
	 * 
	 * @return a string representation of i.
	 */
	public static String pad(int i) {
		return formatter.format(i);
	}

	private final static String pattern = "".intern();
	private final static DecimalFormat formatter = new DecimalFormat(pattern);
}
