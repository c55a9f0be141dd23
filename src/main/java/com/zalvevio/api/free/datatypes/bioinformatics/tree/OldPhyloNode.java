/*
 * Holds one phylogenetic tree node's name, branch length and child list, and swaps itself for a
 * PhyloNodeValue during serialization: writeReplace copies the three fields out and restoreState
 * copies them back in.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.tree.PhyloNodeValue;

import java.io.ObjectStreamException;
import java.util.List;

/** A node in a phylogenetic tree.
*
*/
public final class OldPhyloNode implements Replaceable {
	String seqName;
	double branchLength;
	List<OldPhyloNode> children;

	@Override
	public Object writeReplace() throws ObjectStreamException {
		PhyloNodeValue value = new PhyloNodeValue();
		value.seqName = seqName;
		value.branchLength = branchLength;
		// The list reference is shared, not copied.
		value.children = children;
		return value;
	}

	@Override
	public void restoreState(Object o) {
		PhyloNodeValue value = (PhyloNodeValue)o;
		seqName = value.seqName;
		branchLength = value.branchLength;
		children = value.children;
	}
}
