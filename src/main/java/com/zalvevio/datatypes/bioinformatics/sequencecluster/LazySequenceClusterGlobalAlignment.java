/*
 * Maps a sequence cluster's matches onto one shared alignment of its main sequence. A builder
 * visitor first collects, from each match in any order, the longest insertion run before each main
 * position. It turns these into a sorted table of gap columns, then visits the matches by rank to
 * fill two compacted lookup arrays, the coverage and paired end statistics, and optional residue
 * counts. Position queries come from binary searches over the gap table plus each child
 * alignment's own columns, so no per-match positions are kept. The visitor steps must run in the
 * order start, unsorted per match, mid, sorted per match, end: mid sizes the gap table and opens
 * the array sessions that the sorted step writes and end closes. Persistence goes through value
 * objects; a lean value lacks the lookup arrays, so interval queries then scan every match.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.math.misc.SingleLong;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConsensusCollector;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.annotation.MatchWeightAnnotation;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.LazySequenceClusterGlobalAlignmentValue;
import com.zalvevio.data.bioinformatics.sequencecluster.LeanGlobalAlignmentValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The global alignment of a sequence cluster: the gap columns inserted into the main sequence so that every
 * match fits, lookup arrays giving the range of (sorted) matches to consider for an alignment interval, and
 * coverage and paired end statistics. It is built by {@link GlobalAlignmentBuilder} while
 * the matches are visited in sorted order.
 */
class LazySequenceClusterGlobalAlignment implements GlobalAlignment, Replaceable, LazyReferenceUser {

    /** Coverage of the alignment columns, from the child alignments of the matches. */
    static final class CoverageCollector {
        /**
         * Difference array over alignment columns: each child adds +1 at its start and -1 at its
         * end, and a running sum gives each column's coverage; the extra last cell takes ends
         * equal to the alignment length.
         */
        private int[] delta;

        void init(int alignmentLength) {
            delta = new int[alignmentLength + 1];
        }

        void advanceTo(int position) {
        }

        void addCoverage(int start, int end) {
            // Start is clamped to 0 and end to the last cell, so a range reaching outside the
            // alignment counts only inside it.
            delta[Math.max(0, start)]++;
            delta[Math.min(delta.length - 1, end)]--;
        }

        /**
         * Sums the deltas over the alignment columns only, never the last cell. For length 5 with
         * ranges [1,3) and [2,5) the deltas are 0,1,1,-1,0,-1, the running coverage 0,1,2,1,1, so
         * min is 0 and max is 2. An empty alignment leaves min at its sentinel, reported as 0.
         */
        private int[] minMax() {
            int min = Integer.MAX_VALUE;
            int max = 0;
            int coverage = 0;
            for (int i = 0; i < delta.length - 1; i++) {
                coverage += delta[i];
                min = Math.min(min, coverage);
                max = Math.max(max, coverage);
            }
            return new int[] {min == Integer.MAX_VALUE ? 0 : min, max};
        }

        /**
         * Each getter redoes the full running sum.
         */
        int getMinCoverage() {
            return minMax()[0];
        }

        int getMaxCoverage() {
            return minMax()[1];
        }
    }

    /**
     * Largest cell count a lookup array may have before columns are grouped by powers of two; 1 <<
     * 16 is 65536.
     */
    private static final int MAX_UNCOMPACTED_CELLS = 1 << 16;

    private SequenceCluster cluster;
    private LazyReference<?> lazyReferenceParent;
    Sequence mainSequence;
    int mainSequenceLength;
    /**
     * Strictly increasing alignment positions of the gap columns inserted into the main sequence;
     * gaps[i] - i is the main position the gap sits before, which keeps the binary searches in
     * alignPos and getMainPosition valid.
     */
    int[] gaps = new int[0];
    /**
     * Main sequence length plus the number of gap columns.
     */
    int alignmentLength;
    /**
     * Shift that turns an alignment position into a lookup cell index.
     */
    int compactFactor;
    /**
     * Per cell, the rank of the first match whose coverage range reaches that cell;
     * Integer.MAX_VALUE where none does.
     */
    IoArray.Int firstMatchToConsiderOpening;
    /**
     * Open only from visitMid to visitEnd, while the builder writes the array.
     */
    IoArray.Session.Int firstMatchToConsiderOpeningSession;
    /**
     * Per cell, the rank last written there by visitSorted or visitEnd; Integer.MIN_VALUE where
     * nothing was written.
     */
    IoArray.Int lastMatchToConsiderClosing;
    /**
     * Open only from visitMid to visitEnd, while the builder writes the array.
     */
    IoArray.Session.Int lastMatchToConsiderClosingSession;
    int minCoverage;
    int maxCoverage;
    double averageCoverage;
    int minPairedEndDistance;
    int maxPairedEndDistance;
    double averagePairedEndDistance;
    /** Filled when built with the consensus: whether a match covers each main position. */
    IoArray.Session.Boolean matchCoverage;
    /** Filled when built with the consensus: per residue index (last: gap) the count at each main position. */
    IoArray.Session.Int[] matchResidueCounts;

    /**
     * Empty instance for restoreState and createObject; it has no cluster or main sequence until
     * setCluster is called.
     */
    LazySequenceClusterGlobalAlignment() {
    }

    /** Builds the alignment from the matches in their present order. */
    LazySequenceClusterGlobalAlignment(SequenceCluster cluster, LazyReference<?> parent, Activity measurer)
            throws InterruptedException {
        this(cluster, parent);
        final IoList.SortingVisitor<ScatteredLocalAlignment> visitor = createVisitor(false);
        final List<ScatteredLocalAlignment> matches = cluster.getMatches();
        // Ranks are the positions in the cluster's match list, so the list order is taken as the
        // sorted order.
        visitor.visitStart();
        for (ScatteredLocalAlignment match : matches) {
            visitor.visitUnsorted(match);
        }
        visitor.visitMid();
        int rank = 0;
        for (ScatteredLocalAlignment match : matches) {
            // Checked before each match is added, so a long build can be stopped; the exception
            // leaves the constructor.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            visitor.visitSorted(rank++, match);
        }
        visitor.visitEnd();
    }

    /** Hands out, in {@code holder}, the visitor that builds the alignment while the matches are sorted. */
    LazySequenceClusterGlobalAlignment(SequenceCluster cluster, LazyReference<?> parent,
            AtomicReference<IoList.SortingVisitor> holder, boolean withConsensus) {
        this(cluster, parent);
        // The caller drives the returned visitor through all five steps; until then gaps and
        // lengths are unset.
        holder.set(createVisitor(withConsensus));
    }

    private LazySequenceClusterGlobalAlignment(SequenceCluster cluster, LazyReference<?> parent) {
        this.cluster = cluster;
        this.lazyReferenceParent = parent;
        this.mainSequence = cluster.getMainSequence();
        this.mainSequenceLength = mainSequence.getLength();
    }

    private IoList.SortingVisitor<ScatteredLocalAlignment> createVisitor(boolean withConsensus) {
        // Debug output is off and no consensus collector is passed, so the builder fills only the
        // gaps, lookup arrays and statistics.
        final GlobalAlignmentBuilder builder = new GlobalAlignmentBuilder(this,
                cluster, false, new CoverageCollector(), null, lazyReferenceParent);
        if (!withConsensus) {
            return builder;
        }
        // With the consensus, each step goes to the builder and residue counting is added on top.
        return new IoList.SortingVisitor<ScatteredLocalAlignment>() {
            public void visitStart() {
                builder.visitStart();
            }

            public void visitUnsorted(ScatteredLocalAlignment match) {
                builder.visitUnsorted(match);
            }

            public void visitMid() {
                // The builder's mid step runs first; then one count array per alphabet symbol plus
                // a final one for gaps, each sized to the main sequence and starting at 0, and a
                // coverage flag per main position starting at false.
                builder.visitMid();
                final int symbols = mainSequence.getAlphabet().size();
                matchCoverage = IoArrayFactory.createFilled(mainSequenceLength, false).createSession();
                matchResidueCounts = new IoArray.Session.Int[symbols + 1];
                for (int i = 0; i <= symbols; i++) {
                    matchResidueCounts[i] = IoArrayFactory.createFilled(mainSequenceLength, 0).createSession();
                }
            }

            public void visitSorted(int rank, ScatteredLocalAlignment match) {
                // The builder adds the match first; countResidues relies on the arrays allocated
                // in visitMid.
                builder.visitSorted(rank, match);
                countResidues(match);
            }

            public void visitEnd() {
                builder.visitEnd();
            }
        };
    }

    /**
     * Tallies, per main position, how many match columns hold each residue index or a gap, and
     * flags positions where some match has a residue.
     */
    private void countResidues(ScatteredLocalAlignment match) {
        final BasicSequence sequence = match.getBasicSequence();
        final int gap = matchResidueCounts.length - 1;
        for (int c = 0; c < match.getChildLocalAlignmentCount(); c++) {
            final BasicLocalAlignment child = match.getChildLocalAlignment(c);
            final int columns = child.getMatchLength();
            for (int column = 0; column < columns; column++) {
                final int main = child.getMainIndex(column);
                // Columns whose main index falls outside 0 to mainSequenceLength - 1 are not
                // counted.
                if (main < 0 || main >= mainSequenceLength) {
                    continue;
                }
                final int m = child.getMatchIndex(column);
                // A negative match index counts as a gap; residue indices past the alphabet fold
                // into the last residue slot, so with 4 symbols (gap slot 4) an index of 6 is
                // counted at 3.
                final int symbol = m < 0 ? gap : Math.min(gap - 1, sequence.getResidueIndexAt(m));
                matchResidueCounts[symbol].set(main, matchResidueCounts[symbol].get(main) + 1);
                // Only columns with a match residue flag coverage; gap columns still add to the
                // gap count.
                if (m >= 0) {
                    matchCoverage.set(main, true);
                }
            }
        }
    }

    /**
     * Gives an instance from createObject or restoreState the cluster that every match query
     * reads; mainSequenceLength keeps its restored value.
     */
    void setCluster(SequenceCluster cluster) {
        this.cluster = cluster;
        this.mainSequence = cluster.getMainSequence();
    }

    /** @return this alignment, ready for reading */
    GlobalAlignment createSession() {
        return this;
    }

    /** A copy of this alignment for a copy of the cluster, kept under the given reference. */
    LazySequenceClusterGlobalAlignment createObject(LazyReference<?> parent) {
        // State passes through writeReplace and restoreState. The copy has no cluster until
        // setCluster is called, and without lookup arrays its getIntersectingMatches scans all
        // matches.
        final LazySequenceClusterGlobalAlignment copy = new LazySequenceClusterGlobalAlignment();
        copy.restoreState(writeReplace());
        // the lookup arrays stay with this alignment, which may be disposed on its own; the copy scans instead
        copy.firstMatchToConsiderOpening = null;
        copy.lastMatchToConsiderClosing = null;
        copy.lazyReferenceParent = parent;
        return copy;
    }

    void dispose() {
        // Both arrays are created and dropped together, so checking one suffices; nulling them
        // makes a second call do nothing and sends interval queries to the scan.
        if (firstMatchToConsiderOpening != null) {
            firstMatchToConsiderOpening.dispose();
            lastMatchToConsiderClosing.dispose();
            firstMatchToConsiderOpening = null;
            lastMatchToConsiderClosing = null;
        }
    }

    // ---- building helpers used by the visitor

    /** Each lookup cell covers 2^factor columns, so that large alignments keep small arrays. */
    int compactFactor(int length) {
        // Smallest shift that brings the cell count to at most 65536: for 200000 columns, 200000
        // and 100000 are too many but 50000 fits, so the factor is 2.
        int factor = 0;
        while ((length >>> factor) > MAX_UNCOMPACTED_CELLS) {
            factor++;
        }
        return factor;
    }

    int compactedLength(int factor, int length) {
        // Two cells beyond the shifted length: visitEnd writes the cell of alignmentLength itself
        // and the closing lookup reads one cell past the cell of the last column; 200000 columns
        // at factor 2 give 50002 cells.
        return (length >>> factor) + 2;
    }

    /** Records the longest run of insertion columns of the match before each main position. */
    static void recordInsertionRuns(ScatteredLocalAlignment match, Map<Integer, Integer> gapLengths, SingleInt insertionCount) {
        // Each run of columns without a main residue is keyed by the main position of the next
        // main residue, or by the child's main end for a trailing run. The map keeps the longest
        // run per key, and insertionCount grows only by the increase, so it equals the sum of the
        // map's values. Example: a child from main 10 with columns main, insert, insert, main
        // stores 11 -> 2 and adds 2; a later run of 3 at 11 adds 1.
        for (int c = 0; c < match.getChildLocalAlignmentCount(); c++) {
            final BasicLocalAlignment child = match.getChildLocalAlignment(c);
            final boolean[] main = child.getMainResidues(0, child.getMatchLength());
            int mainPosition = child.getMainStartPosition();
            int run = 0;
            // Going one step past the last column flushes a trailing run.
            for (int column = 0; column <= main.length; column++) {
                if (column < main.length && !main[column]) {
                    run++;
                    continue;
                }
                if (run > 0) {
                    final Integer old = gapLengths.get(mainPosition);
                    if (old == null || old < run) {
                        insertionCount.n += run - (old == null ? 0 : old);
                        gapLengths.put(mainPosition, run);
                    }
                    run = 0;
                }
                mainPosition++;
            }
        }
    }

    /**
     * These static wrappers give the builder the aligned span of a whole match (first child's
     * start to last child's end) or of one child.
     */
    static int alignedMatchStart(LazySequenceClusterGlobalAlignment ga, ScatteredLocalAlignment match) {
        return ga.childStart(match.getChildLocalAlignment(0));
    }

    static int alignedMatchEnd(LazySequenceClusterGlobalAlignment ga, ScatteredLocalAlignment match) {
        return ga.childEnd(match.getChildLocalAlignment(match.getChildLocalAlignmentCount() - 1));
    }

    static int alignedChildStart(LazySequenceClusterGlobalAlignment ga, BasicLocalAlignment child) {
        return ga.childStart(child);
    }

    static int alignedChildEnd(LazySequenceClusterGlobalAlignment ga, BasicLocalAlignment child) {
        return ga.childEnd(child);
    }

    // ---- position arithmetic

    /** Alignment position of a main sequence position (which may lie outside the main sequence). */
    private int alignPos(int mainPosition) {
        // Counts the gaps whose main position gaps[i] - i is at most mainPosition and adds that
        // count. With main length 5 and gaps {2, 5, 6}, gaps[i] - i is 2, 4, 4, so main 1 maps to
        // 1, main 2 to 3, main 4 to 7, and main 5 to 8, the alignment length.
        int low = 0;
        int high = gaps.length;
        while (low < high) {
            final int mid = (low + high) >>> 1;
            if (gaps[mid] - mid <= mainPosition) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return mainPosition + low;
    }

    /** Alignment positions of the columns of a child; insertion runs sit right before the next main position. */
    private int[] columnPositions(BasicLocalAlignment child) {
        // Main residue columns go to alignPos of their main position; the insertion columns before
        // them take the alignment positions just to the left, which the gap table provides because
        // it holds the longest run recorded there. With gaps 5 and 6 before main 4 at column 7, a
        // single insertion before main 4 lands at 6.
        final boolean[] main = child.getMainResidues(0, child.getMatchLength());
        final int[] result = new int[main.length];
        int mainPosition = child.getMainStartPosition();
        int runStart = 0;
        // One step past the end places a trailing insertion run before the child's main end
        // position.
        for (int column = 0; column <= main.length; column++) {
            if (column < main.length && !main[column]) {
                continue;
            }
            final int at = alignPos(mainPosition);
            for (int k = runStart; k < column; k++) {
                result[k] = at - (column - k);
            }
            if (column < main.length) {
                result[column] = at;
            }
            runStart = column + 1;
            mainPosition++;
        }
        return result;
    }

    int childStart(BasicLocalAlignment child) {
        final int[] columns = columnPositions(child);
        // A child with no columns becomes an empty span at the alignment position of its main
        // start.
        return columns.length == 0 ? alignPos(child.getMainStartPosition()) : columns[0];
    }

    int childEnd(BasicLocalAlignment child) {
        final int[] columns = columnPositions(child);
        // End is exclusive, one past the last column.
        return columns.length == 0 ? alignPos(child.getMainStartPosition()) : columns[columns.length - 1] + 1;
    }

    /**
     * Writes into {@code result}, from {@code resultOffset}, the match position of each alignment column from
     * {@code alignmentStart}, or -1 where the match has a gap.
     */
    void fillInfix(BasicLocalAlignment child, int[] result, int alignmentStart, int resultOffset, int matchOffset) {
        // Column positions are taken relative to alignmentStart and shifted by resultOffset;
        // positions before resultOffset or past the array are skipped, but the match position
        // still advances for each match residue. matchOffset shifts the numbering: match start 4
        // with offset 2 writes the first residue as 6.
        final int[] columns = columnPositions(child);
        final boolean[] match = child.getMatchResidues(0, columns.length);
        // Everything from resultOffset on is reset first, so cells beyond the child also read -1.
        java.util.Arrays.fill(result, resultOffset, result.length, -1);
        int matchPosition = child.getMatchStartPosition() + matchOffset;
        for (int column = 0; column < columns.length; column++) {
            final int index = resultOffset + columns[column] - alignmentStart;
            if (match[column]) {
                if (index >= resultOffset && index < result.length) {
                    result[index] = matchPosition;
                }
                matchPosition++;
            }
        }
    }

    ScatteredLocalAlignment match(int matchNumber) {
        return cluster.getMatch(matchNumber);
    }

    int matchCount() {
        return cluster.getMatchCount();
    }

    private int leftEnd(ScatteredLocalAlignment match) {
        // Match residues before the first child, the unaligned left end.
        return match.getChildLocalAlignment(0).getMatchStartPosition();
    }

    private int rightEnd(ScatteredLocalAlignment match) {
        final BasicLocalAlignment last = match.getChildLocalAlignment(match.getChildLocalAlignmentCount() - 1);
        // Match residues after the last child, the unaligned right end.
        return match.getBasicSequence().getLength() - last.getMatchEndPosition();
    }

    // ---- GlobalAlignment

    public int getLength(boolean includeEnds) {
        return alignmentLength;
    }

    public int[] getGaps() {
        return gaps;
    }

    public int getMainStart(boolean includeEnds) {
        // Equals the number of gap columns before main position 0.
        return alignPos(0);
    }

    public int getMainEnd(boolean includeEnds) {
        // Exclusive end after the last main residue; trailing insertion columns lie beyond it.
        return mainSequenceLength == 0 ? alignPos(0) : alignPos(mainSequenceLength - 1) + 1;
    }

    public int getMainPosition(boolean includeEnds, int alignmentPosition) {
        // Counts the gaps before alignmentPosition to get the main position p; a column that is
        // itself a gap returns -(p + 1), p being the next main position. With gaps {2, 5, 6},
        // column 7 gives 4, while column 5 has one gap before it, is a gap, and gives -5.
        int low = 0;
        int high = gaps.length;
        while (low < high) {
            final int mid = (low + high) >>> 1;
            if (gaps[mid] < alignmentPosition) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        final int mainPosition = alignmentPosition - low;
        return low < gaps.length && gaps[low] == alignmentPosition ? -(mainPosition + 1) : mainPosition;
    }

    public int getMatchChildCount(int matchNumber) {
        return match(matchNumber).getChildLocalAlignmentCount();
    }

    public int getMatchStart(boolean includeEnds, int matchNumber) {
        return getMatchStart(includeEnds, matchNumber, 0);
    }

    public int getMatchEnd(boolean includeEnds, int matchNumber) {
        return getMatchEnd(includeEnds, matchNumber, getMatchChildCount(matchNumber) - 1);
    }

    public int getMatchStart(boolean includeEnds, int matchNumber, int child) {
        final ScatteredLocalAlignment match = match(matchNumber);
        final int start = childStart(match.getChildLocalAlignment(child));
        // With ends, the first child is extended left by the unaligned prefix, clipped at column
        // 0: start 3 with 5 unaligned residues gives 0.
        return includeEnds && child == 0 ? start - Math.min(start, leftEnd(match)) : start;
    }

    public int getMatchEnd(boolean includeEnds, int matchNumber, int child) {
        final ScatteredLocalAlignment match = match(matchNumber);
        final int end = childEnd(match.getChildLocalAlignment(child));
        // With ends, the last child is extended right by the unaligned suffix, clipped at
        // alignmentLength.
        return includeEnds && child == match.getChildLocalAlignmentCount() - 1
                ? end + Math.min(alignmentLength - end, rightEnd(match)) : end;
    }

    public int getMinimumChildDistance(boolean includeEnds, int matchNumber) {
        // Distance between consecutive children in alignment columns; Integer.MAX_VALUE for a
        // match with one child.
        int distance = Integer.MAX_VALUE;
        for (int c = 1; c < getMatchChildCount(matchNumber); c++) {
            distance = Math.min(distance,
                    getMatchStart(includeEnds, matchNumber, c) - getMatchEnd(includeEnds, matchNumber, c - 1));
        }
        return distance;
    }

    public int getMatchPosition(boolean includeEnds, int matchNumber, int alignmentPosition) {
        // The first child containing the column answers; -1 when no child does, as between paired
        // ends.
        final int child = findCoveringChild(includeEnds, matchNumber, alignmentPosition, alignmentPosition + 1, 0);
        return child < 0 ? -1 : getMatchPosition(includeEnds, matchNumber, child, alignmentPosition);
    }

    public int getMatchPosition(boolean includeEnds, int matchNumber, int child, int alignmentPosition) {
        final ScatteredLocalAlignment match = match(matchNumber);
        final BasicLocalAlignment c = match.getChildLocalAlignment(child);
        final int start = childStart(c);
        final int end = childEnd(c);
        // Left of the first child with ends, the position is counted back from the match start:
        // child start 10, match start 4 and column 7 give 1.
        if (alignmentPosition < start) {
            return includeEnds && child == 0 ? c.getMatchStartPosition() - (start - alignmentPosition) : -1;
        }
        if (alignmentPosition >= end) {
            // Right of the last child with ends, counting continues from the match end.
            return includeEnds && child == match.getChildLocalAlignmentCount() - 1
                    ? c.getMatchEndPosition() + (alignmentPosition - end) : -1;
        }
        // Inside the child, its whole span is filled and one cell read, so a gap column gives -1.
        final int[] result = new int[end - start];
        fillInfix(c, result, start, 0, 0);
        return result[alignmentPosition - start];
    }

    public int[] getMatchPositions(boolean includeEnds, int matchNumber, int alignmentPosition) {
        final int[] result = new int[getMatchChildCount(matchNumber)];
        for (int c = 0; c < result.length; c++) {
            result[c] = getMatchPosition(includeEnds, matchNumber, c, alignmentPosition);
        }
        return result;
    }

    public int[] getMatchPositions(boolean includeEnds, int matchNumber) {
        // One entry per column of the match span, each a separate lookup that fills a child span.
        final int start = getMatchStart(includeEnds, matchNumber);
        final int[] result = new int[getMatchEnd(includeEnds, matchNumber) - start];
        for (int i = 0; i < result.length; i++) {
            result[i] = getMatchPosition(includeEnds, matchNumber, start + i);
        }
        return result;
    }

    public int getAlignmentPositionMain(boolean includeEnds, int position, boolean before) {
        // alignPos also accepts positions outside the main sequence, one column per position.
        return alignPos(position);
    }

    public int getAlignmentPositionMatch(boolean includeEnds, int matchNumber, int position, boolean before) {
        // Walks the match residues of each child in turn: an exact hit returns its column; a
        // position skipped between children returns the previous residue's column when before is
        // set, else the next residue's column.
        final ScatteredLocalAlignment match = match(matchNumber);
        int result = -1;
        for (int c = 0; c < match.getChildLocalAlignmentCount(); c++) {
            final BasicLocalAlignment child = match.getChildLocalAlignment(c);
            final int[] columns = columnPositions(child);
            final boolean[] residues = child.getMatchResidues(0, columns.length);
            int matchPosition = child.getMatchStartPosition();
            // Only the first child checks for a position left of the alignment: match start 4 at
            // column 10 puts position 1 at 7.
            if (c == 0 && position < matchPosition) {
                return columns.length == 0 ? -1 : columns[0] - (matchPosition - position);
            }
            for (int column = 0; column < columns.length; column++) {
                if (!residues[column]) {
                    continue;
                }
                if (matchPosition == position) {
                    return columns[column];
                }
                if (matchPosition > position) {
                    return before ? result : columns[column];
                }
                result = columns[column];
                matchPosition++;
            }
        }
        // Past the last aligned residue: with that residue at match 20 in column 50, position 23
        // gives 52 when before is set and 53 otherwise; -1 when no residue column was seen.
        return result < 0 ? -1 : result + (before ? 0 : 1) + (position - 1 - lastMatchPosition(match));
    }

    private int lastMatchPosition(ScatteredLocalAlignment match) {
        return match.getChildLocalAlignment(match.getChildLocalAlignmentCount() - 1).getMatchEndPosition() - 1;
    }

    public DoubleInt getIntersectingMatches(boolean includeEnds, int alignmentStart, int alignmentEnd) {
        // An empty window gives (1, 0), a range whose low is above its high.
        if (alignmentEnd <= alignmentStart) {
            return new DoubleInt(1, 0);
        }
        // Without lookup arrays every match is tested, returning the lowest and highest
        // intersecting index; matches between them need not intersect.
        if (firstMatchToConsiderOpening == null) {
            int low = Integer.MAX_VALUE;
            int high = -1;
            for (int i = 0, n = matchCount(); i < n; i++) {
                if (getMatchStart(includeEnds, i) < alignmentEnd && alignmentStart < getMatchEnd(includeEnds, i)) {
                    low = Math.min(low, i);
                    high = i;
                }
            }
            return high < 0 ? new DoubleInt(1, 0) : new DoubleInt(low, high);
        }
        final int cells = firstMatchToConsiderOpening.length();
        final IoArray.Session.Int opening = firstMatchToConsiderOpening.createSession();
        final IoArray.Session.Int closing = lastMatchToConsiderClosing.createSession();
        try {
            // No match ranked below opening[k] reaches column k << compactFactor, since each match
            // fills every still-empty cell below its coverage end; so the window start's cell
            // gives a safe low.
            final int low = opening.get(Math.min(cells - 1, Math.max(0, alignmentStart) >>> compactFactor));
            // Reads one cell past the last column's cell, clamped, and caps high at the last match
            // index. An opening cell never reached (Integer.MAX_VALUE) or a closing cell still at
            // Integer.MIN_VALUE gives low above high.
            final int high = closing.get(Math.min(cells - 1, ((alignmentEnd - 1) >>> compactFactor) + 1));
            return new DoubleInt(low, Math.min(high, matchCount() - 1));
        } finally {
            // Sessions are opened per call and closed even when a read throws.
            opening.close();
            closing.close();
        }
    }

    public boolean isIntersecting(boolean includeEnds, int matchNumber, int alignmentStart, int alignmentEnd) {
        return findIntersectingChild(includeEnds, matchNumber, alignmentStart, alignmentEnd, 0) >= 0;
    }

    public int findIntersectingChild(boolean includeEnds, int matchNumber, int alignmentStart, int alignmentEnd,
            int hint) {
        // Returns the first child from hint on whose span overlaps the half-open window; hint lets
        // callers skip children already ruled out.
        for (int c = Math.max(0, hint); c < getMatchChildCount(matchNumber); c++) {
            if (getMatchStart(includeEnds, matchNumber, c) < alignmentEnd
                    && alignmentStart < getMatchEnd(includeEnds, matchNumber, c)) {
                return c;
            }
        }
        return -1;
    }

    public int findCoveringChild(boolean includeEnds, int matchNumber, int alignmentStart, int alignmentEnd, int hint) {
        // Like findIntersectingChild, but the child's span must contain the whole window.
        for (int c = Math.max(0, hint); c < getMatchChildCount(matchNumber); c++) {
            if (getMatchStart(includeEnds, matchNumber, c) <= alignmentStart
                    && alignmentEnd <= getMatchEnd(includeEnds, matchNumber, c)) {
                return c;
            }
        }
        return -1;
    }

    public int getMinCoverage() {
        return minCoverage;
    }

    public int getMaxCoverage() {
        return maxCoverage;
    }

    public double getAverageCoverage() {
        return averageCoverage;
    }

    public int getMinPairedEndDistance() {
        return minPairedEndDistance;
    }

    public int getMaxPairedEndDistance() {
        return maxPairedEndDistance;
    }

    public double getAveragePairedEndDistance() {
        return averagePairedEndDistance;
    }

    public boolean isBetweenPairedEnds(int matchNumber, int alignmentPosition) {
        // True only for a multi-child match, inside its span without ends, at a column no child
        // contains.
        return getMatchChildCount(matchNumber) > 1 && getMatchStart(false, matchNumber) <= alignmentPosition
                && alignmentPosition < getMatchEnd(false, matchNumber)
                && findCoveringChild(false, matchNumber, alignmentPosition, alignmentPosition + 1, 0) < 0;
    }

    // ---- persistence

    public Object writeReplace() {
        // Packs the persistent fields; the cluster, main sequence, parent, build sessions and
        // residue counts are not part of the value.
        final LazySequenceClusterGlobalAlignmentValue value = new LazySequenceClusterGlobalAlignmentValue();
        value.gaps = gaps;
        value.mainSequenceLength = mainSequenceLength;
        value.alignmentLength = alignmentLength;
        value.compactFactor = compactFactor;
        value.firstMatchToConsiderOpening = firstMatchToConsiderOpening;
        value.lastMatchToConsiderClosing = lastMatchToConsiderClosing;
        value.minCoverage = minCoverage;
        value.maxCoverage = maxCoverage;
        value.averageCoverage = averageCoverage;
        value.minPairedEndDistance = minPairedEndDistance;
        value.maxPairedEndDistance = maxPairedEndDistance;
        value.averagePairedEndDistance = averagePairedEndDistance;
        return value;
    }

    public void restoreState(Object state) {
        // A lean value has no lookup arrays, alignment length or factor: the length is rebuilt as
        // main length plus gap count, the factor is recomputed from it, and the lookup array
        // fields are left untouched.
        if (state instanceof LeanGlobalAlignmentValue) {
            final LeanGlobalAlignmentValue lean = (LeanGlobalAlignmentValue) state;
            gaps = lean.gaps;
            mainSequenceLength = lean.mainSequenceLength;
            alignmentLength = mainSequenceLength + gaps.length;
            compactFactor = compactFactor(alignmentLength);
            minCoverage = lean.minCoverage;
            maxCoverage = lean.maxCoverage;
            averageCoverage = lean.averageCoverage;
            minPairedEndDistance = lean.minPairedEndDistance;
            maxPairedEndDistance = lean.maxPairedEndDistance;
            averagePairedEndDistance = lean.averagePairedEndDistance;
            return;
        }
        final LazySequenceClusterGlobalAlignmentValue value = (LazySequenceClusterGlobalAlignmentValue) state;
        gaps = value.gaps;
        mainSequenceLength = value.mainSequenceLength;
        alignmentLength = value.alignmentLength;
        compactFactor = value.compactFactor;
        firstMatchToConsiderOpening = (IoArray.Int) value.firstMatchToConsiderOpening;
        lastMatchToConsiderClosing = (IoArray.Int) value.lastMatchToConsiderClosing;
        minCoverage = value.minCoverage;
        maxCoverage = value.maxCoverage;
        averageCoverage = value.averageCoverage;
        minPairedEndDistance = value.minPairedEndDistance;
        maxPairedEndDistance = value.maxPairedEndDistance;
        averagePairedEndDistance = value.averagePairedEndDistance;
    }

    public List<LazyReference<?>> getLazyChildren() {
        return Collections.<LazyReference<?>>emptyList();
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        lazyReferenceParent = parent;
        // Passes the new parent on to each lookup array that tracks one; a null array fails
        // instanceof and is skipped.
        for (Object array : new Object[] {firstMatchToConsiderOpening, lastMatchToConsiderClosing}) {
            if (array instanceof LazyReferenceUser) {
                ((LazyReferenceUser) array).setLazyReferenceParent(parent);
            }
        }
    }

    /**
     * Visits the matches of a cluster to build the gap table, the opening/closing lookup arrays,
     * the coverage statistics and, if requested, the consensus of the global alignment.
     */
    private static class GlobalAlignmentBuilder implements IoList.SortingVisitor<ScatteredLocalAlignment> {

        @Override
        public void visitStart() {
            // The map is ordered by main position, so visitMid lays out the gaps in ascending
            // order.
            insertionCount = new SingleInt(0);
            gapLengths = new TreeMap<Integer, Integer>();
        }
        /**
         * Read once from the cluster; only when set does each match's weight reach the consensus.
         */
        final boolean matchesHaveWeights;
        SingleInt insertionCount;
        SingleLong totalChildLength;
        Map<Integer, Integer> gapLengths;
        /**
         * Highest coverage end seen so far; opening cells below it are already filled.
         */
        int filledUpTo;
        /**
         * One past the last coverage start; closing cells from its cell onward still await a
         * value.
         */
        int closingCursor;
        /**
         * Rank of the previous match; Integer.MIN_VALUE before the first, and the first match
         * writes it into closing cells up to its coverage start.
         */
        int lastMatchIndex;
        // paired end things
        int minPairedDistance;
        /**
         * Distance sentinels that visitEnd turns into 0 when no paired end match was seen.
         */
        int maxPairedDistance;
        long pairedDistanceSum;
        int pairedDistanceCount;
        @Override
        public void visitUnsorted(ScatteredLocalAlignment match) {
            // Order does not matter here because the map keeps maxima.
            LazySequenceClusterGlobalAlignment.recordInsertionRuns(match, gapLengths, insertionCount);
        }

        private final static String debugPrefix = "";
        public void visitMid() {
            if (debug && insertionCount.n > 10000) System.out.println(debugPrefix + insertionCount.n);
            // Expands each map entry into consecutive gap positions: with main length 5 and
            // entries 2 -> 1 and 4 -> 2, gaps become 2, 5, 6 and the alignment length 8.
            outer.gaps = new int[insertionCount.n];
            int k = 0;
            for (Iterator<Map.Entry<Integer, Integer>> i = gapLengths.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry<Integer, Integer> e = i.next();
                int startPosition = e.getKey().intValue();
                int length = e.getValue().intValue();
                // gaps inserted before this entry shift its positions
                int gapsBefore = k;
                for (int n = 0; n < length; n++) outer.gaps[k++] = gapsBefore + startPosition + n;
            }
            outer.alignmentLength = insertionCount.n + outer.mainSequenceLength;
            outer.compactFactor = outer.compactFactor(outer.alignmentLength);
            coverageCollector.init(outer.alignmentLength);
            if (this.consensusCollector != null) consensusCollector.init(outer.mainSequence, outer);
            // The map is dropped once the gap table is built.
            gapLengths = null;
            // Unwritten cells keep sentinels that yield empty ranges; each parent is set before
            // its session opens, and both sessions stay open until visitEnd.
            outer.firstMatchToConsiderOpening = IoArrayFactory.createFilled(
                    outer.compactedLength(outer.compactFactor, outer.alignmentLength), Integer.MAX_VALUE);
            ((LazyReferenceUser) outer.firstMatchToConsiderOpening).setLazyReferenceParent(this.lazyReferenceParent);
            outer.firstMatchToConsiderOpeningSession = outer.firstMatchToConsiderOpening.createSession();
            outer.lastMatchToConsiderClosing = IoArrayFactory.createFilled(
                    outer.compactedLength(outer.compactFactor, outer.alignmentLength), Integer.MIN_VALUE);
            ((LazyReferenceUser) outer.lastMatchToConsiderClosing).setLazyReferenceParent(this.lazyReferenceParent);
            outer.lastMatchToConsiderClosingSession = outer.lastMatchToConsiderClosing.createSession();
        }
        public void visitSorted(int matchRank, ScatteredLocalAlignment match) {
            final BasicSequence patternSequence = match.getBasicSequence();
            final int patternLength = patternSequence.getLength();
            final int childCount = match.getChildLocalAlignmentCount();
            final int matchStart = match.getMatchStartPosition();
            final int matchEnd = match.getMatchEndPosition();
            // Aligned span of the match; needs the full gap table from visitMid.
            int startPosition = LazySequenceClusterGlobalAlignment.alignedMatchStart(outer, match);
            int endPosition = LazySequenceClusterGlobalAlignment.alignedMatchEnd(outer, match);
            // Coverage adds the unaligned ends, clipped to the alignment: start 3 with 5 unaligned
            // residues starts coverage at 0, and the right side stops at alignmentLength.
            int leftOverhang = Math.min(startPosition, matchStart);
            int glueInUsed = endPosition - startPosition;
            int rightOverhang = Math.min(outer.alignmentLength - endPosition, patternLength - matchEnd);
            int coverageStartPosition = startPosition - leftOverhang;
            int coverageEndPosition = startPosition + glueInUsed + rightOverhang;
            int arrayStep = 1 << outer.compactFactor;
            // Fills each still-empty opening cell from the cell of filledUpTo up to the coverage
            // end with this rank, so a cell records the first match reaching it and keeps it.
            for (int coverageCursor = filledUpTo >>> outer.compactFactor << outer.compactFactor, k = coverageCursor
                    >>> outer.compactFactor; coverageCursor < coverageEndPosition; coverageCursor += arrayStep, k++)
                if (outer.firstMatchToConsiderOpeningSession.get(k) == Integer.MAX_VALUE) outer.firstMatchToConsiderOpeningSession
                        .set(k, matchRank);
            if (filledUpTo < coverageEndPosition) filledUpTo = coverageEndPosition;
            // Writes the previous rank into closing cells from closingCursor's cell through the
            // cell holding the coverage start; a later match may rewrite a cell, but each write
            // comes from a match whose coverage start is at or past that cell's first column.
            for (int coverageCursor = closingCursor >>> outer.compactFactor << outer.compactFactor, k = coverageCursor
                    >>> outer.compactFactor; coverageCursor <= coverageStartPosition; coverageCursor += arrayStep, k++)
                outer.lastMatchToConsiderClosingSession.set(k, lastMatchIndex);
            closingCursor = coverageStartPosition + 1;
            lastMatchIndex = matchRank;
            coverageCollector.advanceTo(startPosition);
            if (match instanceof PairedEndLocalAlignment) {
                // Only paired end matches add their main span to the distance statistics.
                int pairedDistance = match.getMainSpanSize();
                if (pairedDistance < minPairedDistance) minPairedDistance = pairedDistance;
                if (pairedDistance > maxPairedDistance) maxPairedDistance = pairedDistance;
                pairedDistanceSum += pairedDistance;
                pairedDistanceCount++;
            }
            byte[] patternSequenceSymbols = null;
            int matchWeight = 1;
            byte[] consensusQualityScores = ConsensusCollector.NO_QUALITY_SCORES;
            // Consensus inputs are prepared once per match: symbols passed through
            // resolveSynonyms, quality scores when the collector uses them and the sequence has
            // them, and the weight when the cluster is weighted; otherwise the defaults above are
            // passed.
            if (consensusCollector != null) {
                consensusCollector.startMatch(startPosition);
                patternSequenceSymbols = patternSequence.getSymbols();
                patternSequence.getAlphabet().resolveSynonyms(patternSequenceSymbols);
                if (consensusCollector.usesQualityScores()) {
                    if (TraceDataTools.hasQualityScores(patternSequence))
                        consensusQualityScores = TraceDataTools.getAllQualityScores(patternSequence);
                }
                if (matchesHaveWeights) matchWeight = MatchWeightAnnotation.getWeight(patternSequence);
            }
            for (int childRank = 0; childRank < childCount; childRank++)
                addChildAlignment(match, patternSequenceSymbols, matchWeight, childRank, consensusQualityScores);
        }
        private void addChildAlignment(ScatteredLocalAlignment match, byte[] patternSequenceSymbols, int matchWeight,
                int childRank, byte[] consensusQualityScores) {
            BasicLocalAlignment child = match.getChildLocalAlignment(childRank);
            int length = child.getMainEndPosition() - child.getMainStartPosition();
            // Sum of child main span lengths, later divided by the main length for the average
            // coverage.
            totalChildLength.n += length;
            int childStartPosition = LazySequenceClusterGlobalAlignment.alignedChildStart(outer, child);
            int childEndPosition = LazySequenceClusterGlobalAlignment.alignedChildEnd(outer, child);
            // Coverage counts only the aligned child span, not the unaligned ends.
            coverageCollector.addCoverage(childStartPosition, childEndPosition);
            if (consensusCollector != null) {
                // One entry per aligned column of the child: its match position, or -1 where the
                // match has a gap.
                int[] result = new int[childEndPosition - childStartPosition];
                outer.fillInfix(child, result, childStartPosition, 0, 0);
                consensusCollector.collectChildConsensus(patternSequenceSymbols, childStartPosition, result, matchWeight,
                        consensusQualityScores);
            }
        }

        public void visitEnd() {
            int arrayStep = 1 << outer.compactFactor;
            // Gives every closing cell from the cursor's cell through the cell of alignmentLength
            // the last rank, so windows past the last coverage start reach up to the last match.
            for (int coverageCursor = closingCursor >>> outer.compactFactor << outer.compactFactor, k = coverageCursor
                    >>> outer.compactFactor; coverageCursor <= outer.alignmentLength; coverageCursor += arrayStep, k++)
                outer.lastMatchToConsiderClosingSession.set(k, lastMatchIndex);
            // With no paired end match the average is 0, as min and max are below.
            outer.averagePairedEndDistance = pairedDistanceCount == 0 ? 0
                    : (double) pairedDistanceSum / (double) pairedDistanceCount;
            outer.minPairedEndDistance = minPairedDistance == Integer.MAX_VALUE ? 0 : minPairedDistance;
            outer.maxPairedEndDistance = maxPairedDistance == Integer.MIN_VALUE ? 0 : maxPairedDistance;
            outer.minCoverage = coverageCollector.getMinCoverage();
            outer.maxCoverage = coverageCollector.getMaxCoverage();
            // Total child main length over main length, computed as a double.
            outer.averageCoverage = totalChildLength.n / (double) outer.mainSequenceLength;
            // Closing the build sessions ends the writes; queries open their own sessions.
            outer.firstMatchToConsiderOpeningSession.close();
            outer.lastMatchToConsiderClosingSession.close();
        }
        final LazySequenceClusterGlobalAlignment outer;
        final SequenceCluster cluster;

        final boolean debug;
        final LazySequenceClusterGlobalAlignment.CoverageCollector coverageCollector;
        final ConsensusCollector consensusCollector;
        final LazyReference lazyReferenceParent;

        /**
         * consensusCollector may be null, and then every consensus step is skipped.
         */
        GlobalAlignmentBuilder(final LazySequenceClusterGlobalAlignment outer, final SequenceCluster cluster,
                final boolean debug, final LazySequenceClusterGlobalAlignment.CoverageCollector collector,
                final ConsensusCollector consensusCollector, final LazyReference lazyReferenceParent) {
            super();
            this.outer = outer;
            this.cluster = cluster;
            this.debug = debug;
            this.coverageCollector = collector;
            this.consensusCollector = consensusCollector;
            this.lazyReferenceParent = lazyReferenceParent;
            this.matchesHaveWeights = MatchWeightAnnotation.getMatchesHaveWeights(cluster);
            this.totalChildLength = new SingleLong(0);
            this.filledUpTo = 0;
            this.closingCursor = 0;
            this.lastMatchIndex = Integer.MIN_VALUE;
            this.minPairedDistance = Integer.MAX_VALUE;
            this.maxPairedDistance = Integer.MIN_VALUE;
            this.pairedDistanceSum = 0;
            this.pairedDistanceCount = 0;
        }
    }
}
