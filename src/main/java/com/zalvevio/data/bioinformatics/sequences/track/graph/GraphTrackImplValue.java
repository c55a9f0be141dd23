package com.zalvevio.data.bioinformatics.sequences.track.graph;

import java.io.Serializable;

public class GraphTrackImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public double minValue;
    public double maxValue;
}
