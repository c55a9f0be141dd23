/*
 * Adds double minValue and maxValue fields to AbstractLazyTrackValue; no check keeps minValue at
 * or below maxValue.
 */
package com.zalvevio.data.bioinformatics.sequences.track.graph;

import com.zalvevio.data.bioinformatics.sequences.track.AbstractLazyTrackValue;

public class GraphTrackImplValue extends AbstractLazyTrackValue {

    private static final long serialVersionUID = 1L;
    public double minValue;
    public double maxValue;
}
