package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * A generic interface defining objects that may supply CharSequence data.
 *
 */
public interface CharArrayWrapper {
	public int getLength();
	public char getCharAt(int position);
	/**
	 * Copies length chars, read from sourceStart onward, into destination from destinationStart
	 * onward.
	 */
	public void copyContent(char[] destination, int destinationStart, int sourceStart, int length);
	public int getStartingIdentity(char[] alignment);
	public int getEndingIdentity(char[] alignment);
}
