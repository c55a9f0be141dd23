/*
 * Serializable holder of an Interval array, the same single field that RegionValue declares.
 */
package com.zalvevio.data.bioinformatics.sequences.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;

import java.io.Serializable;

public class OrderRegionValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Interval[] intervals;
}
