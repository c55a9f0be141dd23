/*
 * Grouped multi-series side panel model for box plots whose user state counts as plot-specific, so
 * loading non-factory state is followed by a reset to factory settings. That reset sets the
 * all-series model to blue plus dots, gives each group its factory color, aligns the decorated
 * model with both and sets its current name.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.math.settheory.PartialFunction;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelMultiDataSeriesEvent;

import java.awt.Color;
import java.util.Map;

public class BoxPlotMultiSeriesSidePanelModel extends GroupedMultiSeriesSidePanelModel {

    public BoxPlotMultiSeriesSidePanelModel(PartialFunction<String, String> nameToGroupName, String initialGroup, DefaultSingleSeriesSidePanelModel[] singleModels,
                                            Plotable plotable, Plot plot) {
        super(nameToGroupName, initialGroup, singleModels, plotable, plot);
    }

    @Override
    protected void loadModelInternal(State state, boolean isFactory) {
        super.loadModelInternal(state, isFactory);
        // Because isUserStatePlotSpecific returns true here, every non-factory load ends in
        // setToFactory, overriding what was just loaded.
        if (!isFactory) {
            if (isUserStatePlotSpecific()) {
                setToFactory();
            }
        }
    }

    @Override
    protected boolean isUserStatePlotSpecific() {
        return true;
    }

    @Override
    protected void setToFactoryInternal() {
        // Without a decorated model there is nothing to align, so the reset changes nothing.
        if (decoratedModel == null) {
            return;
        }
        // The flag stays set while the decorated model is realigned and is cleared only after its
        // current name is set.
        isUpdatingDecoratedModel = true;
        allModel.setDotColor(Color.BLUE);
        allModel.setDotType(DotType.PLUS);
        SidePanelMultiDataSeriesEvent event = new SidePanelMultiDataSeriesEvent(true, true);
        alignWithAllModel(event);

        for (Map.Entry<String, DefaultSingleSeriesSidePanelModel> e : groupNamesToGroupModels.entrySet()) {
            e.getValue().setDotColor(groupNamesToFactoryGroupColors.get(e.getKey()));
            alignWithGroupModel(e.getKey(), event);
        }
        decoratedModel.setCurrentName(currentName);
        isUpdatingDecoratedModel = false;
    }

    private static final String currentName = "";
}
