/*
 * Multi-series side panel model for histograms that hands out its current single-series model
 * typed as a histogram model.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

public class HistogramMultiSeriesSidePanelModel extends DefaultMultiSeriesSidePanelModel
	{
		public HistogramMultiSeriesSidePanelModel(String title, String[] names, DefaultSingleSeriesSidePanelModel[] models, Plotable dataSeries, Plot plot)
		{
			super(title, names, models, dataSeries, plot);
		}
		public HistogramSingleSeriesSidePanelModel getCurrentHistogramModel()
		{
			// This throws ClassCastException if the current entry is not a
			// HistogramSingleSeriesSidePanelModel.
			return (HistogramSingleSeriesSidePanelModel)super.getCurrentModel();
		}
	}
