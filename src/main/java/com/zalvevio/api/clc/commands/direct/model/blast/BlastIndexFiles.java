/*
 * Collects BLAST index file objects in a list that starts as an empty ArrayList. Equals, hashCode
 * and toString defer to that list, so element order and each element's BlastIndexFileVO.equals
 * decide equality.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

import java.util.ArrayList;
import java.util.List;

public class BlastIndexFiles {

	private List<BlastIndexFileVO> blastIndexFiles = new ArrayList<BlastIndexFileVO>();
	private static final String TO_STRING_PREFIX;

	static {
		// the prefix is stored XOR-encoded with a repeating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 125;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		TO_STRING_PREFIX = new String(chars).intern();
	}

	public List<BlastIndexFileVO> getBlastIndexFiles() {
		// Hands back the live list, not a copy, so additions made by callers are seen by equals
		// and toString.
		return this.blastIndexFiles;
	}

	public void setBlastIndexFiles(List<BlastIndexFileVO> blastIndexFiles) {
		// Stores the new reference as is; a null list is tolerated by equals and hashCode.
		this.blastIndexFiles = blastIndexFiles;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Evaluates to 31 + the list hash, which combines the element hashes in order.
		result = prime * result + (this.blastIndexFiles == null ? 0 : this.blastIndexFiles.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()){
			return false;
		}
		BlastIndexFiles other = (BlastIndexFiles) obj;
		if (this.blastIndexFiles == null) {
			if (other.blastIndexFiles != null){
				return false;
			}
		}
		else if (!this.blastIndexFiles.equals(other.blastIndexFiles)){
			return false;
		}
		return true;
	}
	
	@Override
	public String toString(){
		return TO_STRING_PREFIX + this.blastIndexFiles + "";
	}

}
