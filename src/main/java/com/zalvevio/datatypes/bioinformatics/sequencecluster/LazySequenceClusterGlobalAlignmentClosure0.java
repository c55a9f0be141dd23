package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.math.misc.SingleLong;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConsensusCollector;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.annotation.MatchWeightAnnotation;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Visits the matches of a cluster to build the gap table, the opening/closing lookup arrays,
 * the coverage statistics and, if requested, the consensus of the global alignment.
 */
class LazySequenceClusterGlobalAlignmentClosure0 implements IoList.SortingVisitor<ScatteredLocalAlignment> {

    @Override
    public void visitStart() {
        insertionCount = new SingleInt(0);
        gapLengths = new TreeMap<Integer, Integer>();
    }
    final boolean matchesHaveWeights;
    SingleInt insertionCount;
    SingleLong totalChildLength;
    Map<Integer, Integer> gapLengths;
    int filledUpTo;
    int closingCursor;
    int lastMatchIndex;
    // paired end things
    int minPairedDistance;
    int maxPairedDistance;
    long pairedDistanceSum;
    int pairedDistanceCount;
    @Override
    public void visitUnsorted(ScatteredLocalAlignment match) {
        LazySequenceClusterGlobalAlignment.access$200(match, gapLengths, insertionCount);
    }

    private final static String debugPrefix = "";
    public void visitMid() {
        if (debug && insertionCount.n > 10000) System.out.println(debugPrefix + insertionCount.n);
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
        gapLengths = null;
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
        int startPosition = LazySequenceClusterGlobalAlignment.access$1400(outer, match);
        int endPosition = LazySequenceClusterGlobalAlignment.access$1500(outer, match);
        int leftOverhang = Math.min(startPosition, matchStart);
        int glueInUsed = endPosition - startPosition;
        int rightOverhang = Math.min(outer.alignmentLength - endPosition, patternLength - matchEnd);
        int coverageStartPosition = startPosition - leftOverhang;
        int coverageEndPosition = startPosition + glueInUsed + rightOverhang;
        int arrayStep = 1 << outer.compactFactor;
        for (int coverageCursor = filledUpTo >>> outer.compactFactor << outer.compactFactor, k = coverageCursor
                >>> outer.compactFactor; coverageCursor < coverageEndPosition; coverageCursor += arrayStep, k++)
            if (outer.firstMatchToConsiderOpeningSession.get(k) == Integer.MAX_VALUE) outer.firstMatchToConsiderOpeningSession
                    .set(k, matchRank);
        if (filledUpTo < coverageEndPosition) filledUpTo = coverageEndPosition;
        for (int coverageCursor = closingCursor >>> outer.compactFactor << outer.compactFactor, k = coverageCursor
                >>> outer.compactFactor; coverageCursor <= coverageStartPosition; coverageCursor += arrayStep, k++)
            outer.lastMatchToConsiderClosingSession.set(k, lastMatchIndex);
        closingCursor = coverageStartPosition + 1;
        lastMatchIndex = matchRank;
        coverageCollector.advanceTo(startPosition);
        if (match instanceof PairedEndLocalAlignment) {
            int pairedDistance = match.getMainSpanSize();
            if (pairedDistance < minPairedDistance) minPairedDistance = pairedDistance;
            if (pairedDistance > maxPairedDistance) maxPairedDistance = pairedDistance;
            pairedDistanceSum += pairedDistance;
            pairedDistanceCount++;
        }
        byte[] patternSequenceSymbols = null;
        int matchWeight = 1;
        byte[] consensusQualityScores = ConsensusCollector.NO_QUALITY_SCORES;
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
        totalChildLength.n += length;
        int childStartPosition = LazySequenceClusterGlobalAlignment.access$1600(outer, child);
        int childEndPosition = LazySequenceClusterGlobalAlignment.access$1700(outer, child);
        coverageCollector.addCoverage(childStartPosition, childEndPosition);
        if (consensusCollector != null) {
            int[] result = new int[childEndPosition - childStartPosition];
            outer.fillInfix(child, result, childStartPosition, 0, 0);
            consensusCollector.collectChildConsensus(patternSequenceSymbols, childStartPosition, result, matchWeight,
                    consensusQualityScores);
        }
    }

    public void visitEnd() {
        int arrayStep = 1 << outer.compactFactor;
        for (int coverageCursor = closingCursor >>> outer.compactFactor << outer.compactFactor, k = coverageCursor
                >>> outer.compactFactor; coverageCursor <= outer.alignmentLength; coverageCursor += arrayStep, k++)
            outer.lastMatchToConsiderClosingSession.set(k, lastMatchIndex);
        outer.averagePairedEndDistance = pairedDistanceCount == 0 ? 0
                : (double) pairedDistanceSum / (double) pairedDistanceCount;
        outer.minPairedEndDistance = minPairedDistance == Integer.MAX_VALUE ? 0 : minPairedDistance;
        outer.maxPairedEndDistance = maxPairedDistance == Integer.MIN_VALUE ? 0 : maxPairedDistance;
        outer.minCoverage = coverageCollector.getMinCoverage();
        outer.maxCoverage = coverageCollector.getMaxCoverage();
        outer.averageCoverage = totalChildLength.n / (double) outer.mainSequenceLength;
        outer.firstMatchToConsiderOpeningSession.close();
        outer.lastMatchToConsiderClosingSession.close();
    }
    final LazySequenceClusterGlobalAlignment outer;
    final SequenceCluster cluster;

    final boolean debug;
    final LazySequenceClusterGlobalAlignment.CoverageCollector coverageCollector;
    final ConsensusCollector consensusCollector;
    final LazyReference lazyReferenceParent;

    LazySequenceClusterGlobalAlignmentClosure0(final LazySequenceClusterGlobalAlignment outer, final SequenceCluster cluster,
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
