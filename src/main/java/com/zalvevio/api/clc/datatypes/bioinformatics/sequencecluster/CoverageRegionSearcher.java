package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

public final class CoverageRegionSearcher {
    
    private final SequenceCluster cluster;
    private Region previousResult = null;
    
    public CoverageRegionSearcher(SequenceCluster cluster) {
        this.cluster = cluster;
    }
    
    /**
     * Searches for a region of coordinates according to the following criteria:
     * <ol>
     *  <li>All coordinates in the region has a coverage below or equal to the coverage indicated by the cutoff parameter</li>
     *  <li>The region should not be further expandable in any direction still fulfilling the above criteria</li>
     * </ol>
     * The order of search is from the beginning of the alignment and forward. Each repeated call to this method will return the leftmost
     * region that has not already been returned. That is, two regions returned by sequential calls to this method is guaranteed to not
     * overlap
     * @param cutoff The max number of aligned sequence in each column in order to be considered for inclusion into a region.
     * @return A region that fulfills the criteria, and is not overlapping with the last region returned from this searcher or {@code null}
     * if no such region exists
     */
    public Region findNext(int cutoff) {
        previousResult = previousResult == null ?
                findNext(cutoff, 0) :
                findNext(cutoff, previousResult.getLastPos().getMax() + 1);
        return previousResult;
    }
    
    /**
     * Searches for a region as described for {@link #findNext(int)}, starting at the given position and
     * using {@link Counter#COVERAGE} as coverage value.
     * 
     * @param cutoff The max number of aligned sequence in each column in order to be considered for inclusion into a region.
     * @param pos The position to start searching for regions of similar coverage
     * @return A region that fulfills the criteria or {@code null} if no such region exists
     */
    public Region findNext(int cutoff, int pos) {
        GlobalAlignment globalAlignment = cluster.getGlobalAlignment();
        int alignmentLength = globalAlignment.getLength(false);
        if (alignmentLength <= pos) {
            return null;
        }
        int maxCoverage = globalAlignment.getMaxCoverage();
        if (maxCoverage <= cutoff) {
            return new Region(0, alignmentLength);
        }
        
        int leftBorder = pos;
        // Walk left while the coverage stays at or below the cutoff
        while (leftBorder > 0 && isCoverageAtOrBelow(globalAlignment, cutoff, leftBorder)) {
            leftBorder--;
        }
        // Walk right to the first position at or below the cutoff
        while (leftBorder < alignmentLength && !isCoverageAtOrBelow(globalAlignment, cutoff, leftBorder)) {
            leftBorder++;
        }
        if (leftBorder == alignmentLength) {
            return null;
        }
        int rightBorder = Math.max(leftBorder + 1, pos);
        while (rightBorder < alignmentLength && isCoverageAtOrBelow(globalAlignment, cutoff, rightBorder)) {
            rightBorder++;
        }
        
        return new Region(leftBorder, rightBorder);
    }
    
    private boolean isCoverageAtOrBelow(GlobalAlignment ali, int coverage, int x) {
        final DoubleInt intersectingMatches = ali.getIntersectingMatches(false, x, x+1);
        boolean result;
        if(intersectingMatches.n1 > intersectingMatches.n2) {
            result = 0 <= coverage;
        } else {
            final int totalCoverage = intersectingMatches.n2 - intersectingMatches.n1 + 1;
            result = totalCoverage <= coverage ? true : Counter.COVERAGE.calculateValue(cluster, ali, x) <= coverage;
        }
        
        return result;
    }
    
    public Region findNext(int min, int max, int minLength, int maxLength) {
        previousResult = previousResult == null ?
                findNext(min, max, minLength, maxLength, 0) :
                findNext(min, max, minLength, maxLength, previousResult.getLastPos().getMax() + 1);
        return previousResult;
    }
    
    /**
     * Searches, starting at the given position, for a maximal region where the coverage of every position
     * lies between min and max, and whose length lies between minLength and maxLength.
     * @param min The minimum coverage
     * @param max The maximum coverage
     * @param minLength The minimum length of the region
     * @param maxLength The maximum length of the region
     * @param pos The position to start searching from
     * @return A region that fulfills the criteria or {@code null} if no such region exists
     */
    public Region findNext(int min, int max, int minLength, int maxLength, int pos) {
        GlobalAlignment globalAlignment = cluster.getGlobalAlignment();
        int alignmentLength = globalAlignment.getLength(false);
        if (alignmentLength <= pos) {
            return null;
        }
        
        if(min <= globalAlignment.getMinCoverage() && globalAlignment.getMaxCoverage() <= max) {
            return new Region(0, alignmentLength);
        }
        
        int leftBorder = pos;
        
        while(leftBorder > 0 && isCoverageBetween(globalAlignment, min, max, leftBorder)) leftBorder--;
        while(leftBorder < alignmentLength && !isCoverageBetween(globalAlignment, min, max, leftBorder)) leftBorder++;
        if (leftBorder == alignmentLength) {
            return null;
        }
        int rightBorder = Math.max(leftBorder + 1, pos);
        while(rightBorder < alignmentLength && isCoverageBetween(globalAlignment, min, max, rightBorder)) rightBorder++;
        
        final int regionLength = rightBorder - leftBorder;
        return minLength <= regionLength && regionLength <= maxLength ? new Region(leftBorder, rightBorder) : null;
    }
    
    /**
     * For the interval region (x, x+1], determine if the coverage is between min and max
     * @param globalAlignment The alignment to inspect
     * @param min The minimum coverage
     * @param max The maximum coverage
     * @param x The position
     * @return true if coverage is between min and max for the interval (x, x+1)
     */
    private boolean isCoverageBetween(GlobalAlignment globalAlignment, int min, int max, int x) {
        final DoubleInt intersectingMatches = globalAlignment.getIntersectingMatches(false, x, x+1);
        boolean result;
        if(intersectingMatches.n1 > intersectingMatches.n2) {
            result = min <= 0 && 0 <= max;
        } else {
            final int totalCoverage = intersectingMatches.n2 - intersectingMatches.n1 + 1;
            if(totalCoverage < min) {
                result = false;
            } else {
                final int coverage = Counter.COVERAGE.calculateValue(cluster, globalAlignment, x);
                result = min <= coverage && coverage <= max;
            }
        }
        
        return result;
    }
    
}
