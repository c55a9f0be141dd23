package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Settings of a logo graph drawn for a single sequence.
 */
public interface SequenceGraphSettings {

    /**
     * The height the logo graph is drawn at, as one of the fixed heights.
     */
    InfoProviderConstants.GraphHeight getGraphHeight();

    /** The key of the alphabet colour scheme the letters are drawn in, or null for black. */
    String getColorScheme();

    /** The weight of each residue at the sequence position, or null where there is none. */
    int[] getConfidenceValues(Sequence sequence, int position);
}
