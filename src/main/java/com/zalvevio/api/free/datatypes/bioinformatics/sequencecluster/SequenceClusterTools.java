package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

import java.util.Comparator;

/**
 * Helpers on the matches of sequence clusters and match lists.
 */
public final class SequenceClusterTools {

    /** Orders matches by where they start on the main sequence, then by their overhang. */
    public static final Comparator<ScatteredLocalAlignment> ALIGNMENT_START_COMPARATOR = new Comparator<ScatteredLocalAlignment>() {
        public int compare(ScatteredLocalAlignment a, ScatteredLocalAlignment b) {
            return MatchStartAndEndTools.compareMatchStart(a, b);
        }
    };

    private SequenceClusterTools() {
    }

    /**
     * @return the index of the column in which the iterator gives
     *         {@code position}, or -1 if it never does
     */
    public static int findPos(IntegerIterator iterator, int position) {
        for (int column = 0; iterator.hasNext(); column++) {
            final int p = iterator.next();
            if (p == position) {
                return column;
            }
            if (p > position) {
                break;
            }
        }
        return -1;
    }

    /** True if the sequence has residues before the start of the alignment. */
    public static boolean sequenceClippedAtLeftEdgeOfMultiIndexer(MultiIndexer indexer, SequenceLocator locator) {
        return indexer.getSequenceStart(locator) < 0;
    }

    /** True if the sequence has residues after the end of the alignment. */
    public static boolean sequenceClippedAtRightEdgeOfMultiIndexer(MultiIndexer indexer, SequenceLocator locator) {
        return indexer.getSequenceEnd(locator) > indexer.getLength();
    }

    /**
     * One line per match, the residues of its aligned parts placed at their
     * main sequence positions; with {@code includeEnds} the unaligned ends of
     * the match are shown in lower case around them.
     */
    public static String[] getStrings(MatchList matchList, boolean includeEnds) {
        final String[] lines = new String[matchList.getMatchCount()];
        for (int i = 0; i < lines.length; i++) {
            final ScatteredLocalAlignment match = matchList.getMatch(i);
            final BasicSequence sequence = match.getBasicSequence();
            final String residues = sequence.getString();
            final StringBuilder b = new StringBuilder();
            for (int c = 0; c < match.getChildLocalAlignmentCount(); c++) {
                final BasicLocalAlignment child = match.getChildLocalAlignment(c);
                if (c == 0 && includeEnds) {
                    final String start = residues.substring(0, child.getMatchStartPosition()).toLowerCase();
                    pad(b, child.getMainStartPosition() - start.length());
                    b.append(start);
                } else {
                    pad(b, child.getMainStartPosition());
                }
                final IntegerIterator mainIt = child.getMainSequencePositionIterator();
                final IntegerIterator matchIt = child.getMatchSequencePositionIterator();
                while (mainIt.hasNext()) {
                    final int main = mainIt.next();
                    final int m = matchIt.next();
                    if (main >= 0) {
                        b.append(m >= 0 ? residues.charAt(m) : '-');
                    }
                }
                if (c == match.getChildLocalAlignmentCount() - 1 && includeEnds) {
                    b.append(residues.substring(child.getMatchEndPosition()).toLowerCase());
                }
            }
            lines[i] = b.toString();
        }
        return lines;
    }

    private static void pad(StringBuilder b, int column) {
        while (b.length() < column) {
            b.append(' ');
        }
    }

    /**
     * Moves the matches of a cluster onto its changed main sequence. {@code mapping} gives, for each
     * position of the old main sequence, its position in the new one, or {@code ~p} if it was removed
     * and the next kept position is p. Matches aligned to removed positions keep their own residues
     * as insertions; positions inserted into the main sequence become gaps in the matches.
     *
     * @return the range of new main positions covered by changed matches, or null if none changed
     */
    public static DoubleInt updateMatches(SequenceCluster cluster, final int[] mapping) {
        final int[] range = {Integer.MAX_VALUE, Integer.MIN_VALUE};
        try {
        cluster.modifyMatches(new SequenceCluster.MatchModifier() {
            public void modifyMatch(SequenceCluster.MatchAccess access) {
                final ScatteredLocalAlignment match = access.getMatch();
                final int count = match.getChildLocalAlignmentCount();
                final BasicLocalAlignment[] children = new BasicLocalAlignment[count];
                boolean changed = false;
                for (int c = 0; c < count; c++) {
                    final BasicLocalAlignment child = match.getChildLocalAlignment(c);
                    children[c] = remap(child, mapping);
                    if (children[c] != child) {
                        changed = true;
                        range[0] = Math.min(range[0], children[c].getMainStartPosition());
                        range[1] = Math.max(range[1], children[c].getMainEndPosition());
                    }
                }
                if (changed) {
                    access.realign(children, match.getChildLocalAlignmentSeparators());
                }
            }
        }, 0, cluster.getMatchCount(), null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return range[0] > range[1] ? null : new DoubleInt(range[0], range[1]);
    }

    private static int newPosition(int[] mapping, int oldPosition) {
        if (oldPosition >= mapping.length) {
            final int last = mapping.length == 0 ? -1 : mapping[mapping.length - 1];
            return (last < 0 ? ~last - 1 : last) + 1 + oldPosition - mapping.length;
        }
        final int p = mapping[oldPosition];
        return p < 0 ? ~p : p;
    }

    /** @return the child moved onto the new main sequence, or the child itself if it is unchanged */
    private static BasicLocalAlignment remap(BasicLocalAlignment child, int[] mapping) {
        final int n = child.getMatchLength();
        final boolean[] mainFlags = child.getMainResidues(0, n);
        final boolean[] matchFlags = child.getMatchResidues(0, n);
        final boolean[] newMain = new boolean[2 * n + mapping.length + 1];
        final boolean[] newMatch = new boolean[newMain.length];
        int oldPosition = child.getMainStartPosition();
        final int newStart = newPosition(mapping, oldPosition);
        boolean changed = newStart != oldPosition;
        int previous = -1;
        int columns = 0;
        for (int i = 0; i < n; i++) {
            if (!mainFlags[i]) {
                newMatch[columns++] = matchFlags[i];
                continue;
            }
            final int p = oldPosition < mapping.length ? mapping[oldPosition] : newPosition(mapping, oldPosition);
            oldPosition++;
            if (p < 0) {
                changed = true;
                if (matchFlags[i]) {
                    newMatch[columns++] = true;
                }
                continue;
            }
            if (previous >= 0 && p > previous + 1) {
                changed = true;
                for (int k = previous + 1; k < p; k++) {
                    newMain[columns++] = true;
                }
            }
            newMain[columns] = true;
            newMatch[columns++] = matchFlags[i];
            previous = p;
        }
        if (!changed) {
            return child;
        }
        final boolean[] mainResult = new boolean[columns];
        final boolean[] matchResult = new boolean[columns];
        System.arraycopy(newMain, 0, mainResult, 0, columns);
        System.arraycopy(newMatch, 0, matchResult, 0, columns);
        return new FlagAlignment(newStart, mainResult, child.getMatchStartPosition(), matchResult);
    }

    /** A child alignment given by its column flags, handed to a match that copies it when realigned. */
    private static final class FlagAlignment implements BasicLocalAlignment {
        private final int mainStart;
        private final int matchStart;
        private final boolean[] mainFlags;
        private final boolean[] matchFlags;

        FlagAlignment(int mainStart, boolean[] mainFlags, int matchStart, boolean[] matchFlags) {
            this.mainStart = mainStart;
            this.mainFlags = mainFlags;
            this.matchStart = matchStart;
            this.matchFlags = matchFlags;
        }

        private static int count(boolean[] flags, int to) {
            int n = 0;
            for (int i = 0; i < to; i++) {
                if (flags[i]) {
                    n++;
                }
            }
            return n;
        }

        public int getMainStartPosition() {
            return mainStart;
        }

        public int getMainEndPosition() {
            return mainStart + count(mainFlags, mainFlags.length);
        }

        public int getMatchStartPosition() {
            return matchStart;
        }

        public int getMatchEndPosition() {
            return matchStart + count(matchFlags, matchFlags.length);
        }

        public int getMatchStartOffset() {
            return matchStart;
        }

        public int getMatchEndOffset() {
            return 0;
        }

        public int getMatchLength() {
            return mainFlags.length;
        }

        public MovableIntegerIterator getMainSequencePositionIterator() {
            throw new UnsupportedOperationException();
        }

        public MovableIntegerIterator getMatchSequencePositionIterator() {
            throw new UnsupportedOperationException();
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
            final int p = mainStart + count(mainFlags, column);
            return mainFlags[column] ? p : -(p + 1);
        }

        public int getMatchIndex(int column) {
            final int p = matchStart + count(matchFlags, column);
            return matchFlags[column] ? p : -(p + 1);
        }
    }
}
