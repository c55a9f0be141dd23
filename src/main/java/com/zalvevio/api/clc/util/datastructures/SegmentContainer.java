package com.zalvevio.api.clc.util.datastructures;

import java.util.List;

/**
 * Holds segments within the range [getStart(), getEnd()] and finds those overlapping a segment.
 */
public interface SegmentContainer {

    void add(Segment segment);

    /**
     * IntervalTree returns a new list per call; a segment sharing just an endpoint counts.
     */
    List<Segment> getSegmentsOverlapping(Segment segment);

    int getStart();

    int getEnd();
}
