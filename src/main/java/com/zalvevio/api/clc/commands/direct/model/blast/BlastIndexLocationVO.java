/*
 * Pairs a BLAST database name with its directory URL through plain getters and setters. It defines
 * no equals or hashCode, so instances compare by identity, and toString joins both fields with two
 * fixed text pieces.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

public class BlastIndexLocationVO {

	private String blastDBName;
	private String blastDbDirectoryClcUrl;
	private static final String[] TO_STRING_PARTS;

	static {
		// Both pieces are decoded once, at class load.
		String[] parts = new String[2];
		parts[0] = decode("");
		parts[1] = decode("");
		TO_STRING_PARTS = parts;
	}

	// the toString parts are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 76;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so the result is the canonical pooled instance.
		return new String(chars).intern();
	}

	public String getBlastDBName() {
		return this.blastDBName;
	}
	public void setBlastDBName(String blastDBName) {
		this.blastDBName = blastDBName;
	}
	public String getBlastDbDirectoryClcUrl() {
		return this.blastDbDirectoryClcUrl;
	}
	public void setBlastDbDirectoryClcUrl(String blastDbDirectoryClcUrl) {
		this.blastDbDirectoryClcUrl = blastDbDirectoryClcUrl;
	}
	
	@Override
	public String toString(){
		// The order is parts[1], name, parts[0], URL, so parts[0] sits between the two fields.
		return TO_STRING_PARTS[1] + this.blastDBName + TO_STRING_PARTS[0] + this.blastDbDirectoryClcUrl + "";
	}

}
