/*
 * Stores one double per chromosome position in an array, together with bucket statistics computed
 * in the same pass. initDoubles fills both, either from an iterator or from the builder that
 * collects added values. The filled arrays then back the value source, the track sessions and the
 * value-object round trip. Copies share the arrays with the original.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.DoubleIterator;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.DoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.DoubleIoArrayTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * A graph tracklet holding one decimal number per position, with bucket statistics for zoomed-out views.
 */
public class DoubleIoArrayTracklet extends AbstractIoArrayTracklet {

    private static final long serialVersionUID = 1L;

    /**
     * Holds one value per position and is null until initDoubles or restoreState has run.
     */
    private double[] values;
    /**
     * Holds the bucket minimums, averages and maximums of values. Its overall minimum and maximum
     * also set the graph's range.
     */
    private DoubleStatsData statsData;

    /**
     * Lets the persistence layer create an empty instance for a DoubleIoArrayTrackletValue and
     * then fill it through restoreState.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new DoubleIoArrayTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return DoubleIoArrayTrackletValue.class;
        }
    };

    DoubleIoArrayTracklet(Chromosome chromosome) {
        super(chromosome);
    }

    private DoubleIoArrayTracklet() {
    }

    /** Reads one value per position and the bucket statistics at the granularity. */
    void initDoubles(DoubleIterator iterator, Granularity granularity, Activity activity) throws InterruptedException {
        int length = getLength();
        double[] read = new double[length];
        DoubleBucketAccumulator stats = new DoubleBucketAccumulator(length, granularity);
        for (int i = 0; i < length; i++) {
            // An iterator that runs out early fails the whole read. For example, 10 values for a
            // chromosome of length 12 fail at i = 10. Values beyond the length are left unread.
            if (!iterator.hasNext()) {
                throw new IllegalArgumentException("Only " + i + " values for a chromosome of length " + length);
            }
            read[i] = iterator.next();
            stats.add(read[i]);
            // True whenever i is a multiple of 65536, so stopping and progress are checked only
            // every 65536 values and once at the start.
            if ((i & 0xFFFF) == 0) {
                activity.checkStop();
                activity.setProgress((double) i / length);
            }
        }
        // The fields are assigned only after every value has been read, so a stop or an error
        // leaves the tracklet as it was.
        values = read;
        statsData = stats.getStats();
        activity.setProgress(1.0);
    }

    public static DoubleGraphTrackletBuilder createBuilder(final Chromosome chromosome, final Granularity granularity) {
        return new DoubleGraphTrackletBuilder() {
            // Sized to the chromosome length, so adding more values than that throws
            // ArrayIndexOutOfBoundsException.
            private final double[] collected = new double[chromosome.getLength()];
            private int count;

            @Override
            public void add(double value) {
                collected[count++] = value;
            }

            @Override
            public GraphTracklet finish(Activity activity) throws InterruptedException {
                DoubleIoArrayTracklet tracklet = new DoubleIoArrayTracklet(chromosome);
                // Replays only the values actually added. If fewer than the chromosome length were
                // added, initDoubles rejects them.
                tracklet.initDoubles(new DoubleIterator() {
                    private int next;

                    @Override
                    public boolean hasNext() {
                        return next < count;
                    }

                    @Override
                    public double next() {
                        return collected[next++];
                    }
                }, granularity, activity);
                return tracklet;
            }
        };
    }

    @Override
    public DoubleSource asDoubleSource() {
        // A view over the values field as it is at each call, not a copy.
        return new DoubleSource() {
            @Override
            public int length() {
                return values.length;
            }

            @Override
            public double get(int index) {
                return values[index];
            }

            @Override
            public void arrayCopy(int from, double[] target, int offset, int count) {
                System.arraycopy(values, from, target, offset, count);
            }
        };
    }

    @Override
    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        // The graph range comes from the statistics' overall minimum and maximum, so no scan of
        // the values is needed.
        return createTrackSession(executor, granularity, new DoubleDouble(statsData.getMin(), statsData.getMax()), statsData);
    }

    @Override
    public String getClassKey() {
        return "DoubleIoArrayTracklet";
    }

    @Override
    protected Tracklet<DoubleSource> createObjectInner(Activity activity) throws InterruptedException {
        // Starts from the empty serialization instance and fills it through copyFields, so the
        // copy shares the values and statistics arrays.
        DoubleIoArrayTracklet copy = new DoubleIoArrayTracklet();
        copyFields(copy);
        return copy;
    }

    @Override
    public void copyFields(AbstractClcObject other) {
        super.copyFields(other);
        DoubleIoArrayTracklet that = (DoubleIoArrayTracklet) other;
        that.values = values;
        that.statsData = statsData;
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject obj) {
        // Only the values are compared; the statistics are not.
        return super.sameContentsAsInner(obj) && Arrays.equals(values, ((DoubleIoArrayTracklet) obj).values);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        DoubleIoArrayTrackletValue value = new DoubleIoArrayTrackletValue();
        // The abstract-tracklet part of the state goes into the value first, followed by the
        // arrays of this class. restoreState reads them back in the same order.
        writeReplaceAbstractTracklet(value);
        value.values = values;
        value.statsData = statsData;
        return value;
    }

    @Override
    public void restoreState(Object object) throws ObjectStreamException {
        DoubleIoArrayTrackletValue value = (DoubleIoArrayTrackletValue) object;
        restoreStateAbstractTracklet(value);
        values = value.values;
        statsData = (DoubleStatsData) value.statsData;
    }
}
