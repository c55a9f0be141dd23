/*
 * Creates an integer graph tracklet on a 2500-position chromosome whose values equal their
 * positions. It checks value access through the tracklet's cursor and which session the tracklet
 * creates at each granularity: a per-position session at ONE, and a statistics-based session at
 * THOUSAND.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.SynchronousExecutor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;

import org.junit.Test;

public class IoArrayTrackletTest {

    @Test
    public void integerTrackletGivesItsValuesAndSummarisesCoarseBucketsFromItsStatistics() throws InterruptedException {
        GraphTracklet tracklet = new GisTrackFactory().createIntegerTracklet(new Chromosome("c", 2500),
                IteratorTools.getIntegers(0, 2500), NullActivity.INSTANCE);
        // The first cursor item must run to the chromosome's end, 2500, and its source returns
        // each position's own value.
        TrackItem<DoubleSource> item = tracklet.getCursor().next();
        assertEquals(2500, item.getEnd());
        assertEquals(1234, item.get().get(1234), 0.0);
        assertTrue(tracklet.createTrackSession(SynchronousExecutor.INSTANCE, Granularity.ONE) instanceof DoubleTrackSession);
        // At THOUSAND the session must be a StatsTrackSession whose known maximum is the largest
        // value, 2499.
        StatsTrackSession coarse = (StatsTrackSession) tracklet.createTrackSession(SynchronousExecutor.INSTANCE, Granularity.THOUSAND);
        assertEquals(2499, coarse.getMinMaxIfKnown().d2, 0.0);
    }
}
