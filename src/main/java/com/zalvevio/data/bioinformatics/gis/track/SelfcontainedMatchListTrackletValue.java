/*
 * Object-referencing tracklet that stores an untyped referenceSequence and a coverage statistics
 * object.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class SelfcontainedMatchListTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;
    public Object referenceSequence;
    public Object coverageStatsData;
}
