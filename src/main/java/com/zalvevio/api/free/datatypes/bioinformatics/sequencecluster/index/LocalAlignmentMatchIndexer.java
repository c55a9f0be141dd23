/*
 * Presents one child of a scattered local alignment as an indexer over the matched sequence,
 * turning alignment positions into positions within that sequence. The child's slice of the
 * matched sequence is bounded by the alignment's separators, and the end coordinate is measured
 * against that slice rather than the whole sequence. Only alignment-to-sequence mapping is
 * available.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

public class LocalAlignmentMatchIndexer
                implements BasicIndexer {

	private final ScatteredLocalAlignment match;
	private final int childIndex;
	private final BasicLocalAlignment child;

	/**
	 * Creates a new LocalAlignmentMatchIndexer
	 */
	public LocalAlignmentMatchIndexer(ScatteredLocalAlignment m, int alignmentIndex) {
		match = m;
		childIndex = alignmentIndex;
		// Resolved once; childIndex is also kept because the slice bounds need the separators on
		// either side of this child.
		child = match.getChildLocalAlignment(childIndex);
	}

	/**
	 * Returns an object that can be used from multiple threads concurrently.
	 * This can be used for iterations where synchronization is an overhead,
	 * if no changes are made to the sequences.
	 */
	public LocalAlignmentMatchIndexer getConcurrentInstance() {
		return this;
	}

	public int getChildStart() {
		// The first child starts at 0; any other child starts at the separator before it, so with
		// separators 20 and 45, child 1 starts at 20.
		return childIndex == 0
		? 0
		: match.getChildLocalAlignmentSeparator(childIndex - 1);
	}

	public int getChildEnd() {
		// The last child runs to the end of the whole sequence and the others stop at their own
		// separator: with three children, separators 20 and 45 and length 70, child 1 ends at 45
		// and child 2 at 70.
		return childIndex == match.getChildLocalAlignmentCount() - 1
		? match.getBasicSequence().getLength()
		: match.getChildLocalAlignmentSeparator(childIndex);
	}

	public int getSequencePosition(int alignmentPosition) {
		return child.getMatchIndex(alignmentPosition);
	}

	public Region getSelection() {
			return getSequence().getSelection().getRegion();
	}

	public int getSequenceStart() {
		// The negated match start puts the alignment's first column at zero, so a match starting
		// at 8 gives -8.
		return -child.getMatchStartPosition();
	}

	public int getSequenceEnd() {
		// Measured against this child's slice end, not the full sequence: match length 10, child
		// end 45 and match end 30 give 10 + 45 - 30 = 25.
		return  child.getMatchLength() +
				getChildEnd() - child.getMatchEndPosition();
	}

	public boolean isCovering(int alignmentPosition) {
		return true;
	}

	public boolean knowsAlignmentPositions() {
		return false;
	}

	public int getAlignmentPosition(int sequencePosition, boolean findNearest) {
			// Unsupported, in line with knowsAlignmentPositions returning false.
			throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * Returns the length of this Indexer.
	 * @return The length of this Indexer
	 */
	public int getLength() {
		return child.getMatchLength();
	}

	public Sequence getSequence() {
		return match.getSequence();
	}

	public BasicSequence getBasicSequence() {
		return match.getBasicSequence();
	}

	public int getStep() {
	    try {
	       // Alignments that are not a LocalAlignment step one position at a time; otherwise the
	       // alignment's own step is used and its exceptions propagate.
	       if (!(match instanceof LocalAlignment)) return 1;
	       return ((LocalAlignment) match).getStep();
	    } catch(UnsupportedOperationException e) {throw e;}
	}
}
