package com.zalvevio.api.clc.editors.graph;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DefaultPlotSidePanelViewClosure implements ItemListener {

    final DefaultPlotSidePanelModel model;
    final DefaultPlotSidePanelView view;
    
    DefaultPlotSidePanelViewClosure(DefaultPlotSidePanelView view, DefaultPlotSidePanelModel model) {
        this.view = view;
        this.model = model;
    }
    
    @Override
    public void itemStateChanged(ItemEvent ie) {
        if (view.isUpdatingViewFromModel) {
            return;
        }
        model.setTickType(view.tickTypeBox.getSelectedIndex());
    }
    
}
