/*
 * Serializable start and end ints with a Region.Strand enum. Java writes an enum constant by its
 * name, so renaming the Strand constants breaks reading stored values.
 */
package com.zalvevio.data.bioinformatics.sequences.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.io.Serializable;

/** A region of one simple interval. */
public class LeanRegionValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int start;
    public int end;
    public Region.Strand strand;
}
