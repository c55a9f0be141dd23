package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * The size of the buckets a track session gives its data in: one position, or a thousand positions per bucket.
 * Ordered from fine to coarse.
 */
public enum Granularity {
    ONE(1),
    THOUSAND(1000);

    /** The number of positions in one bucket. */
    public final int level;

    Granularity(int level) {
        this.level = level;
    }

    /** The start of the bucket holding the position. */
    public int floor(int position) {
        // Rounds down to a bucket border: 1500 gives 1000 at THOUSAND.
        return (position / level) * level;
    }

    /** The first bucket border at or after the position. */
    public int ceil(int position) {
        // Rounds up to a bucket border: 1500 gives 2000, while 2000 stays 2000.
        return ((position + level - 1) / level) * level;
    }

    /** The number of buckets that hold a length of positions, the last one possibly partial. */
    public int getBucketCount(int length) {
        // A partial last bucket counts: a length of 2500 gives 3 buckets at THOUSAND, and a length
        // of 0 gives none.
        return (length + level - 1) / level;
    }

    /**
     * Returns the granularity with that bucket size.
     * @throws IllegalArgumentException if there is none
     */
    public static Granularity forBucketSize(int bucketSize) {
        for (Granularity granularity : values()) {
            if (granularity.level == bucketSize) {
                return granularity;
            }
        }
        throw new IllegalArgumentException("No granularity with bucket size " + bucketSize);
    }
}
