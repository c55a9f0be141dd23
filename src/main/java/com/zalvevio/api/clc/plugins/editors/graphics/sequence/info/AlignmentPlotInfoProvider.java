package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;

import java.awt.Color;

public interface AlignmentPlotInfoProvider extends PlotInfoProvider, PositionalEvaluator<MultiIndexer> {

    /**
     * Returns the graph color at the given position in an alignment.
     *
     * @param multIndexer
     * the alignment model.
     * @param pos
     * the position in the alignment.
     * @param indPos
     * the position to use for checking the
     * alignment column.
     * @return
     * the color to use.
     */
    public Color getGraphColor(MultiIndexer multIndexer, int pos, int indPos);
}
