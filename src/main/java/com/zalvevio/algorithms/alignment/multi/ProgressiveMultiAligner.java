package com.zalvevio.algorithms.alignment.multi;

import com.zalvevio.algorithms.alignment.AlignmentProfile;
import com.zalvevio.algorithms.alignment.AlignmentResult;
import com.zalvevio.algorithms.alignment.GapScorer;
import com.zalvevio.algorithms.alignment.HirschbergAligner;
import com.zalvevio.algorithms.alignment.IdentityStateOperator;
import com.zalvevio.algorithms.alignment.NullLikelihoodFunction;
import com.zalvevio.algorithms.alignment.ScoredAligner;
import com.zalvevio.algorithms.alignment.StateOperator;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.algorithms.alignment.multi.MultiAlignerInterface;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Progressive multiple aligner: the inputs are added one at a time to a growing alignment along a
 * guide tree, each join an affine gap profile-to-profile alignment (ScoredAligner). Column pairs
 * score the average substitution score over the residue pairs they hold.
 */
public class ProgressiveMultiAligner implements MultiAlignerInterface {

    private final int[][] scores;
    private final int startPenalty;
    private final int endPenalty;
    private final int openPenalty;
    private final boolean dynamicOrder;
    private Activity progressMeasurer;

    public ProgressiveMultiAligner(int[][] scores, int startPenalty, int endPenalty, int openPenalty, boolean dynamicOrder) {
        this.scores = scores;
        this.startPenalty = startPenalty;
        this.endPenalty = endPenalty;
        this.openPenalty = openPenalty;
        this.dynamicOrder = dynamicOrder;
    }

    /**
     * This returns null when unset and the activity itself when it already is a ProgressMeasurer;
     * otherwise it builds a new wrapper on each call.
     */
    public ProgressMeasurer getProgressMeasurer() {
        if (progressMeasurer == null || progressMeasurer instanceof ProgressMeasurer) {
            return (ProgressMeasurer) progressMeasurer;
        }
        return new ProgressMeasurer(progressMeasurer);
    }

    public void setProgressMeasurer(Activity activity) {
        progressMeasurer = activity;
    }

    public Alignment align(List sequencesAndAlignments, boolean keepGaps) {
        // Empty input gives null rather than an empty alignment.
        if (sequencesAndAlignments.isEmpty()) {
            return null;
        }
        // The guide tree adds the inputs one at a time to the alignment of those before them:
        // in input order, or with dynamic order the one scoring best against the last added.
        List<Integer> rest = new ArrayList<Integer>();
        // Input 0 seeds the tree, so only the other inputs wait to be joined.
        for (int i = 1; i < sequencesAndAlignments.size(); i++) {
            rest.add(i);
        }
        PhyloTree tree = new PhyloTree();
        PhyloNode top = leaf(tree, 0);
        int last = 0;
        // Each join puts the tree so far and one new leaf under a new node: inputs 0, 1, 2 in
        // order give ((0,1),2).
        while (!rest.isEmpty()) {
            int next = 0;
            // Without dynamic order, next stays 0 and inputs are taken in list order. With it, n
            // inputs cost n(n-1)/2 pairwise alignments, 45 for 10.
            if (dynamicOrder) {
                int best = Integer.MIN_VALUE;
                for (int i = 0; i < rest.size(); i++) {
                    int s = score(sequencesAndAlignments.get(last), sequencesAndAlignments.get(rest.get(i)));
                    // Each candidate is compared with the last added input only, and the strict
                    // comparison keeps the earliest candidate on ties.
                    if (s > best) {
                        best = s;
                        next = i;
                    }
                }
            }
            // next is an int, so remove(int) drops by position and returns the input index; an
            // Integer argument would remove by value instead.
            last = rest.remove(next);
            PhyloNode joined = new PhyloNode(tree);
            joined.addChild(top);
            joined.addChild(leaf(tree, last));
            top = joined;
        }
        tree.setRoot(top);
        StateOperator[] operators = new StateOperator[tree.getNodeCount()];
        // All nodes share one IdentityStateOperator instance.
        Arrays.fill(operators, new IdentityStateOperator());
        // A gap's first column costs the start and the open penalty, each further column the open penalty.
        MultiAlignmentTask task = new MultiAlignmentTask(new AlignmentWrapperFactory(), operators,
                new ScoredAligner(startPenalty + openPenalty, openPenalty, endPenalty, true, scores), new NullLikelihoodFunction());
        task.setProgressMeasurer(progressMeasurer);
        task.setTree(tree);
        return task.align(sequencesAndAlignments.toArray());
    }

    /** A leaf of the guide tree, named by the index of its input as MultiAlignmentTask reads it. */
    private static PhyloNode leaf(PhyloTree tree, int index) {
        PhyloNode leaf = new PhyloNode(tree);
        leaf.setSeqName(String.valueOf(index));
        return leaf;
    }

    /** The score of the best alignment of two inputs. */
    private int score(Object first, Object second) {
        AlignmentWrapperFactory wrapper = new AlignmentWrapperFactory();
        AlignmentProfile profile = new AlignmentProfile(scores);
        profile.setFirst(((AlignmentResult) wrapper.wrap(first)).getAlignment());
        profile.setSecond(((AlignmentResult) wrapper.wrap(second)).getAlignment());
        // GapScorer takes scores, so the penalties are negated: start 10 and open 1 score -11 to
        // open a gap and -1 per further column. The end penalty stays positive because GapScorer
        // negates it itself.
        return new HirschbergAligner().initFromX(new GapScorer(profile, -startPenalty - openPenalty, -openPenalty, endPenalty, true));
    }

    /**
     * Writes the gap pattern of a realigned region back into the original
     * alignment as one undoable edit.
     */
    static class RealignedRegionWriter
            implements Runnable
    {
        final Alignment alignment;
        final Alignment newAlignment;
        final int end;
        final int start;
        final HistoryEntry entry;
        final ProgressiveMultiAligner owner;
    
        RealignedRegionWriter(ProgressiveMultiAligner owner, Alignment alignment, Alignment newAlignment, int end, int start, HistoryEntry entry)
        {
			this.owner = owner;
            this.alignment = alignment;
            this.newAlignment = newAlignment;
            this.end = end;
            this.start = start;
            this.entry = entry;
        }

        public void run()
        {
            alignment.startUndoAndEventBlock(undoName);
			// The old region is end - start columns wide and the new one is width wide; the
			// pattern array covers the wider of the two.
			int width = newAlignment.getLength();
            int dif = 0;
			// For example, an old region of 10 to 20 with width 7 gives dif 3 and a pattern of 10
			// entries.
			if (width < end - start) dif = end - start - width;
			final boolean [] array = new boolean [ width + dif ];
			// A wider result first gets gap columns inserted at end: 10 to 20 with width 12 adds 2
			// columns before any row is rewritten.
			if (end - start < array.length) alignment.insertGapColumns(end, array.length - (end - start));
			for(int i = 0; i < newAlignment.getSequenceCount(); i++) {
				String idStr = newAlignment.getSequence(i).getName();
				// Sequence names in the new alignment must be integer indices into the original;
				// any other name makes parseInt throw.
				int id = Integer.parseInt(idStr);
				// Entries from width onward are never set and stay false, so the surplus columns
				// of a narrower result become gaps.
				for(int j = 0; j < width; j++)	{
					final int p = newAlignment.getSequencePosition(i,j);
					if (p >= 0) array[j] = true;
					else array[j] = false;
				}
				alignment.changeAlignment(id, start, array);
			}
			// With dif 3 on 10 to 20, columns 17 to 20 exclusive, now gaps in each rewritten row,
			// are removed.
			if (dif > 0) alignment.removeColumns(start + width,
                    start + width + dif);
			if (end - start < array.length) {
				alignment.getSelection().setRegion(new Region(start, start + array.length));
            }
			if (dif > 0) {
				// The selection shrinks to the narrower region, 10 to 17 in that example.
				alignment.getSelection().setRegion(new Region(start, end - dif));
			}
			alignment.addHistory(entry);
            alignment.endUndoAndEventBlock();
        }
		private static final String undoName = "".intern();
    }
}
