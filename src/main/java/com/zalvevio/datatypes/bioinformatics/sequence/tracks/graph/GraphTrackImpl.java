package com.zalvevio.datatypes.bioinformatics.sequence.tracks.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.AbstractLazyTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackSession;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.track.graph.GraphTrackImplValue;

import java.io.ObjectStreamException;

/**
 * Implementation of the {@link GraphTrack} interface. It is necessary to
 * maintain the minimum and maximum value of the track explicitly since these
 * values are externally imposed on the track and the contents may be
 * deallocated. The contents of the track is represented as
 * double-precision values.
 */
final class GraphTrackImpl extends AbstractLazyTrack<IoArray.Double> implements GraphTrack, Replaceable {
    /**
     * The minimum value of the data so far.
     * 
     * @see #getMinimumValue()
     */
    private double minValue;

    /**
     * The maximum value of the data so far.
     * 
     * @see #getMaximumValue()
     */
    private double maxValue;

    
    /**
     * Creates a new track to hold data from the given source. The data from
     * the source is consumed when creating the track.
     * 
     * @param metaData the meta-data of the new track.
     * @param target the sequence to which this track is linked.
     * @param parent the parent of the track.
     * @param dataSource the data source to obtain data from. The data source
     *            must describe the exact same track.
     */
    public GraphTrackImpl(TrackMetaData metaData, Sequence target, LazyReference<?> parent, GraphTrackDataSource dataSource) {
        super(metaData, target);
        setLazyReferenceParent(parent);
        
        // Initialize minimum and maximum value; a NaN bound is computed from the data.
        final boolean minValueSet = !Double.isNaN(minValue = dataSource.getMinGraphValue());
        final boolean maxValueSet = !Double.isNaN(maxValue = dataSource.getMaxGraphValue());
        if (!minValueSet) {
            // The sentinel lets the first scanned value replace it. If no data is consumed, the
            // minimum stays at +Infinity and the maximum at -Infinity.
            minValue = Double.POSITIVE_INFINITY;
        }
        if (!maxValueSet) {
            maxValue = Double.NEGATIVE_INFINITY;
        }
        
        // Fill the track with data and compute minimum and maximum value.
        final IoArray.Session.Double session = checkOutData().createSession();
        dataSource.getGraphValues(new GraphTrackDataSource.Consumer() {
            /* (non-Javadoc)
             * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackDataSource.Consumer#consume(double[], int, int)
             */
            public void consume(double[] data, int from, int to) {
                session.arrayCopy(data, 0, from, to - from);
                // When both bounds come from the source, the data is copied but not scanned.
                if (minValueSet && maxValueSet) return; // No need to search for min and max.
                for (int i = 0; i < to - from; i++) {
                    final double value = data[i];
                    // NaN values in the data never change a bound, because any comparison with NaN
                    // is false.
                    if (!minValueSet && value < minValue) minValue = value;
                    if (!maxValueSet && maxValue < value) maxValue = value;
                }
            }
        });
        // The session is closed before its array is checked in, so all writes reach the array
        // first.
        session.close();
        checkInData(session.getIoArray());
    }
    /**
     * Creates the track data initially. The length of the data array is equal
     * to the length of the sequence of this track.
     * 
     * @see #getSequence()
     * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.AbstractLazyTrack#createData()
     */
    @Override
    protected IoArray.Double createData() {
        // The array has one slot per sequence position. For a sequence of length 1000, the valid
        // indices are 0 to 999.
        return IoArrayFactory.createDoubleArray(getSequence().getLength());
    }
    @Override
    public GraphTrackSession createSession() {
        // The maximum cache size for the session is set to 1 << 17 (= 128K)
        // elements.
        return new GraphTrackSessionImpl(this, checkOutData().createSession(), 1 << 17);
    }
    public double getMinimumValue() {
        // The bounds are stored as fields, so they stay available even when the track contents are
        // deallocated.
        return minValue;
    }
    public double getMaximumValue() {
        return maxValue;
    }
    public String getMinValueDescription() {
        // The cast assumes the metadata's descriptor is a GraphTrackDescriptor, as produced by
        // GraphTrackDescriptorImpl.createTrack.
        return ((GraphTrackDescriptor) getMetaData().getTrackDescriptor()).getMinValueDescription();
    }
    public String getMaxValueDescription() {
        return ((GraphTrackDescriptor) getMetaData().getTrackDescriptor()).getMaxValueDescription();
    }
    /**
     * Default constructor for serialization.
     */
    GraphTrackImpl() {}
    public void restoreState(Object object) throws ObjectStreamException {
        final GraphTrackImplValue value = (GraphTrackImplValue) object;
        // Base state is restored before the bounds, in the same order that writeReplace uses.
        super.restoreStateAbstractLazyTrack(value);
        minValue = value.minValue;
        maxValue = value.maxValue;
    }
    public Object writeReplace() throws ObjectStreamException {
        final GraphTrackImplValue value = new GraphTrackImplValue();
        // Any new field must be copied both here and in restoreState, or it is lost when the track
        // is serialized and read back.
        super.writeReplaceAbstractLazyTrack(value);
        value.minValue = minValue;
        value.maxValue = maxValue;
        return value;
    }
}
