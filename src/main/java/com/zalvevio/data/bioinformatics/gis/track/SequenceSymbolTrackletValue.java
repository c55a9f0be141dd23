/*
 * Object-referencing tracklet that adds no fields and is distinguished only by its class name.
 */
package com.zalvevio.data.bioinformatics.gis.track;

public class SequenceSymbolTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;
}
