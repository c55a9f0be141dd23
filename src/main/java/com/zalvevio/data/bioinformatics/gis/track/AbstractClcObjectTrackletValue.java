/*
 * Tracklet value that holds an untyped referenced object plus a contained flag.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class AbstractClcObjectTrackletValue extends AbstractTrackletValue {

    private static final long serialVersionUID = 1L;
    public Object referencedObject;
    public boolean contained;
}
