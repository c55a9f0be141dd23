package com.zalvevio.api.base.translation;

import java.util.List;

/**
 * Simple structure to encapsulate information about one entry in the table.
 */
public class TranslationTableEntry {
	public int number;
	public String[] names;
	public Translator translator;
	public List<byte[]> startCodons;
	public char[] aminos;
	public char[] starts;

	@Override
	public String toString() {
		return number+" "+names[0];
	}
}
