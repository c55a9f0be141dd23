package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;

public interface GlobalAlignment {

	public int getLength(final boolean onMain);

	public int[] getGaps();

	public int getMainStart(final boolean checkModifications);

	public int getMainEnd(final boolean checkModifications);

	public int getMainPosition(final boolean checkModifications, final int alignmentPosition);

	public int getMatchStart(final boolean checkModifications, final int matchNumber);

	public int getMatchEnd(final boolean checkModifications, final int matchNumber);

	public int getMatchChildCount(final int matchNumber);

	/**
	 * @param position need not be aligned with the child start/end
	 *            positions.
	 * @return the distance from position to the nearest child start or
	 *         end position.
	 */
	public int getMinimumChildDistance(final boolean checkModifications, final int position);

	/**
	 * @param childMatchNumber
	 *            0 .. getMatchChildCount()-1
	 * @return the start position on the read
	 */
	public int getMatchStart(final boolean checkModifications, final int matchNumber, final int childMatchNumber);

	/**
	 * @param childMatchNumber
	 *            0 .. getMatchChildCount()-1
	 * @return the end position on the read
	 */
	public int getMatchEnd(final boolean checkModifications, final int matchNumber, final int childMatchNumber);

	/**
	 * @param matchNumber
	 *            0 .. matchCount-1
	 * @param alignmentPosition
	 * @return the position on the read corresponding to the given
	 *         alignmentPosition
	 */
	public int getMatchPosition(final boolean checkModifications, final int matchNumber, final int alignmentPosition);

	/**
	 * @param matchNumber
	 *            0 .. matchCount-1
	 * @param childMatchNumber
	 *            0 .. getMatchChildCount()-1
	 * @param alignmentPosition
	 * @return the position on the read corresponding to the given
	 *         alignmentPosition
	 */
	public int getMatchPosition(final boolean checkModifications, final int matchNumber, final int childMatchNumber, final int alignmentPosition);

	public int[] getMatchPositions(final boolean checkModifications, final int matchNumber, final int alignmentPosition);

	/**
	 * @param checkModifications
	 * @param matchNumber
	 * @return an <b>unmodifiable</b> int array where element (position-start)
	 *         contains the match position corresponding to {@code position}
	 */
	public int[] getMatchPositions(final boolean checkModifications, final int matchNumber);

	public int getAlignmentPositionMain(final boolean checkModifications, final int position, final boolean before);

	public int getAlignmentPositionMatch(final boolean checkModifications, final int matchNumber, final int position, final boolean before);

	/**
	 * @param checkModifications
	 * @param alignmentStart
	 * @param alignmentEnd
	 * @return a DoubleInt (low, high), where high is the result of intersect
	 *         and low-1 is the result of intersect except that it will return
	 *         the match before the next if that match ends inside alignmentStart.
	 */
	public DoubleInt getIntersectingMatches(final boolean checkModifications, final int alignmentStart, final int alignmentEnd);

	public boolean isIntersecting(final boolean checkModifications, final int matchNumber, final int alignmentStart, final int alignmentEnd);

	public int findIntersectingChild(final boolean checkModifications, final int matchNumber, final int alignmentStart, final int alignmentEnd,
			final int hint);

	/**
	 * @param matchNumber the match number
	 * @param alignmentStart the start of a child match
	 * @param alignmentEnd the end (exclusive) of a child match
	 * @param hint a number in 0 .. {@link #getMatchChildCount(int)}-1
	 * @return -1 if none of the child matches in {@code matchNumber} cover
	 * every position in the interval {@code [alignmentStart, alignmentEnd)}
	 * (including those that are below {@code hint} otherwise
	 * a number in 0 .. {@link #getMatchChildCount(int)}
	 */
	public int findCoveringChild(boolean checkModifications, int matchNumber, int alignmentStart, int alignmentEnd, int hint);

	public int getMinCoverage();

	public int getMaxCoverage();

	public double getAverageCoverage();

	public int getMinPairedEndDistance();

	public int getMaxPairedEndDistance();

	public double getAveragePairedEndDistance();

}
