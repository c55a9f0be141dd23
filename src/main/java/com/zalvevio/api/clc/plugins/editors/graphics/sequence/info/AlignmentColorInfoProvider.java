package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

import java.awt.Color;

public interface AlignmentColorInfoProvider extends ColorInfoProvider {

    /**
     * Returns a color to use in the foreground when presenting
     * the alignment.
     *
     * @param indexer
     * the alignment model.
     * @param sindex
     * the locator of the sequence to consider.
     * @param pos
     * the position in the sequence.
     * @param indPos
     * the position to use for checking the
     * alignment column.
     * @param forceDarkForeground
     * if <code>true</code> a dark
     * foreground representation should be used otherwise a
     * brighter is preferred.
     * @return
     * the color to use in the foreground or
     * <code>null</code> if no special color for this position
     * and index exist.
     */
    public Color getFgColor(MultiIndexer indexer, SequenceLocator sindex, int pos, int indPos, boolean forceDarkForeground);

    /**
     * Returns a background color to use when presenting the
     * alignment.
     *
     * @param indexer
     * the alignment model.
     * @param sindex
     * the locator of the sequence to consider.
     * @param pos
     * the position in the sequence.
     * @param indPos
     * the position to use for checking the
     * alignment column.
     * @param forceDarkForeground
     * if <code>true</code> a dark
     * foreground representation should be used otherwise a
     * brighter is preferred.
     * @return
     * the color to use for the background or
     * <code>null</code> if no special color for this position
     * and index exist.
     */
    public Color getBgColor(MultiIndexer indexer, SequenceLocator sindex, int pos, int indPos, boolean forceDarkForeground);
}
