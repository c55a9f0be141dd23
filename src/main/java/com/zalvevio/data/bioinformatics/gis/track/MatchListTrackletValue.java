/*
 * Object-referencing tracklet that stores an untyped referenceGetterStrategy.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class MatchListTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;
    public Object referenceGetterStrategy;
}
