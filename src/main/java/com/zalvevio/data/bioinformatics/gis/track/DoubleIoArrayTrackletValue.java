/*
 * Tracklet holding a double array of values and an untyped statistics object.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class DoubleIoArrayTrackletValue extends AbstractTrackletValue {

    private static final long serialVersionUID = 1L;
    public double[] values;
    public Object statsData;
}
