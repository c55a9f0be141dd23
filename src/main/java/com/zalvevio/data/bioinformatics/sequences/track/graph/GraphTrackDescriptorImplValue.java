/*
 * Adds two strings to AbstractTrackDescriptorValue, minValueDescription and maxValueDescription;
 * the numeric minimum and maximum fields are declared in GraphTrackImplValue instead.
 */
package com.zalvevio.data.bioinformatics.sequences.track.graph;

import com.zalvevio.data.bioinformatics.sequences.track.AbstractTrackDescriptorValue;

public class GraphTrackDescriptorImplValue extends AbstractTrackDescriptorValue {

    private static final long serialVersionUID = 1L;
    public String minValueDescription;
    public String maxValueDescription;
}
