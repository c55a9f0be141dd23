package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import javax.swing.JComponent;

/**
 * The side panel controls of a plot's settings. Subclasses add their controls to {@link #view}
 * and show the model's settings in {@link #updateViewInternal(SidePanelModel)}; while they do,
 * {@link #isUpdatingViewFromModel} is set so their listeners do not write back.
 */
public abstract class AbstractPlotSidePanelView extends SidePanelView {

    private static final long serialVersionUID = 1L;

    protected final ParameterPanel view = new ParameterPanel();

    protected boolean isUpdatingViewFromModel = false;

    public AbstractPlotSidePanelView(DefaultPlotSidePanelModel model) {
        super(model);
    }

    /**
     * Set on the first getComponent call, so the controls are filled from the model only once.
     */
    private boolean shown = false;

    /** The controls, showing the model's settings the first time they are asked for. */
    public JComponent getComponent() {
        if (!shown && getModel() != null) {
            shown = true;
            updateUI(getModel());
        }
        return view;
    }

    public final void updateUI(SidePanelModel model) {
        // The try/finally resets the flag even if a subclass throws, so later user edits are not
        // ignored.
        isUpdatingViewFromModel = true;
        try {
            updateViewInternal(model);
        } finally {
            isUpdatingViewFromModel = false;
        }
    }

    /** Shows the settings of the given model in the controls. */
    protected abstract void updateViewInternal(SidePanelModel model);
}
