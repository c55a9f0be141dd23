/*
 * Presents one child of a scattered local alignment as an indexer over the main sequence, turning
 * alignment positions into main-sequence positions through that child. The child is picked once in
 * the constructor, and every coordinate method reads it together with the given main sequence.
 * Mapping only runs from alignment to sequence, so reverse lookups are refused.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

public class LocalAlignmentMainIndexer
                implements BasicIndexer {

private final ScatteredLocalAlignment match;
	private final BasicLocalAlignment child;
	private Sequence mainSequence;

	/**
	 * Creates a new LocalAlignmentMainIndexer
	 */
	public LocalAlignmentMainIndexer(ScatteredLocalAlignment m, int alignmentIndex, Sequence mainSequ) {
		match = m;
		// Picks the child alignment by index once; every later query uses this child, so the index
		// must be valid for m.
		child = m.getChildLocalAlignment(alignmentIndex);
		mainSequence = mainSequ;
	}

	/**
	 * Returns an object that can be used from multiple threads concurrently.
	 * This can be used for iterations where synchronization is an overhead,
	 * if no changes are made to the sequences.
	 */
	public LocalAlignmentMainIndexer getConcurrentInstance() {
		// Returns itself, since no per-call state is kept and the fields read here are set only at
		// construction.
		return this;
	}

	public int getSequencePosition(int alignmentPosition) {
		return child.getMainIndex(alignmentPosition);
	}

	public int getChildStart() {
		return 0;
	}

	public int getChildEnd() {
		return mainSequence.getLength();
	}

	public int getSequenceStart() {
		// Negated so the alignment's first column sits at zero: if the match starts at main
		// position 5, the sequence begins at alignment position -5.
		return -child.getMainStartPosition();
	}

	public int getSequenceEnd() {
		// Extends past the match by the main bases after it: match length 10, main length 50 and
		// main end 15 give 10 + 50 - 15 = 45.
		return  child.getMatchLength() +
				mainSequence.getLength() - child.getMainEndPosition();
	}


	public boolean isCovering(int alignmentPosition) {
		return true;
	}

	public boolean knowsAlignmentPositions() {
		return false;
	}

	public int getAlignmentPosition(int sequencePosition, boolean findNearest) {
			// Reverse mapping is not offered, in line with knowsAlignmentPositions returning
			// false.
			throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * Returns the length of this Indexer.
	 * @return The length of this Indexer
	 */
	public int getLength() {
		return child.getMatchLength();
	}

	public Region getSelection() {
			return getSequence().getSelection().getRegion();
	}

	public Sequence getSequence() {
		return mainSequence;
	}

	public BasicSequence getBasicSequence() {
		return mainSequence;
	}

	public int getStep() {
	    try {
	       // Alignments that are not a LocalAlignment step one position at a time; otherwise the
	       // step comes from the alignment, and any UnsupportedOperationException it throws
	       // reaches the caller.
	       if (!(match instanceof LocalAlignment)) return 1;
	       return ((LocalAlignment) match).getStep();
	    } catch(UnsupportedOperationException e) {throw e;}
	}
}
