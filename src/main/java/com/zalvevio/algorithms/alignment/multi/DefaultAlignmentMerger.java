/*
 * Merges two node states that hold alignments by aligning them together with a
 * ProgressiveMultiAligner into a new alignment. adjust overwrites the destination state with the
 * merged result. While the aligner runs, it reports progress to this merger's own measurer.
 */
package com.zalvevio.algorithms.alignment.multi;

import com.zalvevio.algorithms.alignment.AlignmentResult;
import com.zalvevio.algorithms.alignment.NodeState;
import com.zalvevio.algorithms.alignment.StateCombiner;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for combining two alignment states by aligning them into a new alignment
 */
public class DefaultAlignmentMerger
	extends AbstractProgressMeasurable
	implements StateCombiner
{
	public DefaultAlignmentMerger(ProgressiveMultiAligner aligner, boolean keepGaps)
	{
		this.aligner = aligner;
		this.keepGaps = keepGaps;
	}


	public void adjust(NodeState dest, NodeState src)
	{
		dest.copyFrom(combine(dest, src));
	}

	/**
	 * Null states, or states holding no alignment, short-circuit to a copy of the other state.
	 * Null is returned only when both states are null.
	 */
	public NodeState combine(NodeState state1, NodeState state2)
	{
		if (state1 == null && state2 == null) return null;
		if (state1 == null) return state2.copy();
		if (state2 == null) return state1.copy();
		Alignment al1 = ((AlignmentResult) state1).getAlignment();
		Alignment al2 = ((AlignmentResult) state2).getAlignment();
        if (al1==null) return state2.copy();
		if (al2==null) return state1.copy();

		// An alignment with a single sequence is passed to the aligner as its bare sequence rather
		// than as an alignment.
		List list = new ArrayList();
		if (al1.getSequenceCount() == 1) {
			list.add(al1.getSequence(0));
		} else list.add(al1);
		if (al2.getSequenceCount() == 1) {
			list.add(al2.getSequence(0));
		} else list.add(al2);
		// The aligner's previous measurer is put back after align returns; if align throws, the
		// swap is not undone.
		ProgressMeasurer oldPm = aligner.getProgressMeasurer();

		aligner.setProgressMeasurer(progressMeasurer);
		Alignment align = aligner.align(list, keepGaps);
		aligner.setProgressMeasurer(oldPm);

		list.clear();
		// Drop all usages of the two input alignments
		al1.increaseUsage();
        // Raising the count first makes this loop run at least once, so the count ends at zero
        // even if it started at zero.
        while(al1.getUsage() > 0) {
            al1.decreaseUsage();
        }
		al2.increaseUsage();
        while(al2.getUsage() > 0) {
            al2.decreaseUsage();
        }
		return new AlignmentResult(align);
	}

	private ProgressiveMultiAligner aligner;
	private boolean keepGaps;
}
