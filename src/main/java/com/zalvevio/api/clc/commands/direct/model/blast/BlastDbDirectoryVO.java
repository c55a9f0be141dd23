/*
 * Value object for one BLAST database directory URL. Equality and hashing rest on that single
 * string, with null handled, and toString puts a fixed prefix before it.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

public class BlastDbDirectoryVO {

	private String blastDbDirectoryClcUrl;
	/**
	 * Built once when the class loads, then interned.
	 */
	private static final String TO_STRING_PREFIX;

	static {
		// the prefix is stored XOR-encoded with a repeating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		TO_STRING_PREFIX = new String(chars).intern();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With one field this is 31 + the URL's hash, or 31 when the URL is null.
		result = prime
				* result
				+ (this.blastDbDirectoryClcUrl == null ? 0
						: this.blastDbDirectoryClcUrl.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals this one.
		if (this.getClass() != obj.getClass())
			return false;
		BlastDbDirectoryVO other = (BlastDbDirectoryVO) obj;
		if (this.blastDbDirectoryClcUrl == null) {
			if (other.blastDbDirectoryClcUrl != null)
				return false;
		} else if (!this.blastDbDirectoryClcUrl
				.equals(other.blastDbDirectoryClcUrl))
			return false;
		return true;
	}

	public String getBlastDbDirectoryClcUrl() {
		return this.blastDbDirectoryClcUrl;
	}

	public void setBlastDbDirectoryClcUrl(String blastDbDirectoryClcUrl) {
		this.blastDbDirectoryClcUrl = blastDbDirectoryClcUrl;
	}

	@Override
	public String toString(){
		// A null URL prints as the text "null" through string concatenation.
		return TO_STRING_PREFIX + this.blastDbDirectoryClcUrl + "";
	}

}
