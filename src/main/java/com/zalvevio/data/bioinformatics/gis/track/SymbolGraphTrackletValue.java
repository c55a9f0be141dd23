/*
 * Object-referencing tracklet that stores an untyped graph and a statistics object.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class SymbolGraphTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;
    public Object graph;
    public Object statsData;
}
