/*
 * Root of the tracklet values, and it adds only an untyped chromosome field.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class AbstractTrackletValue extends com.zalvevio.data.framework.CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public Object chromosome;
}
