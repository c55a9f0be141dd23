package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.editors.graph.AbstractPlotEditor;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Run after a graph of a report is opened in its own editor: sets the new editor's plot and series
 * settings to the defaults, so the graph looks as it does in the report.
 */
class ReportEditorRightClickGraphActionClosure3 implements Runnable {
    final ReportEditor.RightClickGraphAction action;
    final AbstractPlotEditor.SidePanelModels sidePanelModels;
    final ClcObject[] input;

    ReportEditorRightClickGraphActionClosure3(ReportEditor.RightClickGraphAction action, AbstractPlotEditor.SidePanelModels sidePanelModels, ClcObject[] input) {
        this.action = action;
        this.sidePanelModels = sidePanelModels;
        this.input = input;
    }

    public void run() {
        if (sidePanelModels == null) {
            return;
        }
        sidePanelModels.plotSidePanelModel.setToFactory();
        sidePanelModels.dataSeriesSidePanelModels.setToFactory();
    }
}
