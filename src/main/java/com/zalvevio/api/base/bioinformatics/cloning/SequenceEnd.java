package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * The two ends of a sequence.
 */
public enum SequenceEnd {
    FIVE_PRIME,
    THREE_PRIME;

    /** @return the opposite end */
    public SequenceEnd other() {
        return this == FIVE_PRIME ? THREE_PRIME : FIVE_PRIME;
    }

    /** @return the interval of the given length at this end of a sequence */
    public Interval getAnchoredInterval(int length, int sequenceLength, Region.Strand strand) {
        // At the three prime end, length 4 on a sequence of length 10 gives 6 to 10.
        return this == FIVE_PRIME ? new SimpleInterval(0, length, strand) : new SimpleInterval(sequenceLength - length, sequenceLength, strand);
    }

    /** @return whether the interval starts (five prime) or ends (three prime) at this end of the sequence */
    public boolean isAnchored(Interval interval, int sequenceLength) {
        return this == FIVE_PRIME ? interval.getFirstPos().getMin() == 0 : interval.getLastPos().getMax() == sequenceLength;
    }
}
