/*
 * Serves a per-position series of doubles from a DoubleSource as a graph track at granularity ONE.
 * Raw data is a double[] copied from the source while holding a lock on the source object, either
 * at once or through a ResultPart that copies when asked. getItem picks one value from such an
 * array, and getItemDescription turns that value into display text. getMinMax scans the whole
 * source and stores its range in the field that getMinMaxIfKnown returns.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.BaseGraphTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

public class DoubleTrackSession extends AbstractPositionalTrackSession<double[], Double> implements BaseGraphTrackSession
{
    private final DoubleSource source;
    /**
     * Holds the range passed to the constructor until a completed getMinMax scan replaces it.
     */
    private DoubleDouble minMax;

    public DoubleTrackSession(Executor executor, DoubleSource source, DoubleDouble minMax, Tracklet<?> tracklet)
    {
        super(tracklet, Granularity.ONE, executor);
        this.source= source;
        this.minMax= minMax;
    }

    // StarT Inheritance
    public Double getItem(double[] rawData, int start, int end)
    {
        // The index is the span length divided by the granularity level; with a level of 1, start
        // 40 and end 43 read rawData[3].
        return rawData[(end - start)/getGranularity().level];
    }

    public String getValueFormatString()
    {
        // Reads the format pattern as a String track property, passing entries 3 and 4 of the
        // strings table; getItemDescription feeds the result to String.format.
        return (String)getTracklet().getTrack().getTrackProperty(strings[3], String.class, strings[4]);
    }

    @Override
    public String getItemDescription(Double value, int bucket)
    {
        double unboxedValue = value;
        String descriptionBase = (String)getTracklet().getTrack().getTrackProperty(strings[1], String.class, strings[0]);
        String getValueFormatString= getValueFormatString();
        // NaN gets the fixed text strings[2] instead of being formatted; any other value goes
        // through String.format, so the pattern must accept one double argument.
        String infix= Double.isNaN(unboxedValue) ? strings[2] : "" + String.format(getValueFormatString, unboxedValue);
        return descriptionBase + infix + getBucketLocationDescription(bucket);
    }

    public void close() {}
    // End Inheritance

    public DoubleDouble getMinMaxIfKnown()
    {
        return minMax;
    }

    /**
     * Each element is compared once; NaN fails both comparisons and is skipped, and an empty
     * source yields the range (+infinity, -infinity).
     */
    public DoubleDouble getMinMax(Activity activity) throws InterruptedException
    {
        double min= Double.POSITIVE_INFINITY;
        double max= Double.NEGATIVE_INFINITY;
        for (int i = 0, sourceLength = source.length(); i < sourceLength; i++) {
            final double value = source.get(i);
            if (value < min)
                min= value;
            if (max < value)
                max= value;
            // Stop and progress are checked only at i = 0, 1024, 2048 and so on, which keeps the
            // per-element cost low.
            if ((i & 1023) == 0) {
                activity.checkStop();
                activity.setProgress((double)i/sourceLength);
            }
        }

        // Stores the range so later getMinMaxIfKnown calls return it without scanning.
        minMax= new DoubleDouble(min, max);
        return minMax;
    }

    public double[] getData(int start, int end, Activity activity) throws InterruptedException
    {
        // end must not be below start; a negative size makes the allocation throw.
        double[] ret= new double[end-start];
        // Locking on the source serialises this copy with other code that locks the same object;
        // the stop check runs inside the lock, just before the copy.
        synchronized (source) {
            activity.checkStop();
            source.arrayCopy(start, ret, 0, end-start);
        }
        activity.setProgress(1.0);
        return ret;
    }

    /**
     * Ignores the executor and hands the part to the handler on the calling thread; nothing is
     * copied until getResult is called, and each call copies a fresh array.
     */
    protected void getData(final int start, final int end, final Activity activity, final TrackSessionDataHandler<double[]> handler, Executor executor)
    {
        final ResultPart<double[]> part= new ResultPart<double[]>() {
            public double[] getResult()
            {
                double[] ret= new double[end-start];
                synchronized (source) {
                    source.arrayCopy(start, ret, 0, end-start);
                }
                return ret;
            }

            public int getStart()
            {
                return start;
            }

            public int getEnd()
            {
                return end;
            }

            public boolean isComplete()
            {
                return true;
            }
        };
        activity.setProgress(1.0);
        handler.handleResult(part);
    }

    private static final String[] strings;

    static {
        strings= new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Strings are stored masked with a repeating five-value XOR key
    private static String decode(String encoded)
    {
        char[] chars= encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key= 28;
                    break;
                case 1:
                    key= 38;
                    break;
                case 2:
                    key= 38;
                    break;
                case 3:
                    key= 32;
                    break;
                default:
                    key= 79;
                    break;
            }
            chars[i]= (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
