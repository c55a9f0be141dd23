package com.zalvevio.api.clc.editors.graph;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Shows or hides the point names of the current series when its check box is toggled. */
class PcaMultiSeriesSidePanelViewClosure implements ItemListener {
    final PcaMultiSeriesSidePanelView view;
    final DefaultMultiSeriesSidePanelModel model;

    PcaMultiSeriesSidePanelViewClosure(PcaMultiSeriesSidePanelView view, DefaultMultiSeriesSidePanelModel model) {
        this.view = view;
        this.model = model;
    }

    public void itemStateChanged(ItemEvent e) {
        if (view.isUpdatingViewFromModel) {
            return;
        }
        ((PcaSingleSeriesSidePanelModel) model.getCurrentModel()).setShowNames(e.getStateChange() == ItemEvent.SELECTED);
    }
}
