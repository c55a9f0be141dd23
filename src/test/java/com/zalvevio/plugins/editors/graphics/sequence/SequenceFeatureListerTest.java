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

    @Test
    public void listsFeaturesWhenZoomedFarIn() {
        Sequence s = TestSequences.dna("s", "ATGAAACCCGGGTTTACGT");
        s.addFeature(new Feature("cds", new Region(2, 8), FeatureTypes.CDS));
        FeatureShowModel model = new FeatureShowModel(Collections.singleton(FeatureTypes.CDS));
        // a scale of 20 is 20 times the width of a letter per position
        assertEquals(1, new SequenceFeatureLister(model, new SequenceIndexer(s)).getFeatures(model, FeatureStrandMode.ALL, 0, 19, 20.0).size());
    }
}
