/*
 * Checks how often SequenceFeatureLister lists one CDS feature on a 19-residue DNA sequence across
 * positions 0 to 19. The feature must be listed once when zoomed in at 20 letter widths per
 * position. A short feature at scale 1.0 must also be listed once, not repeated.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class SequenceFeatureListerTest {

    /** How often one CDS over the region is listed at the scale (letter widths per position). */
    private static int listed(Region region, double scale) {
        Sequence s = TestSequences.dna("s", "ATGAAACCCGGGTTTACGT");
        s.addFeature(new Feature("cds", region, FeatureTypes.CDS));
        FeatureShowModel model = new FeatureShowModel(Collections.singleton(FeatureTypes.CDS));
        // Only CDS is shown and all strands are included, so the size counts this one feature's
        // listings.
        return new SequenceFeatureLister(model, new SequenceIndexer(s)).getFeatures(model, FeatureStrandMode.ALL, 0, 19, scale).size();
    }

    @Test
    public void listsFeaturesWhenZoomedFarIn() {
        assertEquals(1, listed(new Region(2, 8), 20.0));
    }

    @Test
    public void listsAFeatureShorterThanABucketOnce() {
        assertEquals(1, listed(new Region(2, 4), 1.0));
    }
}
