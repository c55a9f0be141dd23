/*
 * Plugs function plots into the shared plot editor by supplying the function plot side panel
 * model, the default plot view, per-series models, and the axis and content nodes. Whether the
 * plot is a histogram decides the drawing: a discrete horizontal axis with columns for each
 * series, or otherwise a continuous axis with one curve per series. The histogram check goes
 * through the plot side panel model, so this editor relies on that model being the
 * FunctionPlotSidePanelModel that createPlotSidePanelModel returns.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlot;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

/**
 * Shows a function plot: each series as a curve through its points, or, for a histogram, as
 * columns side by side over a discrete horizontal axis.
 */
public class FunctionPlotEditor extends AbstractPlotEditor {

    protected Class<? extends Plot> getPlotType() {
        return FunctionPlot.class;
    }

    protected Plot getPlot(Plotable doc) {
        return doc.getPlot(FunctionPlot.class);
    }

    private boolean isHistogram() {
        return ((FunctionPlotSidePanelModel) sidePanelModels.plotSidePanelModel).isHistogram();
    }

    protected DefaultPlotSidePanelModel createPlotSidePanelModel(Plotable doc, Plot plot) {
        return new FunctionPlotSidePanelModel(doc, plot);
    }

    protected AbstractPlotSidePanelView createPlotSidePanelView(DefaultPlotSidePanelModel plotSidePanelModel) {
        return new DefaultPlotSidePanelView(plotSidePanelModel);
    }

    protected DefaultSingleSeriesSidePanelModel createDataSeriesSidePanelModel(DataSeries series, int colorSetIndex, Plotable doc, Plot plot) {
        // Only the colour set index is used, so a series' default line colour follows its position
        // in the plot, not its data.
        return new FunctionSingleSeriesSidePanelModel(colorSetIndex);
    }

    protected AbstractPlotFrameNode createFrameNode() {
        return new AbstractPlotFrameNode(this, sidePanelModels.plotSidePanelModel, getPlot()) {
            // Both axes take their starting range from the plot model; only the horizontal one
            // switches to discrete for histograms.
            protected AxisNode createHorizontalAxisNode() {
                if (isHistogram()) {
                    return new DiscreteAxisNode(getPlot(), model, true, FunctionPlotEditor.this, model.getHorRange());
                }
                return new ContinuousAxisNode(getPlot(), model, true, FunctionPlotEditor.this, model.getHorRange());
            }

            protected AxisNode createVerticalAxisNode() {
                return new ContinuousAxisNode(getPlot(), model, false, FunctionPlotEditor.this, model.getVerRange());
            }
        };
    }

    protected AbstractPlotContentNode createContentNode(final AbstractPlotFrameNode frameNode) {
        return new AbstractPlotContentNode(this, sidePanelModels, getPlot(), panel, frameNode) {
            protected ChildDrawingNode getPlot(int index) {
                Plot plot = FunctionPlotEditor.this.getPlot();
                DataSeries series = plot.getSeries(index);
                FunctionSingleSeriesSidePanelModel model = (FunctionSingleSeriesSidePanelModel) sidePanelModels.dataSeriesSidePanelModels.getModel(index);
                FunctionPlotSidePanelModel plotModel = (FunctionPlotSidePanelModel) sidePanelModels.plotSidePanelModel;
                if (isHistogram()) {
                    // Columns of all series share one slot of the horizontal axis: 80 percent of
                    // the slot is split evenly between the series, so with a slot of 0.1 and four
                    // series each column is 0.02 wide and 0.02 of the slot stays empty.
                    double slot = frameNode.getAxes()[0].getUnitStepSize();
                    return new ColumnNode(plotModel, series, model, 0.8 * slot / plot.getSeriesCount(), plot.getSeriesCount(), index);
                }
                AxisRange hRange = plotModel.getHorRange();
                AxisRange vRange = plotModel.getVerRange();
                // The editor itself is passed only when isInteractive is true, otherwise null, so
                // a non-interactive view gives the curve no editor to call back.
                return new CurveNode(series, hRange, vRange, model, isInteractive() ? FunctionPlotEditor.this : null);
            }
        };
    }

    public String getName() {
        return "Graph";
    }

    public String getClassKey() {
        return "function_plot_editor";
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("graph");
    }

    public boolean isDefaultEditor() {
        return true;
    }

    public int getPreferredLocation() {
        return 17;
    }
}
