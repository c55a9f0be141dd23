package com.zalvevio.data.bioinformatics.sequences.track.graph;

import java.io.Serializable;

public class GraphTrackDescriptorImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String minValueDescription;
    public String maxValueDescription;
}
