/*
 * Creates graph track descriptors from labels for the minimum and maximum values.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph;

public interface GraphTrackManager {

	GraphTrackDescriptor createGraphTrackDescriptor(String minValueDescription, String maxValueDescription);

}
