/*
 * Summarises a per-position double track session into buckets of a thousand positions. The buckets
 * are filled either by computing minimum, average and maximum from the values, or by reusing
 * statistics gathered beforehand with a bucket accumulator. The sessions run on a synchronous
 * executor. The handler's last result part is read right after getData, which relies on the work
 * having finished by then.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.CollectingDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.SynchronousExecutor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Stats;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;

/**
 * Coverage-style graph sessions: one value per position, summarised in buckets of a thousand.
 */
public class GranularityTrackSessionTest {

    private static Tracklet<?> trackletOfLength(final int length) {
        // The proxy answers getLength with the given length and returns null for every other
        // method, so only code that needs the length can use this tracklet.
        return (Tracklet<?>) Proxy.newProxyInstance(Tracklet.class.getClassLoader(), new Class<?>[] {Tracklet.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("getLength") ? length : null;
                    }
                });
    }

    private static DoubleSource source(final double[] values) {
        // An array-backed source. arrayCopy copies count values, starting at from, into target at
        // offset.
        return new DoubleSource() {
            public int length() {
                return values.length;
            }

            public double get(int index) {
                return values[index];
            }

            public void arrayCopy(int from, double[] target, int offset, int count) {
                System.arraycopy(values, from, target, offset, count);
            }
        };
    }

    private static double[] values() {
        double[] values = new double[2500];
        for (int i = 0; i < values.length; i++) {
            // The three buckets, 0-999, 1000-1999 and 2000-2499, hold 1, 3 and 10.
            values[i] = i < 1000 ? 1 : (i < 2000 ? 3 : 10);
        }
        // One missing value goes into the first bucket and a single 7 into the second, so both
        // skipping and the maximum can be seen.
        values[5] = Double.NaN;
        values[1500] = 7;
        return values;
    }

    @Test
    public void bucketsGiveMinimumAverageAndMaximumSkippingMissingValues() {
        double[] values = values();
        DoubleTrackSession positions = new DoubleTrackSession(SynchronousExecutor.INSTANCE, source(values), null, trackletOfLength(values.length));
        GranularityTrackSession session = new GranularityTrackSession(SynchronousExecutor.INSTANCE, positions, Granularity.THOUSAND);
        CollectingDataHandler<Map<Stats, double[]>> handler = new CollectingDataHandler<Map<Stats, double[]>>();
        // Positions 200 to 2400 are requested, but the result must cover whole buckets, from 0 to
        // 2500.
        session.getData(200, 2400, NullActivity.INSTANCE, handler);

        assertFalse(handler.failed());
        ResultPart<Map<Stats, double[]>> part = handler.getLastResultPart();
        assertEquals(0, part.getStart());
        assertEquals(2500, part.getEnd());
        assertTrue(part.isComplete());
        Map<Stats, double[]> stats = part.getResult();
        assertArrayEquals(new double[] {1, 3, 10}, stats.get(Stats.MIN), 0.0);
        // The NaN is skipped, so the first bucket averages 999 ones to 1. The second bucket holds
        // 999 threes and one 7: (2997 + 7) / 1000 = 3.004.
        assertArrayEquals(new double[] {1, 3.004, 10}, stats.get(Stats.AVERAGE), 1e-12);
        assertArrayEquals(new double[] {1, 7, 10}, stats.get(Stats.MAX), 0.0);
    }

    @Test
    public void knownStatsAreUsedForCoarseBuckets() {
        double[] values = values();
        DoubleBucketAccumulator accumulator = new DoubleBucketAccumulator(values.length, Granularity.THOUSAND);
        for (double value : values) {
            // The known statistics count the missing value as 1, because every position is passed
            // to the accumulator.
            accumulator.add(Double.isNaN(value) ? 1 : value);
        }
        DoubleStatsData known = accumulator.getStats();
        DoubleTrackSession positions = new DoubleTrackSession(SynchronousExecutor.INSTANCE, source(values), null, trackletOfLength(values.length));
        StatsTrackSession session = new StatsTrackSession(SynchronousExecutor.INSTANCE, positions, known, Granularity.THOUSAND);
        CollectingDataHandler<Map<Stats, double[]>> handler = new CollectingDataHandler<Map<Stats, double[]>>();
        // The whole length is requested, and the averages must equal the accumulator's averages
        // exactly.
        session.getData(0, 2500, NullActivity.INSTANCE, handler);

        Map<Stats, double[]> stats = handler.getLastResultPart().getResult();
        assertArrayEquals(known.getAverages(), stats.get(Stats.AVERAGE), 0.0);
        // d2 of the known minimum and maximum must be the overall maximum, 10.
        assertEquals(10, session.getMinMaxIfKnown().d2, 0.0);
    }
}
