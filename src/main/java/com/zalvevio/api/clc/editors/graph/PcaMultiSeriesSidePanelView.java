/*
 * Side panel view for grouped PCA series that adds a show-names check box below the inherited
 * controls. It works on the grouped model's decorated model and mirrors the current series'
 * showNames flag into the box. A nested listener writes user toggles back to the model.
 * populateView must run before addListeners and updateViewFromModelInner, because both use the
 * check box that only populateView creates.
 */
package com.zalvevio.api.clc.editors.graph;

import javax.swing.JCheckBox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PcaMultiSeriesSidePanelView extends DefaultMultiSeriesSidePanelView {

    private JCheckBox showNames;
    private static final long serialVersionUID = 1L;
    /**
     * Label text of the show-names check box.
     */
    private static final String showNamesLabel;

    static {
        // XOR-decodes the stored literal with a five-value key
        String decoded;
        String encoded = "";
        char chars[];
        int length;
        int i;
        for (chars = encoded.toCharArray(), length = chars.length, i = 0; length > i; chars[i] = (char) (chars[i] ^ (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 126 : 40 : 12 : 33 : 30)), i++) ;
        decoded = new String(chars);
        showNamesLabel = decoded.intern();
    }

    public PcaMultiSeriesSidePanelView(GroupedMultiSeriesSidePanelModel model) {
        super(model);
    }

    @Override
    protected GroupedMultiSeriesSidePanelModel getGroupModel() {
        // Casts back to the type accepted by the constructor.
        return (GroupedMultiSeriesSidePanelModel) getModel();
    }

    @Override
    protected DefaultMultiSeriesSidePanelModel getViewModel() {
        // Edits go to the grouped model's decorated view model rather than to the group model
        // itself.
        return ((GroupedMultiSeriesSidePanelModel) getModel()).getDecoratedModelForView();
    }

    @Override
    protected void populateView() {
        super.populateView();
        showNames = new JCheckBox(showNamesLabel);
        // The box is created after the inherited controls, so it appears after them in the view.
        view.addPair(showNames);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        DefaultMultiSeriesSidePanelModel viewModel = getViewModel();
        // The listener captures the view model as it is when listeners are added.
        showNames.addItemListener(new ShowNamesListener(this, viewModel));
    }

    @Override
    protected void updateViewFromModelInner() {
        super.updateViewFromModelInner();
        DefaultMultiSeriesSidePanelModel viewModel = getViewModel();
        // Assumes the current series model is a PcaSingleSeriesSidePanelModel, which is what the
        // PCA multi-series model creates.
        PcaSingleSeriesSidePanelModel currentPcaModel = (PcaSingleSeriesSidePanelModel) viewModel.getCurrentModel();
        showNames.setSelected(currentPcaModel.isShowNames());
    }

    /** Shows or hides the point names of the current series when its check box is toggled. */
    static class ShowNamesListener implements ItemListener {
        /**
         * Read on each event to check whether a model-to-view refresh is in progress.
         */
        final PcaMultiSeriesSidePanelView view;
        final DefaultMultiSeriesSidePanelModel model;

        ShowNamesListener(PcaMultiSeriesSidePanelView view, DefaultMultiSeriesSidePanelModel model) {
            this.view = view;
            this.model = model;
        }

        public void itemStateChanged(ItemEvent e) {
            // Ignores toggles caused by setSelected during a refresh, so syncing the box from the
            // model does not write back and fire another model change.
            if (view.isUpdatingViewFromModel) {
                return;
            }
            ((PcaSingleSeriesSidePanelModel) model.getCurrentModel()).setShowNames(e.getStateChange() == ItemEvent.SELECTED);
        }
    }
}
