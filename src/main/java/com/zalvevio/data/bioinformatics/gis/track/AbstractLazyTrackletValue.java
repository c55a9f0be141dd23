/*
 * Tracklet value that records a dataUniqueId string and an int dataId.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class AbstractLazyTrackletValue extends AbstractTrackletValue {

    private static final long serialVersionUID = 1L;
    public String dataUniqueId;
    public int dataId;
}
