/*
 * Object-referencing tracklet that stores an untyped reference and a coverage statistics object.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class MatchListTrackletValue2 extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;
    public Object reference;
    public Object coverageStatsData;
}
