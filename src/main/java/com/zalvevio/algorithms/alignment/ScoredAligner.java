package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * Combines two node states by aligning their alignments with a column scorer
 * and gap penalties.
 */

public class ScoredAligner implements StateCombiner {
	
	/**
	 * Gap penalties are given as positive costs and negated when passed to GapScorer.
	 */
	private int gapOpen;
	private int gapExtend;
	private int endGapPenalty;
	private boolean freeEndGaps;
	private int[][] scoreMatrix;
	
	/**
	 * The method used to initialize the aligner.
	 */
	public ScoredAligner(int gapOpen, int gapExtend, int endGapPenalty, boolean freeEndGaps, int[][] scoreMatrix) {
		this.gapOpen = gapOpen;
		this.gapExtend = gapExtend;
		this.endGapPenalty = endGapPenalty;
		this.freeEndGaps = freeEndGaps;
		this.scoreMatrix = scoreMatrix;
	}
	
	/**
	 * Explicitly adjust an appropriate existing node state
	 */
	
	public void adjust(NodeState oldState, NodeState newState) {
		// combine reads oldState before copyFrom overwrites it.
		oldState.copyFrom(combine(oldState, newState));
	}

	
	
	
	
	/**
	 * Combine two states. This method is used by the tree to combine two 
	 * states when no appropriate state already exists.
	 * 
	 * Its return value is the result of aligning the alignments contained in the two states.
	 */

	public NodeState combine(NodeState stateOne, NodeState stateTwo) {
		// As in MatrixAligner, a missing state or alignment returns a copy of the other state.
		if (stateOne == null && stateTwo == null) return null;
		if (stateOne == null) return stateTwo.copy();
		if (stateTwo == null) return stateOne.copy();
		
		Alignment alignmentOne = ((AlignmentResult) stateOne).getAlignment();
		Alignment alignmentTwo = ((AlignmentResult) stateTwo).getAlignment();
		
		if (alignmentOne == null) return stateTwo.copy();
		if (alignmentTwo == null) return stateOne.copy();
		
		// Create a new scorer instance
		ProfileSource profileSource = new ColumnScorer(this.scoreMatrix);
		
		// Configure the scorer 
		profileSource.setFirst(alignmentOne);
		profileSource.setSecond(alignmentTwo);
		
		// Opening and extending gaps are passed as negative scores, while endGapPenalty is passed
		// unchanged. With freeEndGaps set, end gaps are scored according to GapScorer.
		GapScorer scorer = new GapScorer(profileSource, -gapOpen, -gapExtend, endGapPenalty, freeEndGaps); 
		// A fresh aligner is created for each call, so no state is shared between combines.
		HirschbergAligner aligner = new HirschbergAligner();
		Alignment result = (Alignment) aligner.alignX(scorer);
		return new AlignmentResult(result);
	}

}
