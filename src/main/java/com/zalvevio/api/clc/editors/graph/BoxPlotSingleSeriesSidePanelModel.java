/*
 * Single-series side panel model that saves the plot and plotable IDs next to its settings. On
 * load it applies the stored dot type and color only when the stored ID matches. The plotable's ID
 * is compared when a plotable is set, otherwise the plot's.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

import java.awt.Color;

public class BoxPlotSingleSeriesSidePanelModel extends DefaultSingleSeriesSidePanelModel {
    private static final String UKEY_PLOTABLE_ID = "";
    private static final String UKEY_PLOT_ID = "";
    /** [0]: key of the dot color, [1]: key of the dot type */
    private static final String[] stateKeys = new String[]{
            "",
            "",
    };
    private final Plotable plotable;
    private Plot plot;

    public BoxPlotSingleSeriesSidePanelModel(int maxCount, Plotable plotable, Plot plot) {
        super(maxCount);
        this.plot = plot;
        this.plotable = plotable;
    }

    @Override
    protected void loadModelInternal(State state) {
        String plotableID = (String) state.get(UKEY_PLOTABLE_ID, String.class);
        String plotID = (String) state.get(UKEY_PLOT_ID, String.class);
        Object optionsState;
        if (plotable != null) {
            // A mismatch, including a missing stored ID, leaves dot type and color unchanged.
            if (plotable.getId().equals(plotableID) == false) {
                return;
            }
            optionsState = state.get(stateKeys[1], Integer.class);
        } else {
            if (plot.getId().equals(plotID) == false) {
                return;
            }
            optionsState = state.get(stateKeys[1], Integer.class);
        }
        Integer dotCode = (Integer) optionsState;
        if (dotCode != null) {
            // The stored integer is an index into DotType.VALUES; a missing value keeps the
            // current dot type, and a missing color likewise keeps the current color.
            dotType = DotType.VALUES.get(dotCode);
        }
        Color color = (Color) state.get(stateKeys[0], Color.class);
        if (color != null) {
            dotColor = color;
        }
    }

    @Override
    public State saveModel() {
        State state = super.saveModel();
        // plot must be non-null here; a missing plotable is saved as a null ID.
        state.put(UKEY_PLOT_ID, plot.getId());
        state.put(UKEY_PLOTABLE_ID, plotable != null ? plotable.getId() : null);
        return state;
    }
}
