/*
 * Holds an already computed result with its start, end and completion flag, all fixed at
 * construction and returned unchanged by the getters.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;

public class EagerResultPart<T> implements ResultPart<T> {
	
	final T result;
	final int start, end;
	final boolean done;

	public EagerResultPart(T result, int start, int end, boolean done) {
		super();
		this.result = result;
		this.start = start;
		this.end = end;
		this.done = done;
	}
	
	@Override
	public int getEnd() {
		return end;
	}
	
	@Override
	public T getResult() {
		return result;
	}
	@Override
	public int getStart() {
		return start;
	}
	
	@Override
	public boolean isComplete() {
		return done;
	}

	@Override
	public String toString() {
		// Lists start, end and done in that order, with TEXT[1] in front and TEXT[0] between each
		// pair.
		return TEXT[1] + start + TEXT[0] + end + TEXT[0] + done + "";
	}
	
	private final static String[] TEXT = {
		decode("")
		,
		decode("")
	};

	/** Reverses the XOR encoding of the string constants. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles through five values by character index, so characters 0 and 5 share a
			// key. The finished string is interned.
			switch (i % 5) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 93;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
