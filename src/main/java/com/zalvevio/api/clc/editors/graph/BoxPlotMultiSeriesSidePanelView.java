/*
 * Multi-series side panel view that works on a grouped model but displays that model's decorated
 * model.
 */
package com.zalvevio.api.clc.editors.graph;

public class BoxPlotMultiSeriesSidePanelView extends DefaultMultiSeriesSidePanelView {
    private static final long serialVersionUID = 1L;
    
    public BoxPlotMultiSeriesSidePanelView(GroupedMultiSeriesSidePanelModel model) {
        super(model);
    }
    
    @Override
    protected GroupedMultiSeriesSidePanelModel getGroupModel() {
        return (GroupedMultiSeriesSidePanelModel)getModel();
    }
    /**
     * The view reads its settings from the decorated model, not from the grouped model itself.
     */
    @Override
    protected DefaultMultiSeriesSidePanelModel getViewModel() {
        return ((GroupedMultiSeriesSidePanelModel)getModel()).getDecoratedModelForView();
    }
}
