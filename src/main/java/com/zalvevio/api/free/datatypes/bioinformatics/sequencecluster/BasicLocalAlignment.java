package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

/**
 * A gapped alignment of a stretch of one sequence (the match) to a stretch of
 * the main sequence. The alignment has {@link #getMatchLength()} columns; in
 * each column the main sequence, the match or both have a residue.
 */
public interface BasicLocalAlignment {

    /** The first main sequence position of the alignment. */
    int getMainStartPosition();

    /** The main sequence position after the alignment. */
    int getMainEndPosition();

    /** The first match sequence position of the alignment. */
    int getMatchStartPosition();

    /** The match sequence position after the alignment. */
    int getMatchEndPosition();

    /** The number of match residues before the aligned part; 0 if none or unknown. */
    int getMatchStartOffset();

    /** The number of match residues after the aligned part; 0 if none or unknown. */
    int getMatchEndOffset();

    /** The number of alignment columns. */
    int getMatchLength();

    /**
     * Iterates over the columns giving the main sequence position in each,
     * or a negative number where the main sequence has a gap.
     */
    MovableIntegerIterator getMainSequencePositionIterator();

    /**
     * Iterates over the columns giving the match sequence position in each,
     * or a negative number where the match has a gap.
     */
    MovableIntegerIterator getMatchSequencePositionIterator();

    /** For each column in [from, to): true where the main sequence has a residue. */
    boolean[] getMainResidues(int from, int to);

    /** For each column in [from, to): true where the match has a residue. */
    boolean[] getMatchResidues(int from, int to);

    /**
     * @return the main sequence position at the column, or -(p + 1) where p is
     *         the main position following a gap column. Columns outside the
     *         alignment continue the positions before and after it.
     */
    int getMainIndex(int column);

    /**
     * @return the match sequence position at the column, or -(p + 1) where p is
     *         the match position following a gap column. Columns outside the
     *         alignment continue the positions before and after it.
     */
    int getMatchIndex(int column);
}
