/*
 * Stores a gapped pairwise alignment as two boolean arrays of equal length, one entry per column
 * and true where that sequence has a residue, plus a start position for each sequence. count()
 * caches the residue count of each array, and the constructor, replacePositions and restoreState
 * rerun it after changing the arrays; the end positions and index lookups depend on these counts.
 * index() and PositionIterator both map columns to sequence positions by counting residues from
 * the start and give a gap as -(next position + 1). Only the starts and flags are serialized.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.BasicLocalAlignmentImplValue;

import java.io.ObjectStreamException;

/**
 * A gapped alignment held as one flag per column for each of the two
 * sequences: true where the sequence has a residue in the column.
 */
final class BasicLocalAlignmentImpl implements MutableLocalAlignment, Replaceable {

    private static final long serialVersionUID = 1L;

    private int mainStart;
    private int matchStart;
    private boolean[] mainFlags;
    private boolean[] matchFlags;
    /**
     * Residues in mainFlags; an end position is the start plus this count, one past the last
     * residue.
     */
    private int mainCount;
    private int matchCount;

    BasicLocalAlignmentImpl() {
    }

    BasicLocalAlignmentImpl(int mainStart, boolean[] mainFlags, int matchStart, boolean[] matchFlags) {
        if (mainFlags.length != matchFlags.length) {
            throw new IllegalArgumentException("Flag arrays differ in length: " + mainFlags.length + " and " + matchFlags.length);
        }
        this.mainStart = mainStart;
        this.matchStart = matchStart;
        this.mainFlags = mainFlags.clone();
        this.matchFlags = matchFlags.clone();
        count();
    }

    /**
     * Reads both flag arrays over the source's full match length, so the copy has the same
     * columns.
     */
    BasicLocalAlignmentImpl(BasicLocalAlignment source) {
        this(source.getMainStartPosition(), source.getMainResidues(0, source.getMatchLength()),
                source.getMatchStartPosition(), source.getMatchResidues(0, source.getMatchLength()));
    }

    private void count() {
        mainCount = 0;
        matchCount = 0;
        for (int i = 0; i < mainFlags.length; i++) {
            if (mainFlags[i]) {
                mainCount++;
            }
            if (matchFlags[i]) {
                matchCount++;
            }
        }
    }

    public int getMainStartPosition() {
        return mainStart;
    }

    public int getMainEndPosition() {
        return mainStart + mainCount;
    }

    public int getMatchStartPosition() {
        return matchStart;
    }

    public int getMatchEndPosition() {
        return matchStart + matchCount;
    }

    public int getMatchStartOffset() {
        return matchStart;
    }

    /** The length of the match is not known here. */
    public int getMatchEndOffset() {
        return 0;
    }

    public int getMatchLength() {
        return mainFlags.length;
    }

    public MovableIntegerIterator getMainSequencePositionIterator() {
        return new PositionIterator(mainFlags, mainStart);
    }

    public MovableIntegerIterator getMatchSequencePositionIterator() {
        return new PositionIterator(matchFlags, matchStart);
    }

    public boolean[] getMainResidues(int from, int to) {
        final boolean[] r = new boolean[to - from];
        System.arraycopy(mainFlags, from, r, 0, r.length);
        return r;
    }

    public boolean[] getMatchResidues(int from, int to) {
        final boolean[] r = new boolean[to - from];
        System.arraycopy(matchFlags, from, r, 0, r.length);
        return r;
    }

    public int getMainIndex(int column) {
        return index(mainFlags, mainStart, mainCount, column);
    }

    public int getMatchIndex(int column) {
        return index(matchFlags, matchStart, matchCount, column);
    }

    /**
     * Outside the columns the position is extrapolated by one per column; inside them the residues
     * before the column are counted. Example with start 10 and flags true, false, true: column 0
     * gives 10, column 1 is a gap whose next position is 11 so it gives -12, column 2 gives 11,
     * column -1 gives 9, and column 4 gives 10 + 2 + 4 - 3 = 13.
     */
    private static int index(boolean[] flags, int start, int count, int column) {
        if (column < 0) {
            return start + column;
        }
        if (column >= flags.length) {
            return start + count + column - flags.length;
        }
        int position = start;
        for (int i = 0; i < column; i++) {
            if (flags[i]) {
                position++;
            }
        }
        return flags[column] ? position : -(position + 1);
    }

    /**
     * Moves only the start and returns the old one; the flags and counts are untouched.
     */
    public int setMainStartPosition(int p) {
        final int old = mainStart;
        mainStart = p;
        return old;
    }

    public int setMatchStartPosition(int p) {
        final int old = matchStart;
        matchStart = p;
        return old;
    }

    /**
     * Replaces the columns [start, end) by the given flags.
     */
    public void replacePositions(int start, int end, boolean[] main, boolean[] match) {
        // The new and removed column counts are taken from main, so main and match must have the
        // same length to keep the two arrays equal. Example: with 5 columns, replacing [1, 3) by 3
        // flags gives 5 - 2 + 3 = 6 columns. The counts are then redone because the ends and
        // indices depend on them.
        final int n = mainFlags.length - (end - start) + main.length;
        final boolean[] newMain = new boolean[n];
        final boolean[] newMatch = new boolean[n];
        System.arraycopy(mainFlags, 0, newMain, 0, start);
        System.arraycopy(matchFlags, 0, newMatch, 0, start);
        System.arraycopy(main, 0, newMain, start, main.length);
        System.arraycopy(match, 0, newMatch, start, match.length);
        System.arraycopy(mainFlags, end, newMain, start + main.length, mainFlags.length - end);
        System.arraycopy(matchFlags, end, newMatch, start + match.length, matchFlags.length - end);
        mainFlags = newMain;
        matchFlags = newMatch;
        count();
    }

    public Object writeReplace() throws ObjectStreamException {
        final BasicLocalAlignmentImplValue v = new BasicLocalAlignmentImplValue();
        v.mainStart = mainStart;
        v.matchStart = matchStart;
        v.mainFlags = mainFlags;
        v.matchFlags = matchFlags;
        return v;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        final BasicLocalAlignmentImplValue v = (BasicLocalAlignmentImplValue) value;
        mainStart = v.mainStart;
        matchStart = v.matchStart;
        mainFlags = v.mainFlags;
        matchFlags = v.matchFlags;
        // The counts are not in the stored value, so they are rebuilt from the flags.
        count();
    }

    /** Gives the sequence position of each column, or -(next position + 1) in a gap. */
    private static final class PositionIterator implements MovableIntegerIterator {
        private final boolean[] flags;
        private final int start;
        private int column;
        private int position;

        PositionIterator(boolean[] flags, int start) {
            this.flags = flags;
            this.start = start;
            this.position = start;
        }

        public boolean hasNext() {
            return column < flags.length;
        }

        /**
         * Example with start 10 and flags true, false, true: returns 10, then -12, then 11.
         */
        public int next() {
            final boolean residue = flags[column++];
            if (residue) {
                return position++;
            }
            return -(position + 1);
        }

        /**
         * Rescans from column 0 on every call and stops at the last column, so a target past the
         * end leaves the iterator exhausted.
         */
        public void moveTo(int c) {
            column = 0;
            position = start;
            while (column < c && column < flags.length) {
                if (flags[column++]) {
                    position++;
                }
            }
        }

        /**
         * The column reached, not the sequence position.
         */
        public int getPosition() {
            return column;
        }
    }
}
