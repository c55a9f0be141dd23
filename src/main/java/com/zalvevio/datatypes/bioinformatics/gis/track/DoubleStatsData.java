/*
 * Holds per-bucket minimums, averages and maximums for a series of values, together with the
 * overall minimum and maximum across all buckets. The averages, sample count and granularity are
 * kept by the base class. The overall range is derived once in the constructor and later read by
 * sessions and tracklets for their graph range. Instances can also be converted from integer
 * statistics and round-trip through a DoubleStatsDataValue.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.DoubleStatsDataValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Arrays;

/**
 * Minimum, average and maximum of the values of a graph in each bucket of a granularity.
 */
public class DoubleStatsData extends BucketedAverages implements Replaceable {

    private static final long serialVersionUID = 1L;

    private double[] minimums;
    private double[] maximums;
    private double min;
    private double max;

    public DoubleStatsData(int sampleCount, Granularity g, double[] minimums, double[] averages, double[] maximums) {
        super(sampleCount, g, averages);
        // The granularity decides how many buckets sampleCount positions fill. Both extra arrays
        // are checked against that count.
        int bucketCount = g.getBucketCount(sampleCount);
        ArrayTools.checkLength(minimums, bucketCount);
        ArrayTools.checkLength(maximums, bucketCount);
        this.minimums = minimums;
        this.maximums = maximums;
        // The overall range starts at the infinities so that the first bucket sets it. With no
        // buckets, min stays positive infinity and max stays negative infinity.
        this.min = Double.POSITIVE_INFINITY;
        this.max = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < bucketCount; i++) {
            min = Math.min(min, minimums[i]);
            max = Math.max(max, maximums[i]);
        }
    }

    /** The same statistics, of whole numbers. */
    public DoubleStatsData(IntStatsData data) {
        // Minimums and maximums are converted to new double arrays, while the averages are passed
        // on as returned by data.
        this(data.getSampleCount(), data.getGranularity(), toDoubles(data.getMinimums()), data.getAverages(), toDoubles(data.getMaximums()));
    }

    private static double[] toDoubles(int[] values) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    /**
     * Returns the stored array itself, so changes by the caller change these statistics. The same
     * holds for getMaximums.
     */
    public double[] getMinimums() {
        return minimums;
    }

    public double[] getMaximums() {
        return maximums;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DoubleStatsData)) {
            return false;
        }
        DoubleStatsData that = (DoubleStatsData) o;
        // min and max are not compared separately, because the constructor derives them from the
        // compared arrays.
        return isSameData(that) && Arrays.equals(minimums, that.minimums) && Arrays.equals(maximums, that.maximums);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, starting from the base class's data hash, so equal
        // objects hash alike.
        int h = dataHashCode();
        h = h * 31 + Arrays.hashCode(minimums);
        h = h * 31 + Arrays.hashCode(maximums);
        return h;
    }

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new DoubleStatsData();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return DoubleStatsDataValue.class;
        }
    };

    DoubleStatsData() {
    }

    @Override
    public void restoreState(Object valueObj) throws ObjectStreamException {
        DoubleStatsDataValue value = (DoubleStatsDataValue) valueObj;
        // The base-class fields are loaded first; min and max are then taken from the value as
        // stored, not recomputed.
        loadFrom(value);
        minimums = value.minimums;
        maximums = value.maximums;
        min = value.min;
        max = value.max;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        DoubleStatsDataValue value = new DoubleStatsDataValue();
        storeTo(value);
        value.minimums = minimums;
        value.maximums = maximums;
        value.min = min;
        value.max = max;
        return value;
    }
}
