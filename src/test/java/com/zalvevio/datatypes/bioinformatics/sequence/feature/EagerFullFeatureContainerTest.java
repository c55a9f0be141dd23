/*
 * Adds two features to a container for 100 positions, deletes positions 40 to 60, and checks the
 * GenBank location string of each feature afterwards.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import org.junit.Test;

/**
 * Deleting positions from a feature container moves the features behind them and trims those
 * that reach into them.
 */
public class EagerFullFeatureContainerTest {

    @Test
    public void featuresReachingIntoADeletedRangeKeepTheirOtherPositions() {
        EagerFullFeatureContainer container = new EagerFullFeatureContainer(100);
        Feature inside = new Feature("inside", new Region(45, 70));
        Feature across = new Feature("across", new Region(10, 90));
        container.addFeature(inside);
        container.addFeature(across);
        // This deletes 20 positions. The across feature's end moves from 90 to 70. The inside
        // feature starts within the deleted range, so it now begins at the range start and ends at
        // 70 − 20 = 50.
        container.deleteRange(40, 60);
        assertEquals("41..50", inside.getRegion().getGBString(false));
        assertEquals("11..70", across.getRegion().getGBString(false));
    }
}
