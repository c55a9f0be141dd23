/*
 * Builds a lane from two restriction fragments and checks each band's length, migration value and
 * right-end enzyme, in the order the fragments were listed.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * Gel simulation of a digest: a band per fragment, shorter fragments running further.
 */
public class GelLaneTest {

    /**
     * Only the region bounds and the end enzymes are set; bounds are inclusive, so 1..100 gives a
     * length of 100.
     */
    private static RestrictionFragment fragment(int start, int end, String left, String right) {
        RestrictionFragment f = new RestrictionFragment(false);
        f.setRegionStart(start);
        f.setRegionEnd(end);
        f.setLeftEndEnzyme(left);
        f.setRightEndEnzyme(right);
        return f;
    }

    @Test
    public void bandsRunByTheLogOfTheFragmentLength() {
        List<RestrictionFragment> digest = new ArrayList<RestrictionFragment>();
        digest.add(fragment(1, 100, "", "EcoRI"));
        digest.add(fragment(101, 1100, "EcoRI", "BamHI"));
        // The last argument equals the end of the last fragment.
        GelLane lane = new GelLane(digest, "pUC digest", 1100);
        assertEquals(2, lane.bands());
        Iterator<GelBand> bands = lane.getBandIterator();
        GelBand short100 = bands.next();
        GelBand long1000 = bands.next();
        assertEquals(100, short100.getLengthOfFragment());
        assertEquals(1000, long1000.getLengthOfFragment());
        // Migration is 1 / log10(length): log10(100) = 2 gives 0.5, and log10(1000) = 3 gives
        // about 0.333, so the shorter fragment runs further.
        assertEquals(1 / Math.log10(100), short100.getMigrationDistance(), 1e-12);
        assertEquals(1 / Math.log10(1000), long1000.getMigrationDistance(), 1e-12);
        assertTrue(short100.getMigrationDistance() > long1000.getMigrationDistance());
        // A band's right cutter is the right-end enzyme of its fragment.
        assertEquals("BamHI", long1000.getRightCutter());
    }
}
