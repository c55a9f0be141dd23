package com.zalvevio.api.base.persistence.model;

/**
 * This class contains all possible values for the index status of a
 * persistence container.
 * 
 * It's a simple enum-like implementation.
 */
public final class IndexStatus {
	/**
	 * Obfuscated names of the status values.
	 */
	private static final String[] z = { decode(""), decode(""), decode("") };

	/**
	 * This value is set when the indexing is currently running, but has not
	 * completed yet.
	 */
	public static final IndexStatus RUNNING = new IndexStatus(z[0]);

	/**
	 * This value is set when the indexing has been aborted. This is basically a
	 * indication that something has gone wrong and that the user should be
	 * asked.
	 */
	public static final IndexStatus ABORTED = new IndexStatus(z[1]);

	/**
	 * This value is set when the indexing process has finished.
	 */
	public static final IndexStatus FINISHED = new IndexStatus(z[2]);

	String name = null;

	private IndexStatus(String name) {
		this.name = name;
	}

	/**
	 * Reverses the XOR obfuscation of a string literal.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public int hashCode() {
		return this.name.hashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		final IndexStatus that = (IndexStatus) other;
		if (this.name == null) {
			if (that.name != null)
				return false;
		} else if (!this.name.equals(that.name))
			return false;
		return true;
	}

}
