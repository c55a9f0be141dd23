/*
 * Value object for a single BLAST index file path. Equality and hashing use only that string,
 * null-safely, and toString adds a fixed prefix.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

public class BlastIndexFileVO {

	private String blastIndexFilePath;
	/**
	 * Computed once at class load, then interned.
	 */
	private static final String TO_STRING_PREFIX;

	static {
		// the prefix is stored XOR-encoded with a repeating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 91;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		TO_STRING_PREFIX = new String(chars).intern();
	}

	public String getBlastIndexFilePath() {
		return this.blastIndexFilePath;
	}

	public void setBlastIndexFilePath(String blastIndexFilePath) {
		this.blastIndexFilePath = blastIndexFilePath;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With one field this gives 31 + the path's hash, or 31 for a null path.
		result = prime
				* result
				+ (this.blastIndexFilePath == null ? 0 : this.blastIndexFilePath
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so subclasses never compare equal.
		if (this.getClass() != obj.getClass())
			return false;
		BlastIndexFileVO other = (BlastIndexFileVO) obj;
		// Two null paths are treated as equal.
		if (this.blastIndexFilePath == null) {
			if (other.blastIndexFilePath != null)
				return false;
		} else if (!this.blastIndexFilePath.equals(other.blastIndexFilePath))
			return false;
		return true;
	}
	
	@Override
	public String toString(){
		// A null path shows up as "null" in the output.
		return TO_STRING_PREFIX + this.blastIndexFilePath + "";
	}

}
