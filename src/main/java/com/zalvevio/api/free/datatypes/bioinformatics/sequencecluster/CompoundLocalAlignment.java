package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.Set;

public interface CompoundLocalAlignment {

	public int getChildLocalAlignmentCount();

	public int getMainStartPosition();
	public int getMainEndPosition();

	public int getMatchStartOffset();
	public int getMatchEndOffset();

	public int getMatchStartPosition();
	public int getMatchEndPosition();

	/**
	 * 
	 * @param index a number in the range 1 to and including {@link #getChildLocalAlignmentCount()}
	 * @return the index'th child local alignment
	 */
	public BasicLocalAlignment getChildLocalAlignment(final int index);
	
	 /**
     * Returns the number of letters that are inserted between the child match
     * with number matchNumber and its preceding child match. The return value
     * is {@code 0} for {@code matchNumber ==
     * 1} and {@code >= 0} for {@code matchNumber > 1}.
     * <p>
     * For scattered matches for which the length of each individual child match
     * is unknown, this gives information about the gaps between the matches for
     * all but the first matched region of the read.
     * <p>
     * If the match is spliced, insertion letters occur between spliced parts of
     * the match.
     *
     * @param matchNumber
     * @return the number of insertion symbols before the given child region 
     */
    int getChildLocalAlignmentSeparator(int matchNumber);
    
	/**
	 * 
	 * @param mainPosition a position on the main read
	 * @return the index number of the child alignment that covers a position
	 *  {@code mainPosition} on the main read or {@code -1} if no child alignment
	 *   covers that position
	 */
	public int getChildLocalAlignmentIndex(final int mainPosition);
	
	public Set<AlignmentFlag> getFlags();

}
