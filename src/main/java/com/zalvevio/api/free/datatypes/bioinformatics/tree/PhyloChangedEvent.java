package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;

public final class PhyloChangedEvent implements PhyloEvent {

	private Permutation permutation = null;

	private static final String[] TEXTS = { unmask(""), unmask("") };

	/** Strings are stored masked and unmasked when the class is loaded. */
	private static String unmask(String s) {
		int[] key = { 76, 87, 50, 85, 45 };
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	public PhyloChangedEvent() {
		// Empty constructor
	}

	/** Optional constructor, to pass along the permutation performed in the change. */
	public PhyloChangedEvent(Permutation perm) {
		permutation = perm;
	}

	public void addPermutation(Permutation perm) {
		if (permutation==null) {
			permutation = perm;
			return;
		}
		permutation = PermutationTools.getJoint(permutation, perm);
	}

	public Permutation getPermutation() {
		return permutation;
	}

	@Override
	public String toString() {
		return super.toString() + " " + (permutation == null?TEXTS[0]:TEXTS[1]);
	}
}
