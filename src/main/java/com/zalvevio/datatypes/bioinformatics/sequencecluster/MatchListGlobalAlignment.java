/*
 * Builds and holds the global alignment of a list of matches against a main sequence: where gap
 * columns go for the matches' insertions, and the coverage and paired-end distance statistics. The
 * work runs through a Builder visitor. A first pass over the matches gathers insertion runs per
 * position. visitMid turns those runs into gap columns and sizes the alignment. A second pass adds
 * up coverage and distances, and visitEnd writes the results into the inherited fields. Only the
 * main length, the gaps and the six statistics go through writeReplace and restoreState, so the
 * match list has to be handed back with setTransientData before match or matchCount can read it.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.data.bioinformatics.sequencecluster.MatchListGlobalAlignmentValue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The global alignment of a match list: the gap columns needed by the insertions of the matches, and the coverage
 * and paired end statistics. The matches themselves are handed in again after loading with
 * {@link #setTransientData(int, List)}. Each match visited is also put to the status target, if any.
 */
final class MatchListGlobalAlignment extends LazySequenceClusterGlobalAlignment {

    /**
     * Read by match and matchCount. writeReplace does not store it, so after restoreState it stays
     * null until setTransientData sets it.
     */
    private List<? extends ScatteredLocalAlignment> matches;

    MatchListGlobalAlignment() {
    }

    MatchListGlobalAlignment(int mainSequenceLength, List<? extends ScatteredLocalAlignment> matches,
            Target<ScatteredLocalAlignment> statusTarget) {
        this.mainSequenceLength = mainSequenceLength;
        this.matches = matches;
        // Runs the full visitor order on the list as given. Every match is visited unsorted, then
        // visitMid runs, then every match is visited sorted with ranks 0, 1, 2 and so on. visitMid
        // needs all insertion runs before it can build the gaps, and the sorted pass needs the
        // alignment length that visitMid sets.
        final IoList.SortingVisitor<ScatteredLocalAlignment> visitor = new Builder(statusTarget);
        visitor.visitStart();
        for (ScatteredLocalAlignment match : matches) {
            visitor.visitUnsorted(match);
        }
        visitor.visitMid();
        int rank = 0;
        for (ScatteredLocalAlignment match : matches) {
            visitor.visitSorted(rank++, match);
        }
        visitor.visitEnd();
    }

    /** Hands out, in {@code visitorRef}, the visitor that builds the alignment while the matches are sorted. */
    MatchListGlobalAlignment(int mainSequenceLength, List<? extends ScatteredLocalAlignment> matches,
            Target<ScatteredLocalAlignment> statusTarget, AtomicReference<IoList.SortingVisitor> visitorRef) {
        this.mainSequenceLength = mainSequenceLength;
        this.matches = matches;
        // Nothing is computed here. The caller must drive the handed-out builder through
        // visitStart, visitUnsorted, visitMid, visitSorted and visitEnd, or gaps and the
        // statistics stay unset.
        visitorRef.set(new Builder(statusTarget));
    }

    /**
     * Keeps its sums across the visit calls and writes its results straight into the fields of the
     * enclosing alignment.
     */
    private final class Builder implements IoList.SortingVisitor<ScatteredLocalAlignment> {
        private final Target<ScatteredLocalAlignment> statusTarget;
        private final CoverageCollector coverage = new CoverageCollector();
        /**
         * Holds insertion run lengths keyed by position. A TreeMap yields the keys in ascending
         * order, and visitMid relies on that order to shift each run by the gap columns before it.
         */
        private Map<Integer, Integer> gapLengths;
        private SingleInt insertionCount;
        /**
         * This is a long because it adds up the main span of every child of every match.
         */
        private long coveredColumns;
        /**
         * The extreme start values mean the first distance replaces both. visitEnd reports 0
         * instead of them when no paired-end match was seen.
         */
        private int minDistance = Integer.MAX_VALUE;
        private int maxDistance = Integer.MIN_VALUE;
        private long distanceSum;
        private int distanceCount;

        Builder(Target<ScatteredLocalAlignment> statusTarget) {
            this.statusTarget = statusTarget;
        }

        public void visitStart() {
            // Creates the map and counter that visitUnsorted fills.
            gapLengths = new TreeMap<Integer, Integer>();
            insertionCount = new SingleInt(0);
        }

        public void visitUnsorted(ScatteredLocalAlignment match) {
            recordInsertionRuns(match, gapLengths, insertionCount);
        }

        public void visitMid() {
            // The array is sized from insertionCount, so the run lengths in the map must add up to
            // it exactly. Example: runs {5: 2, 9: 1} give gaps 5 and 6 (gapsBefore 0), then 9 + 2
            // = 11, that is gaps [5, 6, 11], and alignmentLength is the main length plus 3.
            gaps = new int[insertionCount.n];
            int k = 0;
            for (Map.Entry<Integer, Integer> e : gapLengths.entrySet()) {
                final int gapsBefore = k;
                for (int n = 0; n < e.getValue(); n++) {
                    gaps[k++] = gapsBefore + e.getKey() + n;
                }
            }
            // Frees the map. After this no further visitUnsorted call may come.
            gapLengths = null;
            alignmentLength = mainSequenceLength + gaps.length;
            compactFactor = compactFactor(alignmentLength);
            // Coverage is counted per alignment column, gaps included.
            coverage.init(alignmentLength);
        }

        public void visitSorted(int rank, ScatteredLocalAlignment match) {
            for (int c = 0; c < match.getChildLocalAlignmentCount(); c++) {
                final BasicLocalAlignment child = match.getChildLocalAlignment(c);
                // The covered count uses main positions. For example, three children of 100
                // columns each on a main of length 200 give an average coverage of 1.5 in
                // visitEnd.
                coveredColumns += child.getMainEndPosition() - child.getMainStartPosition();
                coverage.addCoverage(childStart(child), childEnd(child));
            }
            // The distance is the match's main span from start to end. For a pair with reads at
            // 100..150 and 300..350 it is 250.
            if (match instanceof PairedEndLocalAlignment) {
                final int distance = match.getMainSpanSize();
                minDistance = Math.min(minDistance, distance);
                maxDistance = Math.max(maxDistance, distance);
                distanceSum += distance;
                distanceCount++;
            }
            // The status target is optional. Each visited match is reported to it after it has
            // been counted.
            if (statusTarget != null) {
                statusTarget.put(match);
            }
        }

        public void visitEnd() {
            minCoverage = coverage.getMinCoverage();
            maxCoverage = coverage.getMaxCoverage();
            // A zero main length gives 0 rather than NaN.
            averageCoverage = mainSequenceLength == 0 ? 0 : coveredColumns / (double) mainSequenceLength;
            // Without paired-end matches all three distance values are 0, so the sentinel values
            // never leak out.
            minPairedEndDistance = distanceCount == 0 ? 0 : minDistance;
            maxPairedEndDistance = distanceCount == 0 ? 0 : maxDistance;
            averagePairedEndDistance = distanceCount == 0 ? 0 : distanceSum / (double) distanceCount;
        }
    }

    void setTransientData(int mainSequenceLength, List<? extends ScatteredLocalAlignment> matches) {
        this.mainSequenceLength = mainSequenceLength;
        this.matches = matches;
        // Assumes gaps is already set, by the builder or by restoreState. The length is only
        // raised to the main length plus the gap count, never lowered.
        if (alignmentLength < mainSequenceLength + gaps.length) {
            alignmentLength = mainSequenceLength + gaps.length;
        }
    }

    @Override
    ScatteredLocalAlignment match(int matchNumber) {
        return matches.get(matchNumber);
    }

    @Override
    int matchCount() {
        return matches.size();
    }

    MatchListGlobalAlignment createObject() {
        // Copies through a writeReplace and restoreState round trip. The copy holds the same gaps
        // array and the same match list, not duplicates of them.
        final MatchListGlobalAlignment copy = new MatchListGlobalAlignment();
        copy.restoreState(writeReplace());
        copy.matches = matches;
        return copy;
    }

    @Override
    public Object writeReplace() {
        final MatchListGlobalAlignmentValue value = new MatchListGlobalAlignmentValue();
        value.mainSequenceLength = mainSequenceLength;
        value.gaps = gaps;
        // Here the matches field of the value carries the six statistics as doubles. restoreState
        // reads them back by index in this same order.
        value.matches = new double[] {minCoverage, maxCoverage, averageCoverage, minPairedEndDistance,
                maxPairedEndDistance, averagePairedEndDistance};
        return value;
    }

    @Override
    public void restoreState(Object state) {
        final MatchListGlobalAlignmentValue value = (MatchListGlobalAlignmentValue) state;
        mainSequenceLength = value.mainSequenceLength;
        gaps = value.gaps;
        // The alignment length is not stored. It is rebuilt from the main length and the gap
        // count.
        alignmentLength = mainSequenceLength + gaps.length;
        compactFactor = compactFactor(alignmentLength);
        // The statistics are restored only when the value holds a double array. Otherwise they
        // keep their current values. Coverage and distance limits are cast back from double to
        // int.
        if (value.matches instanceof double[]) {
            final double[] statistics = (double[]) value.matches;
            minCoverage = (int) statistics[0];
            maxCoverage = (int) statistics[1];
            averageCoverage = statistics[2];
            minPairedEndDistance = (int) statistics[3];
            maxPairedEndDistance = (int) statistics[4];
            averagePairedEndDistance = statistics[5];
        }
    }
}
