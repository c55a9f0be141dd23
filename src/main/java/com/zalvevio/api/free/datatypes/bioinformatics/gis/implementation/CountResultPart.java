/*
 * Carries one piece of a count result: bucket counts keyed by bucket index for the positions from
 * start to end, whether the part is complete, and the granularity the buckets were made with. The
 * constructor sets every field once.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;

import java.util.SortedMap;

/**
 * Counts per bucket, keyed by bucket index, for the positions from start to end.
 */
public class CountResultPart implements ResultPart<SortedMap<Integer, Integer>> {

    private final int start;
    private final int end;
    private final boolean complete;
    /**
     * Kept as passed, not copied; FeatureCountSession passes a fresh copy for each part.
     */
    private final SortedMap<Integer, Integer> bucket2Count;
    private final Granularity granularity;

    public CountResultPart(int start, int end, boolean complete, SortedMap<Integer, Integer> bucket2Count, Granularity granularity) {
        this.start = start;
        this.end = end;
        this.complete = complete;
        this.bucket2Count = bucket2Count;
        this.granularity = granularity;
    }

    @Override
    public SortedMap<Integer, Integer> getResult() {
        return bucket2Count;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    public Granularity getGranularity() {
        return granularity;
    }
}
