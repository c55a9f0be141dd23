/*
 * Holds one parameter as a pair of name and value strings. toString formats it as name, separator
 * and value. During serialization the entry swaps itself for a ParameterEntryValue, and
 * restoreState copies both strings back.
 */
package com.zalvevio.api.free.datatypes.framework.history;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.ParameterEntryValue;

import java.io.ObjectStreamException;

public final class ParameterEntry implements Replaceable  {
	private String name;
	private String value;

	private static final String TEXT = unmask("");

	/** Strings are stored masked and unmasked when the class is loaded. */
	private static String unmask(String s) {
		int[] key = { 40, 127, 75, 28, 104 };
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	public ParameterEntry(String key, String value) {
		this.name = key;
		this.value = value;
	}

	public String getParameterName() {
		return name;
	}

	public String getParameterValue() {
		return value;
	}

	@Override
	public String toString() {
		// TEXT is unmasked once at class load and placed between name and value; a null name or
		// value prints as null.
		return name + TEXT + value;
	}

	@Deprecated public Object writeReplace() throws ObjectStreamException {
		ParameterEntryValue v = new ParameterEntryValue();
		v.name = name;
		v.value = value;
		return v;
	}

	@Deprecated public void restoreState(Object o) throws ObjectStreamException {
		ParameterEntryValue v = (ParameterEntryValue)o;
		this.name = v.name;
		this.value = v.value;
	}

	/**
	 * Both fields stay null until restoreState fills them.
	 */
	@Deprecated public ParameterEntry() {
	}
}
