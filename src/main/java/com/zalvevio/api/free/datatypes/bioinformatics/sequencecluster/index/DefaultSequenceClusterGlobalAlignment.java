/*
 * Lays out a cluster's main sequence and its matches as shared alignment columns, then answers
 * column queries about them. The constructor first finds how many gap columns each main position
 * needs across all matches. It then numbers every column and maps each match's residues onto those
 * columns, clipping any overhang prefix or suffix to the available width. Next it builds
 * per-column coverage counts and two lookup tables so that finding the matches over a column range
 * needs no scan of all matches. All other methods read these arrays, which never change after
 * construction.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SingleSequenceIndexProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BlastSequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.Arrays;

public final class DefaultSequenceClusterGlobalAlignment implements GlobalAlignment {
	
	private final SequenceCluster cluster;
	/**
	 * Per column: the main residue index, or -i-1 for an inserted gap column placed before main
	 * position i.
	 */
	private final int[] alignToMain;
	/**
	 * Outer start column of each match, including its prefix columns; the inner start is
	 * matchStart plus matchPrefixLength.
	 */
	private final int[] matchStart;
	private final int[] matchPrefixLength;
	private final int[] matchSuffixLength;
	/**
	 * Per match, indexed from matchStart: the match residue index in that column, or ~p for a gap
	 * whose next match residue is p (p = 7 gives -8).
	 */
	private final int[][] alignToMatch;
	private final int[] coverage;
	private final int[] multiMatchCoverage;
	private final int minCoverage;
	private final int maxCoverage;
	private final double averageCoverage;
	/**
	 * Entry j holds the smallest match index whose outer end is greater than j; positions past
	 * every match end keep Integer.MAX_VALUE.
	 */
	private int[] firstMatchToConsiderOpening;
	/**
	 * Entry j holds the largest match index whose outer start is less than j; positions at or
	 * before every start keep Integer.MIN_VALUE.
	 */
	private int[] lastMatchToConsiderClosing;
	
	public DefaultSequenceClusterGlobalAlignment(SequenceCluster cluster) {
		this.cluster = cluster;
		int mainLength=cluster.getMainSequence().getLength();
		int matchCount = cluster.getMatchCount();
		int[] extraPositionsInMain = findExtraPositionsInMain(cluster);
		int totalExtra = 0;
		for (int i = 0; i < extraPositionsInMain.length; i++)
		{
			totalExtra+=extraPositionsInMain[i];
		}
		alignToMain = new int[mainLength+totalExtra];
		int[] mainToAlign = new int[mainLength];
		int alignPos=0;
		// Runs one step past the last residue so the extra slot at index mainLength can emit gap
		// columns after the final main residue.
		for (int i = 0; i <= mainLength; i++)
		{
			// gap columns inserted before main position i are encoded as -i-1
			for (int k = 0; k < extraPositionsInMain[i]; k++)
			{
				alignToMain[alignPos] = -i-1;
				alignPos++;
			}
			if (i<mainLength)
			{
				mainToAlign[i]=alignPos;
				alignToMain[alignPos] = i;
				alignPos++;
			}
		}
		matchStart = new int[matchCount];
		matchPrefixLength = new int[matchCount];
		matchSuffixLength = new int[matchCount];
		alignToMatch = new int[matchCount][];
		firstMatchToConsiderOpening = new int[alignToMain.length+1];
		Arrays.fill(firstMatchToConsiderOpening, Integer.MAX_VALUE);
		coverage = new int[alignToMain.length];
		multiMatchCoverage = new int[alignToMain.length];
	
		for (int i = 0; i < matchCount; i++)
		{
			LocalAlignment match = (LocalAlignment) cluster.getMatch(i);
			int matchStartPosition = match.getMatchStartPosition();
			int matchEndPosition = match.getMatchEndPosition();
			int mainStartPosition = mainToAlign[match.getMainStartPosition()];
			// The main end is exclusive, so the column of the last residue plus one is taken; gap
			// columns between that residue and the next one are excluded.
			int mainEndPosition = mainToAlign[match.getMainEndPosition()-1]+1;
			int matchLength = (mainEndPosition-mainStartPosition);
			int prefixLength;
			int suffixLength;
			boolean isConsensa = cluster instanceof BlastSequenceCluster;
			if (!isConsensa)
			{
				// Overhang is limited by both the columns to the left and the unaligned match
				// residues, e.g. aligned start column 5 with matchStartPosition 3 gives prefix 3
				// and matchStart 2.
				prefixLength = Math.min(mainStartPosition,matchStartPosition);
				suffixLength = Math.min(alignToMain.length-mainEndPosition,match.getBasicSequence().getLength()-matchEndPosition);
			}
			else
			{
				prefixLength=0;
				suffixLength=0;
			}
			matchStart[i] = mainStartPosition-prefixLength;
			matchPrefixLength[i] = prefixLength;
			matchSuffixLength[i] = suffixLength;
			alignToMatch[i] = new int[prefixLength+matchLength+suffixLength];
			for (int j = 0; j < prefixLength; j++)
			{
				alignToMatch[i][j] = matchStartPosition-prefixLength+j;
			}
			fillInfix(alignToMain, match, alignToMatch[i], mainStartPosition, prefixLength, suffixLength);
			for (int j = 0; j < suffixLength; j++)
			{
				alignToMatch[i][prefixLength+matchLength+j] = matchEndPosition+j;
			}
			// mark positions up to the match end that no earlier match opens yet
			int lastPosition = Math.min(alignToMain.length+1,getMatchEnd(true, i))-1;
			// Earlier matches always fill a block starting at 0, so the walk stops at that block
			// and each entry ends up as the first match that reaches it; e.g. ends 4 then 9 give
			// entries 0..3 = 0 and 4..8 = 1.
			for (int j = lastPosition; j >= 0 && firstMatchToConsiderOpening[j]==Integer.MAX_VALUE; j--)
			{
				firstMatchToConsiderOpening[j]=i;
			}
			boolean isMultiMatch = match.getMultiMatchCount()>1;
			int firstPosition = getMatchStart(false, i);
			int lastPosition2 = getMatchEnd(false, i);
			// Coverage counts only the inner aligned region, not the prefix or suffix overhang.
			for (int j2 = firstPosition; j2 < lastPosition2; j2++)
			{
				coverage[j2]++;
				if (isMultiMatch) {
					multiMatchCoverage[j2]++;
				}
			}
		}
		// With zero columns, min stays Integer.MAX_VALUE and the average becomes NaN from 0.0/0.0.
		int min = Integer.MAX_VALUE;
		int max = 0;
		long sum = 0;
		int totalLength = alignToMain.length;
		for (int k = 0; k < coverage.length; k++)
		{
			if (coverage[k]<min)
				min = coverage[k];
			if (coverage[k]>max)
				max = coverage[k];
			sum+=coverage[k];
		}
		minCoverage=min;
		maxCoverage = max;
		averageCoverage = ((double)sum)/((double)totalLength);
		lastMatchToConsiderClosing = new int[alignToMain.length+1];
		Arrays.fill(lastMatchToConsiderClosing, Integer.MIN_VALUE);
		// mark positions after the match start that no later match closes yet
		for (int k = matchCount-1; k >= 0; k--)
		{
			// Mirrors the opening table, walking matches from last to first; later matches claim a
			// block ending at the array end, so each entry becomes the last match starting before
			// it.
			for (int j = 1+Math.max(0, getMatchStart(true, k)); j < lastMatchToConsiderClosing.length && lastMatchToConsiderClosing[j]==Integer.MIN_VALUE; j++)
			{
				lastMatchToConsiderClosing[j]=k;
			}
		}
	}

	

	/**
	 * Returns, per main position, the largest number of gap columns any match puts in main just
	 * before that position; e.g. positions 3, -1, -1, 4 give a value of 2 at index 4.
	 */
	private int[] findExtraPositionsInMain(SequenceCluster cluster)
	{
		int[] extraPositionsInMain = new int[cluster.getMainSequence().getLength()+1];
		int matchCount = cluster.getMatchCount();
		for (int i = 0; i < matchCount; i++)
		{
			LocalAlignment match = (LocalAlignment) cluster.getMatch(i);
			// number of gaps in main since the last main residue; -1 before the first residue
			int prev = -1;
			IntegerIterator posIterator = match.getMainSequencePositionIterator();
			while (posIterator.hasNext())
			{
				int mainPosition =posIterator.next();
				if (mainPosition <0)
				{
					// Gaps before the first main residue are not counted, because prev stays -1
					// until a residue is seen.
					if (prev != -1) {
						prev++;
					}
				}
				else
				{
					if (prev>extraPositionsInMain[mainPosition]) {
						extraPositionsInMain[mainPosition]= prev;
					}
					prev=0;
				}
			}
		}
		return extraPositionsInMain;
	}

	/**
	 * Fills the inner columns of one match by walking the alignment steps in order alongside the
	 * columns; matchIndex advances only when a column consumes an alignment step.
	 */
	private void fillInfix(int[] alignToMain, LocalAlignment alignment, int[] alignToMatch, int mainStart, int prefixLength, int suffixLength) {
		int matchLength = alignment.getMatchLength();
		boolean[] mainAminoAcid = alignment.getMainResidues(0,matchLength);
		boolean[] matchAminoAcid = alignment.getMatchResidues(0,matchLength);
		int matchIndex=0;
		int mainPosition = alignment.getMainStartPosition();
		int matchPosition = alignment.getMatchStartPosition();
		// gaps in the match are stored as ~matchPosition
		for (int i=prefixLength;i<alignToMatch.length-suffixLength;i++) {
			// A main residue column always consumes one step, storing the match residue or a gap
			// code depending on whether the match has a residue at that step.
			if (alignToMain[i-prefixLength+mainStart]>=0) {
				if (matchAminoAcid[matchIndex]) {
					alignToMatch[i]=matchPosition;
					matchPosition++;
				}
				else {
					alignToMatch[i]=~matchPosition;
				}
				mainPosition++;
				matchIndex++;
			}
			else if (mainAminoAcid[matchIndex])
			{
				// An inserted column whose next alignment step still has a main residue is not
				// used by this match, so it becomes a gap without consuming the step.
				alignToMatch[i]=~matchPosition;
			}
			else
			{
				// The step has a gap in main, so the match residue is placed in this inserted
				// column.
				alignToMatch[i]=matchPosition;
				matchPosition++;
				matchIndex++;
			}
		}
	}

	@Override
	public int getLength(boolean view) {
		return alignToMain.length;
	}

	@Override
	public int[] getGaps() {
		int count = 0;
		for (int position : alignToMain) {
			if (position < 0) {
				count++;
			}
		}
		int[] gaps = new int[count];
		count = 0;
		for (int i = 0; i < alignToMain.length; i++) {
			if (alignToMain[i] < 0) {
				gaps[count++] = i;
			}
		}
		return gaps;
	}

	@Override
	public int getMainStart(boolean view) {
		return 0;
	}

	@Override
	public int getMainEnd(boolean view) {
		return alignToMain.length;
	}

	@Override
	public int getMainPosition(boolean view, int position) {
		if (position<alignToMain.length) {
			return alignToMain[position];
		}
		else {
			// Past the end, a last column holding main residue p gives -p-2, which is the gap code
			// for the position before main residue p+1.
			return -alignToMain[alignToMain.length-1]-2;
		}
	}

	@Override
	public int getMatchStart(boolean view, int match) {
		if (view) {
			return matchStart[match];
		}
		else {
			// The inner start skips the prefix overhang.
			return matchStart[match]+matchPrefixLength[match];
		}
	}

	@Override
	public int getMatchChildCount(int match) {
		return 1;
	}
	
	@Override
	public int getMinimumChildDistance(boolean view, int match) {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getMatchStart(boolean view, int match, int pos) {
		return getMatchStart(view, match);
	}

	public int getMatchLowerBound(boolean view, int match) {
		return getMatchStart(view, match);
	}

	@Override
	public int getMatchEnd(boolean view, int match, int pos) {
		return getMatchEnd(view, match);
	}

	public int getMatchUpperBound(boolean view, int match) {
		return getMatchEnd(view, match);
	}

	@Override
	public int getMatchPosition(boolean view, int match, int pos, int index) {
		return getMatchPosition(view, match, index);
	}

	@Override
	public int[] getMatchPositions(boolean view, int match, int index) {
		return getMatchPositions(view, match);
	}

	@Override
	public int getMatchEnd(boolean view, int match) {
		if (view) {
			return matchStart[match]+alignToMatch[match].length;
		}
		else {
			// The inner end drops the suffix overhang columns.
			return matchStart[match]+alignToMatch[match].length-matchSuffixLength[match];
		}
	}

	@Override
	public int getMatchPosition(boolean view, int match, int position) {
		int curr=getMatchStart(view, match);
		if (position<curr)
		{
			// Left of the region, a residue v is turned into ~v, the gap just before it; a stored
			// gap code is returned unchanged.
			int val = alignToMatch[match][curr-matchStart[match]];
			if (val>=0)
				return -val-1;
			else
				return val;
		}
		else
		{
			if ((curr = getMatchEnd(view, match))<=position)
			{
				// Right of the region, a residue v gives -v-2, which equals ~(v+1), the gap just
				// after the last residue.
				int val = alignToMatch[match][curr-1-matchStart[match]];
				if (val>=0)
					return -val-2;
				else
					return val;
			}
			else
			{
				return alignToMatch[match][position-matchStart[match]];
			}
		}
	}

	@Override
	public int[] getMatchPositions(boolean view, int match) {
		int totalLength = alignToMatch[match].length;
		int prefixStart;
		int suffixEnd;
		if (!view)
		{
			prefixStart=matchPrefixLength[match];
			// Holds the number of inner columns to copy, not an end index.
			suffixEnd=totalLength-prefixStart-matchSuffixLength[match];
		}
		else
		{
			prefixStart = 0;
			suffixEnd =totalLength;
		}
		int[] array = new int[suffixEnd];
		System.arraycopy(alignToMatch[match],prefixStart, array, 0, array.length);
		return array;
	}

	@Override
	public int getAlignmentPositionMain(boolean view, int pos, boolean isForward) {
		// Each call builds a fresh calculator; the match variant below passes a match index where
		// this one passes -1.
		SequenceClusterPositionCalculator calculator = new SequenceClusterPositionCalculator(cluster, view);
		return RegionTools.convertPosition(pos, isForward, new SingleSequenceIndexProvider(calculator, -1));
	}

	@Override
	public int getAlignmentPositionMatch(boolean view, int match, int pos, boolean isForward) {
		SequenceClusterPositionCalculator calculator = new SequenceClusterPositionCalculator(cluster, view);
		return RegionTools.convertPosition(pos, isForward, new SingleSequenceIndexProvider(calculator, match));
	}

	@Override
	public DoubleInt getIntersectingMatches(boolean outerResolution, int start, int end) {
		if (start>end)
			throw new IllegalArgumentException();
		if (start<0||end>alignToMain.length)
			throw new IndexOutOfBoundsException();
		
		// The two table lookups give a candidate index range; matches inside it are not each
		// checked for overlap.
		int matchStart = firstMatchToConsiderOpening[start];
		int matchEnd = lastMatchToConsiderClosing[end];
		
		if (!outerResolution)
		{
			// drop boundary matches whose inner region lies outside [start, end)
			while (matchStart<=matchEnd && getMatchEnd(false, matchStart)<=start)
			{
				matchStart++;
			}
			// The matchStart<=matchEnd test comes first, so getMatchStart is never called with the
			// MAX_VALUE or MIN_VALUE sentinels.
			while (matchStart<=matchEnd && end<=getMatchStart(false, matchEnd))
			{
				matchEnd--;
			}
		}
		
		// If no match reaches the range, first exceeds last and the result is an empty range.
		return new DoubleInt(matchStart, matchEnd);
	}

	@Override
	public boolean isIntersecting(boolean outerResolution, int match, int start, int end) {
		// Uses half-open intervals, so a match ending exactly at start or starting exactly at end
		// does not intersect.
		if (start>=getMatchEnd(outerResolution, match))
		{
			return false;
		}
		else if (end<=getMatchStart(outerResolution, match))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	private boolean isCovering(boolean outerResolution, int match, int start, int end) {
		// Covering needs the whole [start, end) to lie inside the match bounds.
		if (getMatchStart(outerResolution, match)<=start)
		{
			return end<=getMatchEnd(outerResolution, match);
		}
		else
		{
			return false;
		}
	}

	@Override
	public int findCoveringChild(boolean outerResolution, int match, int start, int end, int index) {
		// Each match has exactly one child, index 0, so any other index returns -1.
		if (index!=0)
			return -1;
		else if (!isCovering(outerResolution, match, start, end))
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int findIntersectingChild(boolean outerResolution, int match, int start, int end, int index) {
		if (index!=0)
			return -1;
		else if (!isIntersecting(outerResolution, match, start, end))
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int getMinCoverage() {
		return minCoverage;
	}

	@Override
	public int getMaxCoverage() {
		return maxCoverage;
	}

	@Override
	public double getAverageCoverage() {
		return averageCoverage;
	}

	@Override
	public int getMinPairedEndDistance() {
		// This alignment has no paired ends, so all paired-end distances are 0.
		return 0;
	}

	@Override
	public int getMaxPairedEndDistance() {
		return 0;
	}

	@Override
	public double getAveragePairedEndDistance() {
		return 0;
	}
	
	public boolean isBetweenPairedEnds(int startPosition, int endPosition) {
		return false;
	}
	
}
