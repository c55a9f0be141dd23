/*
 * Combines the shared graph settings with position-based evaluation over a BasicIndexer.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;

import java.awt.Color;

public interface SequencePlotInfoProvider extends PlotInfoProvider, PositionalEvaluator<BasicIndexer>
{
	/**
	 * Allows the graph color to change with position and aggregate, beyond the single color from
	 * PlotInfoProvider.
	 */
	public Color getGraphColor(BasicIndexer object, int position, int aggregate);
}
