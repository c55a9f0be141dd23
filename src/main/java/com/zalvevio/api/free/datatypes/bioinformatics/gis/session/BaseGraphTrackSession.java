package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;

/**
 * A session giving one number per position, with its minimum and maximum.
 */
public interface BaseGraphTrackSession extends TrackSession<double[]> {

    /** The minimum and maximum, or null when they are not known without a scan. */
    DoubleDouble getMinMaxIfKnown();

    /**
     * Scans when the values are not known yet, so it may take long and can be interrupted.
     */
    DoubleDouble getMinMax(Activity activity) throws InterruptedException;

    double[] getData(int start, int end, Activity activity) throws InterruptedException;
}
