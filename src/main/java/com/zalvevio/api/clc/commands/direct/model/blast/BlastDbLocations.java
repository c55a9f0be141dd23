/*
 * Holds a list of BLAST database directory objects, starting empty. Equality, hashing and toString
 * all defer to the list, so two holders are equal only when their lists have equal elements in the
 * same order, judged by BlastDbDirectoryVO.equals.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

import java.util.ArrayList;
import java.util.List;

public class BlastDbLocations {

	private List<BlastDbDirectoryVO> blastDbLocations = new ArrayList<BlastDbDirectoryVO>();
	private static final String TO_STRING_PREFIX;

	static {
		// the prefix is stored XOR-encoded with a repeating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		TO_STRING_PREFIX = new String(chars).intern();
	}

	public List<BlastDbDirectoryVO> getBlastDbLocations() {
		// Returns the stored list itself, so callers fill it in place.
		return this.blastDbLocations;
	}

	public void setBlastDbLocations(List<BlastDbDirectoryVO> blastDbLocations) {
		// Replaces the reference; a null list is accepted and handled by equals and hashCode.
		this.blastDbLocations = blastDbLocations;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Evaluates to 31 plus the list's order-sensitive hash, or 31 when the list is null.
		result = prime * result + (this.blastDbLocations == null ? 0 : this.blastDbLocations.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null){
			return false;
		}
		if (this.getClass() != obj.getClass()){
			return false;
		}
		BlastDbLocations other = (BlastDbLocations) obj;
		if (this.blastDbLocations == null) {
			if (other.blastDbLocations != null){
				return false;
			}
		}
		else if (!this.blastDbLocations.equals(other.blastDbLocations)){
			return false;
		}
		return true;
	}
	
	@Override
	public String toString(){
		// The list's toString brackets each element's own toString.
		return TO_STRING_PREFIX + this.blastDbLocations + "";
	}

}
