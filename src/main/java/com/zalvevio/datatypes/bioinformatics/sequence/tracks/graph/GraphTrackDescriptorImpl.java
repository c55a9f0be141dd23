/*
 * Describes one kind of graph track: it holds a text label for each end of the graph's value range
 * and builds GraphTrackImpl tracks from a graph data source. It reports the track content as
 * primitive doubles with one value per sequence position. Serialization goes through writeReplace,
 * which copies the base descriptor state and both labels into a GraphTrackDescriptorImplValue, and
 * restoreState reads them back in the same order. The package-private no-argument constructor
 * leaves both labels null until restoreState fills them.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.tracks.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.AbstractTrackDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.ContentCoverage;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackDescriptor;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.track.graph.GraphTrackDescriptorImplValue;

import java.io.ObjectStreamException;

/**
 * Implementation of {@link GraphTrackDescriptor}. This implementation is very
 * simple because it only needs to be able to create tracks and hold the
 * value descriptions.
 */
final class GraphTrackDescriptorImpl extends AbstractTrackDescriptor
        implements GraphTrackDescriptor, Replaceable {
    /**
     * @see #GraphTrackDescriptorImpl(String, String)
     */
    private String minValueDescription;
    
    /**
     * Label for the top of the graph, paired with minValueDescription and set only by the
     * constructor or restoreState.
     */
    private String maxValueDescription;
    
    
    /**
     * Creates a new {@link GraphTrackDescriptor} with the specified value
     * descriptions.
     *
     * @param minValueDescription the value description to use for
     *            {@link #getMinValueDescription()}.
     * @param maxValueDescription the value description to use for
     *            {@link #getMaxValueDescription()}
     */
    public GraphTrackDescriptorImpl(String minValueDescription, String maxValueDescription) {
        // Both labels are stored without checks, so a null passed here is returned unchanged by
        // the getters.
        this.minValueDescription = minValueDescription;
        this.maxValueDescription = maxValueDescription;
    }
    
    
    @Override
    public GraphTrack createTrack(TrackMetaData metaData, Sequence target, LazyReference<?> parent,
            TrackDataSource dataSource) {
        // The cast requires a GraphTrackDataSource; any other TrackDataSource throws
        // ClassCastException. The new track reads all values from the source during construction.
        return new GraphTrackImpl(metaData, target, parent, (GraphTrackDataSource) dataSource);
    }
    /* (non-Javadoc)
     * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackDescriptor#getMinValueDescription()
     */
    public String getMinValueDescription() {
        return minValueDescription;
    }
    /* (non-Javadoc)
     * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackDescriptor#getMaxValueDescription()
     */
    public String getMaxValueDescription() {
        return maxValueDescription;
    }
    @Override public Class<?> getContentType() {
        // Double.TYPE is the primitive double class, not java.lang.Double, matching the
        // IoArray.Double storage used by GraphTrackImpl.
        return Double.TYPE;
    }
    @Override public ContentCoverage getContentCoverage() {
        // Positional content means one value per sequence position, and GraphTrackImpl sizes its
        // array to the sequence length.
        return ContentCoverage.POSITIONAL;
    }
    /**
     * Default constructor for serialization.
     */
    GraphTrackDescriptorImpl() {}
    public Object writeReplace() throws ObjectStreamException {
        final GraphTrackDescriptorImplValue value = new GraphTrackDescriptorImplValue();
        // The base descriptor state is written into the same value object before the two labels
        // are added.
        super.writeReplaceAbstractTrackDescriptor(value);
        value.minValueDescription = minValueDescription;
        value.maxValueDescription = maxValueDescription;
        return value;
    }
    public void restoreState(Object object) throws ObjectStreamException {
        // The cast throws ClassCastException for any object other than the value type that
        // writeReplace produces.
        final GraphTrackDescriptorImplValue value = (GraphTrackDescriptorImplValue) object;
        super.restoreStateAbstractTrackDescriptor(value);
        minValueDescription = value.minValueDescription;
        maxValueDescription = value.maxValueDescription;
    }
}
