package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;

import java.text.NumberFormat;

/**
 * Settings of a logo graph drawn for an alignment.
 */
public interface AlignmentGraphSettings {

    InfoProviderConstants.GraphHeight getGraphHeight();

    /** The key of the alphabet colour scheme the letters are drawn in, or null for black. */
    String getColorScheme();

    /**
     * The limits are asked for each indexer, not stored once, so each alignment can get its own
     * value range.
     */
    float getMinimumLimit(MultiIndexer indexer);

    float getMaximumLimit(MultiIndexer indexer);

    NumberFormat getUserFormat();
}
