package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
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
}
