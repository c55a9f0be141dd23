/*
 * Joins two CharArrayWrappers end to end, so that positions past the first one's length index into
 * the second, shifted by that length.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * A CharArrayWrapper that keeps two CharArrayWrappers and treats them as a single string.
 *
 */
public class CompoundCharArrayWrapper  implements CharArrayWrapper {
	private CharArrayWrapper array1, array2;
	public CompoundCharArrayWrapper(CharArrayWrapper array1, CharArrayWrapper array2){
		this.array1 = array1;
		this.array2 = array2;
	}
	public int getLength() {
		return array1.getLength() + array2.getLength();
	}
	/**
	 * For example, with a first part of length 5, position 7 reads position 2 of the second part.
	 */
	public char getCharAt(int position) {
		int len1 = array1.getLength();
		if(position < len1){
			return array1.getCharAt(position);
		}else{
			return array2.getCharAt(position - len1);
		}
	}
	/**
	 * Splits a copy that crosses the boundary. With len1=5, sourceStart=3 and length=4, positions
	 * 3-4 of the first part fill the first two destination slots, and positions 0-1 of the second
	 * part fill the rest.
	 */
	public void copyContent(char[] destination, int destinationStart, int sourceStart, int length) {
		int copied1 = 0;
		int len1 = array1.getLength();
		if(sourceStart < len1){
			copied1 = Math.min(length, len1 - sourceStart);
			array1.copyContent(destination, destinationStart, sourceStart, copied1);
		}
		if(copied1 < length){
			// the remainder comes from the second wrapper, offset by the first one's length
			array2.copyContent(destination, destinationStart + copied1, Math.max(0, sourceStart - len1), length - copied1);
		}
	}

	/**
	 * The leading identity depends only on the start of the joined string, so the first part
	 * answers it.
	 */
	public int getStartingIdentity(char[] alignment) {
		return array1.getStartingIdentity(alignment);
	}

	/**
	 * The trailing identity depends only on the end of the joined string, so the second part
	 * answers it.
	 */
	public int getEndingIdentity(char[] alignment) {
		return array2.getEndingIdentity(alignment);
	}
	@Override
	public String toString(){
		return "("+array1+"|"+array2+")";
	}

}
