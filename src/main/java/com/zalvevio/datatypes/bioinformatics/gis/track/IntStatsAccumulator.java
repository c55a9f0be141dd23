/*
 * Collects a fixed number of ints into consecutive buckets of granularity.level values each,
 * recording each bucket's minimum, mean and maximum. Callers add exactly count values with add,
 * then ask getStats for the result. Adding more than count values, or asking for stats before
 * count values have arrived, throws IllegalStateException. Each time a bucket fills, add flushes
 * it into the arrays, and getStats flushes a last partial bucket.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

public final class IntStatsAccumulator {
    public IntStatsAccumulator(int count, Granularity granularity) {
        this.totalCount = count;
        this.granularity = granularity;
        // The three result arrays share this length, and flushBucket writes one slot per full or
        // partial bucket.
        this.bucketCount = (granularity.getBucketCount(count));
        this.bucketMins = new int[this.bucketCount];
        this.bucketMeans = new double[this.bucketCount];
        this.bucketMaxs = new int[this.bucketCount];
    }

    public void add(int e) {
        if (addedCount == totalCount) {
            throw new IllegalStateException(MESSAGES[0]);
        }
        if (e < currentMin) {
            currentMin = e;
        }
        if (e > currentMax) {
            currentMax = e;
        }
        // The sum is held in a long, so adding many large ints does not overflow the int range.
        currentSum += e;
        ++bucketValueCount;
        ++addedCount;
        // With level 10 and count 25, buckets flush after the 10th and 20th values, and getStats
        // flushes the remaining 5.
        if (bucketValueCount == granularity.level) {
            flushBucket();
        }
    }

    private void flushBucket() {
        bucketMins[bucketIndex] = currentMin;
        bucketMaxs[bucketIndex] = currentMax;
        // The divisor is the number of values actually in the bucket, so a partial bucket of 5
        // values summing to 40 has a mean of 8.0.
        bucketMeans[bucketIndex] = (((double) currentSum) / bucketValueCount);
        // Resetting to the opposite extremes lets the next bucket's first value replace both.
        currentMin = Integer.MAX_VALUE;
        currentMax = Integer.MIN_VALUE;
        currentSum = 0;
        bucketValueCount = 0;
        ++bucketIndex;
    }

    public IntStatsData getStats() {
        if (addedCount != totalCount) {
            throw new IllegalStateException(MESSAGES[1]);
        }
        // Check if an incomplete bucket have to be flushed.
        int flushLevel = totalCount % granularity.level;
        if (0 < flushLevel) {
            flushBucket();
        }
        return new IntStatsData(totalCount, granularity, bucketMins, bucketMeans, bucketMaxs);
    }

    // Messages are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] MESSAGES = { decode(""), decode("") };

    private final int totalCount;
    private final Granularity granularity;
    private final int bucketCount;

    private int addedCount;
    /**
     * Index of the next bucket slot that flushBucket will fill.
     */
    private int bucketIndex;
    /**
     * Number of values in the bucket now being filled; it returns to zero on each flush.
     */
    private int bucketValueCount;
    private int currentMin = Integer.MAX_VALUE;
    private int currentMax = Integer.MIN_VALUE;
    private long currentSum = 0;

    private final int[] bucketMins;
    private final int[] bucketMaxs;
    private final double[] bucketMeans;
}
