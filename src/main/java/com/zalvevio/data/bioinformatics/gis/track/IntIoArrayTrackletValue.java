/*
 * Tracklet holding an int array of values and an untyped statistics object.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class IntIoArrayTrackletValue extends AbstractTrackletValue {

    private static final long serialVersionUID = 1L;
    public int[] values;
    public Object statsData;
}
