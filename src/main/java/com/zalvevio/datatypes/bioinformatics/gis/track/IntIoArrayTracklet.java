/*
 * Stores a graph tracklet as a plain int array with one value per chromosome position, plus
 * integer statistics gathered while the values are read. Values enter either through initInts with
 * an iterator, or through the builder from createBuilder, which buffers added values and feeds
 * them to initInts on finish. Readers see the ints widened to doubles through asDoubleSource, and
 * track sessions get the min and max from the statistics as the value range. Copies and saved
 * value objects carry the same array and statistics objects rather than duplicates.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.IntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.IntIoArrayTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * A graph tracklet holding one whole number per position, with bucket statistics for zoomed-out views.
 */
public class IntIoArrayTracklet extends AbstractIoArrayTracklet {

    private static final long serialVersionUID = 1L;

    private int[] values;
    private IntStatsData statsData;

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new IntIoArrayTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return IntIoArrayTrackletValue.class;
        }
    };

    IntIoArrayTracklet(Chromosome chromosome) {
        super(chromosome);
    }

    private IntIoArrayTracklet() {
    }

    /** Reads one value per position and the bucket statistics at the granularity. */
    void initInts(IntegerIterator iterator, Granularity granularity, Activity activity) throws InterruptedException {
        // The chromosome length fixes the count; values left in the iterator after that are never
        // read.
        int length = getLength();
        int[] read = new int[length];
        IntStatsAccumulator stats = new IntStatsAccumulator(length, granularity);
        for (int i = 0; i < length; i++) {
            if (!iterator.hasNext()) {
                // A short iterator fails here before any field is touched, so the tracklet keeps
                // its earlier state.
                throw new IllegalArgumentException("Only " + i + " values for a chromosome of length " + length);
            }
            read[i] = iterator.next();
            stats.add(read[i]);
            // True every 65536 values, starting at i = 0; for length 200000 the stop check and
            // progress update run at 0, 65536, 131072 and 196608.
            if ((i & 0xFFFF) == 0) {
                activity.checkStop();
                activity.setProgress((double) i / length);
            }
        }
        // Fields are set only after the whole pass, so an InterruptedException from checkStop
        // leaves them unchanged.
        values = read;
        statsData = stats.getStats();
        activity.setProgress(1.0);
    }

    public static IntegerGraphTrackletBuilder createBuilder(final Chromosome chromosome, final Granularity granularity) {
        return new IntegerGraphTrackletBuilder() {
            // Sized to the chromosome length; an add past that throws
            // ArrayIndexOutOfBoundsException.
            private final int[] collected = new int[chromosome.getLength()];
            private int count;

            @Override
            public void add(int value) {
                collected[count++] = value;
            }

            @Override
            public GraphTracklet finish(Activity activity) throws InterruptedException {
                IntIoArrayTracklet tracklet = new IntIoArrayTracklet(chromosome);
                // The iterator yields only the count values added so far, so finishing after fewer
                // adds than the chromosome length makes initInts throw IllegalArgumentException.
                tracklet.initInts(new IntegerIterator() {
                    private int next;

                    @Override
                    public boolean hasNext() {
                        return next < count;
                    }

                    @Override
                    public int next() {
                        return collected[next++];
                    }
                }, granularity, activity);
                return tracklet;
            }
        };
    }

    @Override
    public DoubleSource asDoubleSource() {
        // A live view over the array, not a copy; each int is widened to double on read.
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
                for (int i = 0; i < count; i++) {
                    target[offset + i] = values[from + i];
                }
            }
        };
    }

    @Override
    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        // The integer statistics give the value range as a DoubleDouble of min and max, and are
        // converted to DoubleStatsData for the session.
        return createTrackSession(executor, granularity, new DoubleDouble(statsData.getMin(), statsData.getMax()),
                new DoubleStatsData(statsData));
    }

    @Override
    public String getClassKey() {
        return "IntIoArrayTracklet";
    }

    @Override
    protected Tracklet<DoubleSource> createObjectInner(Activity activity) throws InterruptedException {
        IntIoArrayTracklet copy = new IntIoArrayTracklet();
        copyFields(copy);
        return copy;
    }

    @Override
    public void copyFields(AbstractClcObject other) {
        super.copyFields(other);
        IntIoArrayTracklet that = (IntIoArrayTracklet) other;
        // Shares the array and statistics with the copy, so a change to the array shows in both.
        that.values = values;
        that.statsData = statsData;
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject obj) {
        // Only the values are compared; statsData is not.
        return super.sameContentsAsInner(obj) && Arrays.equals(values, ((IntIoArrayTracklet) obj).values);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        IntIoArrayTrackletValue value = new IntIoArrayTrackletValue();
        writeReplaceAbstractTracklet(value);
        value.values = values;
        value.statsData = statsData;
        return value;
    }

    @Override
    public void restoreState(Object object) throws ObjectStreamException {
        IntIoArrayTrackletValue value = (IntIoArrayTrackletValue) object;
        restoreStateAbstractTracklet(value);
        values = value.values;
        // The cast expects the statistics saved by writeReplace, which stores an IntStatsData.
        statsData = (IntStatsData) value.statsData;
    }
}
