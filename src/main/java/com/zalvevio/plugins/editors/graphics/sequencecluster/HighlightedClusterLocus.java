package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * The edge of a read under the mouse in an assembly: the region of the read's excluded end, at
 * its start or its end.
 */
final class HighlightedClusterLocus {

    private final SequenceLocator locator;
    private final int sequenceIndex;
    private final Region region;
    private final boolean start;

    HighlightedClusterLocus(SequenceLocator locator, int sequenceIndex, Region region, boolean start) {
        this.locator = locator;
        this.sequenceIndex = sequenceIndex;
        this.region = region;
        this.start = start;
    }

    SequenceLocator getLocator() {
        return locator;
    }

    int getSequenceIndex() {
        return sequenceIndex;
    }

    Region getRegion() {
        return region;
    }

    /** True at the read's start, false at its end. */
    boolean isStart() {
        return start;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HighlightedClusterLocus)) {
            return false;
        }
        HighlightedClusterLocus other = (HighlightedClusterLocus) o;
        // The locator is compared by identity, matching the identity hash in hashCode, while the
        // region is compared by value, so two loci are equal only for the same locator object.
        return other.locator == locator && other.sequenceIndex == sequenceIndex && other.start == start && other.region.equals(region);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal loci always give equal hashes.
        return System.identityHashCode(locator) * 31 + sequenceIndex * 7 + region.hashCode() + (start ? 1 : 0);
    }
}
