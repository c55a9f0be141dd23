/*
 * Grouped multi-series side panel model for PCA plots; it creates a PcaSingleSeriesSidePanelModel
 * for each series. Its factory reset turns the all-points model into blue dots without names and
 * gives each group its factory color. It aligns the models through PCA series events, then names
 * the decorated model with the default series name. Loading state delegates to the superclass
 * first and may then reset to factory.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.math.settheory.PartialFunction;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelMultiPcaDataSeriesEvent;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

public class PcaMultiSeriesSidePanelModel extends GroupedMultiSeriesSidePanelModel {

    /**
     * Applied to the decorated model as the last step of a full factory reset.
     */
    private static final String defaultSeriesName;

    static {
        // XOR-decodes the stored literal with a five-value key
        String decoded;
        String encoded = "";
        char chars[];
        int length;
        int i;
        for (chars = encoded.toCharArray(), length = chars.length, i = 0; length > i; chars[i] = (char) (chars[i] ^ (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 16 : 92 : 120 : 92 : 77)), i++) ;
        decoded = new String(chars);
        defaultSeriesName = decoded.intern();
    }

    public PcaMultiSeriesSidePanelModel(PartialFunction<String, String> executionListener, String id, DefaultSingleSeriesSidePanelModel seriesModels[], Plotable plotable, Plot plot) {
        super(executionListener, id, seriesModels, plotable, plot);
    }

    @Override
    protected void loadModelInternal(State state, boolean defaultsOnly) {
        // With flowFlag zero, setToFactory runs only when defaultsOnly is false and
        // isUserStatePlotSpecific is true. Because this class always returns true there, every
        // full load ends in a factory reset. With a nonzero flag it runs only when defaultsOnly is
        // true.
        int flowFlag = DefaultPlotSidePanelModel.flowFlag;
        super.loadModelInternal(state, defaultsOnly);
        if (flowFlag == 0) {
            if (defaultsOnly || !isUserStatePlotSpecific())
                return;
        } else if (!defaultsOnly) {
            return;
        }
        setToFactory();
    }

    @Override
    protected boolean isUserStatePlotSpecific() {
        // Returning true means the check in loadModelInternal never skips the reset for this
        // class.
        return true;
    }

    @Override
    protected DefaultSingleSeriesSidePanelModel createSingleSeriesSidePanelModel(int index, Plotable plotable, Plot plot) {
        // The series index becomes the new model's default dot color index.
        return new PcaSingleSeriesSidePanelModel(index, plotable, plot);
    }

    @Override
    protected void setToFactoryInternal() {
        // Returns without changes when there is no decorated model. Otherwise
        // isUpdatingDecoratedModel stays true while the models are realigned and is cleared on
        // both exit paths below.
        int flowFlag = DefaultPlotSidePanelModel.flowFlag;
        if (flowFlag == 0) {
            if (decoratedModel == null)
                return;
            isUpdatingDecoratedModel = true;
            // The all-points model gets the same blue, dot-style, names-hidden defaults that
            // PcaSingleSeriesSidePanelModel uses in its own factory reset.
            allModel.setDotColor(Color.BLUE);
            allModel.setDotType(DotType.DOT);
            ((PcaSingleSeriesSidePanelModel) allModel).setShowNames(false);
            alignWithAllModel(new SidePanelMultiPcaDataSeriesEvent(true, true, true));
        }
        // Each group model gets the factory color stored under the same group name, then is
        // realigned through an event with all three flags set.
        for (Iterator iter = groupNamesToGroupModels.entrySet().iterator(); iter.hasNext();) {
            Map.Entry e = (Map.Entry) iter.next();
            DefaultSingleSeriesSidePanelModel model = (DefaultSingleSeriesSidePanelModel) e.getValue();
            model.setDotColor(groupNamesToFactoryGroupColors.get(e.getKey()));
            alignWithGroupModel((String) e.getKey(), new SidePanelMultiPcaDataSeriesEvent(true, true, true));
            // A nonzero flowFlag stops after the first group and skips naming the decorated model.
            if (flowFlag != 0) {
                isUpdatingDecoratedModel = false;
                return;
            }
        }
        // Naming happens only after every group has been realigned.
        decoratedModel.setCurrentName(defaultSeriesName);
        isUpdatingDecoratedModel = false;
    }

    public PcaSingleSeriesSidePanelModel getPcaModel(int i) {
        // The cast holds for models built by createSingleSeriesSidePanelModel, which always
        // returns the PCA type.
        return (PcaSingleSeriesSidePanelModel) getModel(i);
    }
}
