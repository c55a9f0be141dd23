package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public interface SequenceSearcher extends Searcher {

    void setSequence(BasicSequence sequence);

    Region searchSequenceFor(String text);

    Feature searchAnnotationsFor(String text);

    /**
     * Search for text in the sequence starting at position.
     */
    Region searchSequenceAt(String text, int startPos);

    /**
     * Search for text in the annotations starting at position.
     */
    Feature searchAnnotationsAt(String text, int startPos);
}
