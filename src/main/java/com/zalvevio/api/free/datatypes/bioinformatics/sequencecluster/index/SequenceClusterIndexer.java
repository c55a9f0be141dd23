/*
 * Indexes a sequence cluster's global alignment row by row: an optional consensus row, the main
 * sequence row, then the match rows. The two special rows have negative numbers (consensus -2,
 * main -1), so rows run without a gap from firstRow() up through the match rows numbered from 0.
 * Most queries test the locator by identity against the two special locators and otherwise
 * delegate to a MatchListIndexer built on the same alignment and includeEnds flag. Main
 * coordinates come straight from the global alignment. Consensus coordinates are first shifted
 * onto the main sequence through the consensus local alignment and then looked up the same way.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SimpleAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Indexes a sequence cluster: its consensus (if any) and main sequence rows, followed by one row per match.
 * The match rows are served by a {@link MatchListIndexer} on the same global alignment.
 */
public final class SequenceClusterIndexer implements ConsensusIndexer {

    /** Shared switch of the indexers of this package: while false they run their checks. */
    static boolean a;

    /**
     * Negative so that firstRow() plus the total row count ends at the row after the last match.
     * For example, with a consensus and 5 match rows the rows are -2 to 4.
     */
    private static final int CONSENSUS_ROW = -2;
    private static final int MAIN_ROW = -1;

    private final SequenceCluster cluster;
    private final GlobalAlignment globalAlignment;
    private final boolean includeEnds;
    /**
     * Built once per indexer. getConcurrentInstance builds a separate one instead of sharing this
     * one.
     */
    private final MatchListIndexer matches;

    public SequenceClusterIndexer(SequenceCluster cluster, boolean includeEnds) {
        // Uses the cluster's current global alignment, read once here; later changes to the
        // cluster's alignment are not seen by this indexer.
        this(cluster, cluster.getGlobalAlignment(), includeEnds);
    }

    public SequenceClusterIndexer(SequenceCluster cluster, GlobalAlignment globalAlignment, boolean includeEnds) {
        this.cluster = cluster;
        this.globalAlignment = globalAlignment;
        this.includeEnds = includeEnds;
        // The match indexer gets the same alignment and flag, so its column numbers line up with
        // those of the special rows.
        this.matches = new MatchListIndexer(cluster, globalAlignment, includeEnds);
    }

    public SequenceCluster getObject() {
        return cluster;
    }

    public SequenceClusterIndexer getConcurrentInstance() {
        // Builds a separate MatchListIndexer rather than reusing this one's.
        return new SequenceClusterIndexer(cluster, globalAlignment, includeEnds);
    }

    public GlobalAlignment getGlobalAlignment() {
        return globalAlignment;
    }

    public BasicIndexer getConsensusIndexer() {
        // Checks the cluster's consensus on every call, so the result is null whenever the cluster
        // has no consensus at that moment.
        return cluster.getConsensus() == null ? null : new DefaultBasicIndexer(this, ClusterSpecialLocator.CONSENSUS, 0);
    }

    public SequenceLocator getConsensusLocator() {
        return cluster.getConsensus() == null ? null : ClusterSpecialLocator.CONSENSUS;
    }

    public SequenceLocator getMainLocator() {
        return ClusterSpecialLocator.MAIN;
    }

    public BasicIndexer getMainIndexer() {
        return new DefaultBasicIndexer(this, ClusterSpecialLocator.MAIN, 0);
    }

    public Alphabet getAlphabet() {
        return cluster.getMainSequence().getAlphabet();
    }

    private int firstRow() {
        // -2 when a consensus row comes first, otherwise -1, where the main row starts.
        return cluster.getConsensus() == null ? MAIN_ROW : CONSENSUS_ROW;
    }

    public int getSequenceCount(boolean includeGaps, boolean includeHidden) {
        // -firstRow() is the number of special rows, 1 or 2. For example, with no consensus and a
        // match count of 3 from the match indexer, this returns 4.
        return -firstRow() + matches.getSequenceCount(includeGaps, includeHidden);
    }

    public Iterator<SequenceLocator> getSequenceLocators(boolean includeGaps, boolean includeHidden) {
        // The end is exclusive. For example, with no consensus and 3 match rows the iterator
        // covers -1 up to 2, which gives the main row and matches 0, 1 and 2.
        return new LocatorIterator(this, firstRow(),
                firstRow() + getSequenceCount(includeGaps, includeHidden));
    }

    public Iterator<SequenceLocator> getSequenceLocators(SequenceLocator from, SequenceLocator to) {
        // The `to` locator is exclusive, and a null locator stands for the row after the last
        // match, so a null `to` runs to the end of the match rows.
        final int start = rowOf(from);
        final int end = rowOf(to);
        if (end < start) {
            throw new IllegalArgumentException("Locator range ends before it starts");
        }
        return new LocatorIterator(this, start, end);
    }

    /**
     * Inverse of locatorFor. A locator that is neither special nor an IndexSequenceLocator fails
     * here with a ClassCastException.
     */
    private int rowOf(SequenceLocator locator) {
        if (locator == null) {
            // cluster.getMatchCount() is one past the last match row, used as an exclusive end.
            return cluster.getMatchCount();
        }
        if (locator == ClusterSpecialLocator.CONSENSUS) {
            return CONSENSUS_ROW;
        }
        if (locator == ClusterSpecialLocator.MAIN) {
            return MAIN_ROW;
        }
        return ((IndexSequenceLocator) locator).index;
    }

    final SequenceLocator locatorFor(int row) {
        if (row == CONSENSUS_ROW) {
            return ClusterSpecialLocator.CONSENSUS;
        }
        if (row == MAIN_ROW) {
            return ClusterSpecialLocator.MAIN;
        }
        // Match rows are turned into locators by the match indexer.
        return matches.locatorFor(row);
    }

    /**
     * Compares by identity, as do all the special-row tests in this class.
     */
    private static boolean isSpecial(SequenceLocator locator) {
        return locator == ClusterSpecialLocator.MAIN || locator == ClusterSpecialLocator.CONSENSUS;
    }

    /**
     * Used by the operations that only make sense for a consensus row. They throw
     * IllegalArgumentException when the cluster has no consensus.
     */
    private SequenceClusterConsensus consensus() {
        final SequenceClusterConsensus consensus = cluster.getConsensus();
        if (consensus == null) {
            throw new IllegalArgumentException("The cluster has no consensus");
        }
        return consensus;
    }

    public Sequence getSequence(SequenceLocator locator) {
        if (locator == ClusterSpecialLocator.MAIN) {
            return cluster.getMainSequence();
        }
        if (locator == ClusterSpecialLocator.CONSENSUS) {
            return consensus().getSequence();
        }
        return matches.getSequence(locator);
    }

    public BasicSequence getBasicSequence(SequenceLocator locator) {
        // The main and consensus Sequence objects serve as their own basic sequences.
        return isSpecial(locator) ? getSequence(locator) : matches.getBasicSequence(locator);
    }

    public SequenceLocator getSequenceLocator(BasicSequence sequence) {
        // Matched by identity to the main sequence and then to the consensus sequence. Any other
        // sequence, including an equal copy, goes to the match indexer.
        if (sequence == cluster.getMainSequence()) {
            return ClusterSpecialLocator.MAIN;
        }
        final SequenceClusterConsensus consensus = cluster.getConsensus();
        if (consensus != null && sequence == consensus.getSequence()) {
            return ClusterSpecialLocator.CONSENSUS;
        }
        return matches.getSequenceLocator(sequence);
    }

    public int getLength() {
        return globalAlignment.getLength(includeEnds);
    }

    /** The consensus is placed on the main sequence by its local alignment. */
    private int consensusToMain(int consensusPosition) {
        // Moves the position by the offset between the consensus start and its place on the main
        // sequence. For example, with match start 0 and main start 100, consensus position 5
        // becomes main position 105. Unlike mainToConsensus, this does no range check.
        final LocalAlignment a = consensus().getLocalAlignment();
        return consensusPosition - a.getMatchStartPosition() + a.getMainStartPosition();
    }

    private int mainToConsensus(int mainPosition) {
        final LocalAlignment a = consensus().getLocalAlignment();
        // The main end is exclusive. For example, with main start 100, main end 150 and match
        // start 0, main position 120 maps to 20, and 99 or 150 gives -1.
        if (mainPosition < a.getMainStartPosition() || mainPosition >= a.getMainEndPosition()) {
            return -1;
        }
        return mainPosition - a.getMainStartPosition() + a.getMatchStartPosition();
    }

    public int getSequenceStart(SequenceLocator locator) {
        if (locator == ClusterSpecialLocator.MAIN) {
            return globalAlignment.getMainStart(includeEnds);
        }
        if (locator == ClusterSpecialLocator.CONSENSUS) {
            // The consensus row starts at the column of the first main residue its local alignment
            // covers. justUp is true, so a position between columns resolves upward.
            return globalAlignment.getAlignmentPositionMain(includeEnds, consensus().getLocalAlignment().getMainStartPosition(), true);
        }
        return matches.getSequenceStart(locator);
    }

    public int getSequenceStart(SequenceLocator locator, int childIndex) {
        return isSpecial(locator) ? getSequenceStart(locator) : matches.getSequenceStart(locator, childIndex);
    }

    public int getSequenceEnd(SequenceLocator locator) {
        if (locator == ClusterSpecialLocator.MAIN) {
            return globalAlignment.getMainEnd(includeEnds);
        }
        if (locator == ClusterSpecialLocator.CONSENSUS) {
            final int mainEnd = consensus().getLocalAlignment().getMainEndPosition();
            // The exclusive end is the column of the last covered main residue (mainEnd - 1) plus
            // one. A main end of 0 leaves no residue to look up, so the row becomes empty at its
            // start instead of looking up position -1.
            return mainEnd == 0 ? getSequenceStart(locator)
                    : globalAlignment.getAlignmentPositionMain(includeEnds, mainEnd - 1, false) + 1;
        }
        return matches.getSequenceEnd(locator);
    }

    public int getSequenceEnd(SequenceLocator locator, int childIndex) {
        return isSpecial(locator) ? getSequenceEnd(locator) : matches.getSequenceEnd(locator, childIndex);
    }

    public int getSequenceChildCount(SequenceLocator locator) {
        // Each special row is a single part: it has one child, a child distance of 0 and child
        // index 0, and asking for its separators throws.
        return isSpecial(locator) ? 1 : matches.getSequenceChildCount(locator);
    }

    public int getMinimumChildDistance(SequenceLocator locator) {
        return isSpecial(locator) ? 0 : matches.getMinimumChildDistance(locator);
    }

    public int getSequenceChildSeparator(SequenceLocator locator, int index) {
        if (isSpecial(locator)) {
            throw new IndexOutOfBoundsException("The " + locator + " row has a single part");
        }
        return matches.getSequenceChildSeparator(locator, index);
    }

    public int getSequenceChildIndex(SequenceLocator locator, int position) {
        return isSpecial(locator) ? 0 : matches.getSequenceChildIndex(locator, position);
    }

    public Iterator<AlignmentColumnEntry> getAlignmentColumn(int alignmentPosition) {
        // Holds at most the consensus entry and the main entry.
        final List<AlignmentColumnEntry> special = new ArrayList<AlignmentColumnEntry>(2);
        // Walks the special rows from firstRow() up to -1, so entries come in the order consensus,
        // main, then the match entries.
        for (int row = firstRow(); row < 0; row++) {
            final SequenceLocator locator = locatorFor(row);
            // A special row gives an entry only when its half-open range contains the column. Its
            // position is then taken through getSequencePosition with child 0.
            if (isCovering(locator, alignmentPosition)) {
                special.add(new SimpleAlignmentColumnEntry(alignmentPosition, locator,
                        getSequencePosition(locator, 0, alignmentPosition)));
            }
        }
        final Iterator<AlignmentColumnEntry> rest = matches.getAlignmentColumn(alignmentPosition);
        final Iterator<AlignmentColumnEntry> first = special.iterator();
        // Joins the two parts: it drains the special entries first and then hands every further
        // call to the match iterator.
        return new Iterator<AlignmentColumnEntry>() {
            public boolean hasNext() {
                return first.hasNext() || rest.hasNext();
            }

            public AlignmentColumnEntry next() {
                return first.hasNext() ? first.next() : rest.next();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public boolean isCovering(SequenceLocator locator, int alignmentPosition) {
        if (isSpecial(locator)) {
            // Half-open: the start column is covered and the end column is not.
            return alignmentPosition >= getSequenceStart(locator) && alignmentPosition < getSequenceEnd(locator);
        }
        return matches.isCovering(locator, alignmentPosition);
    }

    public boolean isCovering(SequenceLocator locator, int childIndex, int alignmentPosition) {
        return isSpecial(locator) ? isCovering(locator, alignmentPosition)
                : matches.isCovering(locator, childIndex, alignmentPosition);
    }

    public int getSequencePosition(SequenceLocator locator, int childIndex, int alignmentPosition) {
        if (locator == ClusterSpecialLocator.MAIN) {
            return globalAlignment.getMainPosition(includeEnds, alignmentPosition);
        }
        if (locator == ClusterSpecialLocator.CONSENSUS) {
            // A negative main position is passed through unchanged. Otherwise it is moved into
            // consensus coordinates, which gives -1 where the main residue lies outside the
            // consensus.
            final int main = globalAlignment.getMainPosition(includeEnds, alignmentPosition);
            return main < 0 ? main : mainToConsensus(main);
        }
        return matches.getSequencePosition(locator, childIndex, alignmentPosition);
    }

    public boolean knowsAlignmentPositions(SequenceLocator locator) {
        return isSpecial(locator) || matches.knowsAlignmentPositions(locator);
    }

    public int getAlignmentPosition(SequenceLocator locator, int sequencePosition, boolean justUp) {
        if (locator == ClusterSpecialLocator.MAIN) {
            return globalAlignment.getAlignmentPositionMain(includeEnds, sequencePosition, justUp);
        }
        if (locator == ClusterSpecialLocator.CONSENSUS) {
            // The consensus position is placed on the main sequence first, and that main position
            // is looked up in the alignment with the same rounding direction.
            return globalAlignment.getAlignmentPositionMain(includeEnds, consensusToMain(sequencePosition), justUp);
        }
        return matches.getAlignmentPosition(locator, sequencePosition, justUp);
    }

    public Region getSelection(SequenceLocator locator) {
        // The selection is kept in the sequence's own coordinates and converted to alignment
        // columns through a single-row indexer over this indexer and locator. A sequence with no
        // selected region gives null.
        final Region selection = getSequence(locator).getSelection().getRegion();
        return selection == null ? null
                : RegionTools.convertToAlignmentCoordinates(selection, new DefaultSingleIndexer(this, locator));
    }

    public int getStep(SequenceLocator locator) {
        // Special rows advance one column per residue.
        return isSpecial(locator) ? 1 : matches.getStep(locator);
    }

    /**
     * Walks the rows from start up to the exclusive end, turning each into a locator through the
     * owning indexer.
     */
    static class LocatorIterator implements Iterator<SequenceLocator> {

        final int start;
        final int end;
        final SequenceClusterIndexer owner;
        private int index;

        LocatorIterator(SequenceClusterIndexer owner, int start, int end) {
            this.owner = owner;
            this.start = start;

            this.end = end;
            index = start;
        }

        public boolean hasNext() {
            return index < end;
        }

        public SequenceLocator next() {
            // Throws once the exclusive end is reached.
            if (index == end)
                throw new NoSuchElementException();
            return owner.locatorFor(index++);
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
