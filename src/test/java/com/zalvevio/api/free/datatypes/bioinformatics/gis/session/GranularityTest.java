/*
 * Checks how a Granularity rounds positions to bucket borders and counts buckets.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GranularityTest {

    @Test
    public void bucketBordersAndCounts() {
        Granularity g = Granularity.THOUSAND;
        assertEquals(1000, g.floor(1999));
        assertEquals(2000, g.ceil(1001));
        // An exact multiple is its own ceiling.
        assertEquals(2000, g.ceil(2000));
        // 2001 needs buckets starting at 0, 1000 and 2000, so 3; 2000 needs only 2.
        assertEquals(3, g.getBucketCount(2001));
        assertEquals(2, g.getBucketCount(2000));
        assertEquals(7, Granularity.ONE.ceil(7));
    }

    @Test(expected = IllegalArgumentException.class)
    public void forBucketSizeRejectsUnknownSize() {
        // 10 is not a known bucket size, so the lookup must throw.
        Granularity.forBucketSize(10);
    }
}
