package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

import java.util.Arrays;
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
            // Relies on the iterator giving positions in ascending order. Once it is past
            // position, the position cannot come later, so the search stops early.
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
                    // The unaligned left end is placed right before the main start. For example, a
                    // match start of 3 and a main start of 10 give 7 spaces, then 3 lower case
                    // residues. If the end is longer than the main start, pad adds nothing.
                    final String start = residues.substring(0, child.getMatchStartPosition()).toLowerCase();
                    pad(b, child.getMainStartPosition() - start.length());
                    b.append(start);
                } else {
                    // Later children are padded only up to their own main start. If the line
                    // already reaches it, nothing is added.
                    pad(b, child.getMainStartPosition());
                }
                final IntegerIterator mainIt = child.getMainSequencePositionIterator();
                final IntegerIterator matchIt = child.getMatchSequencePositionIterator();
                while (mainIt.hasNext()) {
                    final int main = mainIt.next();
                    final int m = matchIt.next();
                    // Columns with no main residue are dropped, so each character added here
                    // stands for one main position. Gaps in the match show as '-'.
                    if (main >= 0) {
                        b.append(m >= 0 ? residues.charAt(m) : '-');
                    }
                }
                // The unaligned right end follows the last child only.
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
     * and the next new position is p. A match's residues at removed positions and its insertions are
     * aligned to the positions inserted right before its next main position (insertion runs sit right
     * before the next main position, as in the global alignment); residues left over stay insertions,
     * and inserted positions the match has no residue for become gaps in it.
     *
     * @return the range of new main positions covered by changed matches, or null if none changed
     */
    public static DoubleInt updateMatches(SequenceCluster cluster, final int[] mapping) {
        // Kept in an array so the anonymous modifier can update it. The bounds start inverted, so
        // if no match changes, the range stays empty and null is returned.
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
                    children[c] = remap(match.getBasicSequence(), child, mapping);
                    // Depends on remap returning the very same child when nothing moved.
                    if (children[c] != child) {
                        changed = true;
                        range[0] = Math.min(range[0], children[c].getMainStartPosition());
                        range[1] = Math.max(range[1], children[c].getMainEndPosition());
                    }
                }
                if (changed) {
                    // Realigns only changed matches and keeps their separators as they were.
                    access.realign(children, match.getChildLocalAlignmentSeparators());
                }
            }
        }, 0, cluster.getMatchCount(), null);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, because this method does not declare
            // InterruptedException.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return range[0] > range[1] ? null : new DoubleInt(range[0], range[1]);
    }

    private static int newPosition(int[] mapping, int oldPosition) {
        // Positions past the end of the mapping shift with the last mapped position. With mapping
        // {0, ~1, 1}, old position 4 gives 1 + 1 + 4 - 3 = 3. An empty mapping leaves every
        // position as it is.
        if (oldPosition >= mapping.length) {
            final int last = mapping.length == 0 ? -1 : mapping[mapping.length - 1];
            return (last < 0 ? ~last - 1 : last) + 1 + oldPosition - mapping.length;
        }
        final int p = mapping[oldPosition];
        // A removed position resolves to the next position that survives.
        return p < 0 ? ~p : p;
    }

    /** @return the new position of the old one, or of the last new position before it if it was removed */
    private static int lastNewPosition(int[] mapping, int oldPosition) {
        final int p = oldPosition < mapping.length ? mapping[oldPosition] : newPosition(mapping, oldPosition);
        // A removed position gives the new position just before it, ~p - 1.
        return p < 0 ? ~p - 1 : p;
    }

    /**
     * @return the child moved onto the new main sequence, as a local alignment of the match's sequence
     *         given by its column flags, or the child itself if it is unchanged
     */
    private static BasicLocalAlignment remap(BasicSequence sequence, BasicLocalAlignment child, int[] mapping) {
        final int n = child.getMatchLength();
        final boolean[] mainFlags = child.getMainResidues(0, n);
        final boolean[] matchFlags = child.getMatchResidues(0, n);
        int oldPosition = child.getMainStartPosition();
        // Capacity for the old columns plus a gap column for each new main position up to the end.
        // The result is trimmed to the columns actually written.
        final boolean[] newMain = new boolean[n + newPosition(mapping, child.getMainEndPosition()) + 1];
        final boolean[] newMatch = new boolean[newMain.length];
        int newStart = Integer.MIN_VALUE;
        // The new position of the last main residue before the child. It is -1 at the start, so
        // that p - previous - 1 counts every position before p.
        int previous = oldPosition == 0 ? -1 : lastNewPosition(mapping, oldPosition - 1);
        // match residues waiting for a main position: insertions and residues at removed positions
        int pending = 0;
        int columns = 0;
        // Runs once past n, so that residues still pending at the child's end are placed against
        // the positions inserted before the next old position.
        for (int i = 0; i <= n; i++) {
            final int p;
            if (i == n) {
                p = newPosition(mapping, oldPosition);
            } else if (!mainFlags[i]) {
                pending += matchFlags[i] ? 1 : 0;
                continue;
            } else {
                final int m = oldPosition < mapping.length ? mapping[oldPosition] : newPosition(mapping, oldPosition);
                oldPosition++;
                // The main position was removed. Its gap column is dropped, and any match residue
                // there becomes pending.
                if (m < 0) {
                    pending += matchFlags[i] ? 1 : 0;
                    continue;
                }
                p = m;
            }
            // The new positions between the last placed one and p. With previous 4, p 8 and 2
            // pending residues, 3 positions are inserted and 2 are paired. The order is: leftover
            // insertions, then one gap in the match, then the 2 paired columns, then p. Negative
            // counts make fill write nothing.
            final int inserted = p - previous - 1;
            final int paired = Math.max(0, Math.min(pending, inserted));
            columns = fill(newMain, newMatch, columns, pending - paired, false, true);
            // At the first placed position, the child starts at its first paired column. Inserted
            // positions before that column lie outside the child and get no gap columns.
            if (newStart == Integer.MIN_VALUE) {
                newStart = p - paired;
            } else if (i < n || paired > 0) {
                columns = fill(newMain, newMatch, columns, inserted - paired, true, false);
            }
            columns = fill(newMain, newMatch, columns, paired, true, true);
            pending = 0;
            if (i < n) {
                // The main residue itself keeps its old match flag, so a gap in the match stays a
                // gap. No match residue is ever dropped, so the match start position is kept.
                newMain[columns] = true;
                newMatch[columns++] = matchFlags[i];
                previous = p;
            }
        }
        final boolean[] mainResult = Arrays.copyOf(newMain, columns);
        final boolean[] matchResult = Arrays.copyOf(newMatch, columns);
        // Returns the same object when nothing moved, which the caller's identity check relies on.
        if (newStart == child.getMainStartPosition() && Arrays.equals(mainResult, mainFlags) && Arrays.equals(matchResult, matchFlags)) {
            return child;
        }
        return FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(sequence, newStart, mainResult,
                child.getMatchStartPosition(), matchResult);
    }

    /**
     * Writes count identical columns from column and returns the next free column. A count of zero
     * or less writes nothing.
     */
    private static int fill(boolean[] main, boolean[] match, int column, int count, boolean mainResidue, boolean matchResidue) {
        for (int k = 0; k < count; k++) {
            main[column] = mainResidue;
            match[column++] = matchResidue;
        }
        return column;
    }
}
