package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The controls of one group of a side panel; it shows its model's settings and follows the model's
 * changes through {@link #updateUI(SidePanelModel)}.
 */
public abstract class SidePanelView extends JPanel {

    private static final long serialVersionUID = 1L;

    private SidePanelModel model;
    /**
     * One listener instance, so the same one can be removed again from the model it was added to.
     */
    private final SidePanelListener modelListener = new SidePanelListener() {
        public void modelChanged(SidePanelModel source, SidePanelEvent event) {
            updateUI(source);
        }
    };

    public SidePanelView(SidePanelModel model) {
        // Not opaque, so the side panel's background shows through.
        setOpaque(false);
        setModel(model);
    }

    /** The controls that go into the side panel. */
    public abstract JComponent getComponent();

    /** Shows the settings of the model. */
    public abstract void updateUI(SidePanelModel model);

    public SidePanelModel getModel() {
        return model;
    }

    public void setModel(SidePanelModel model) {
        // Detaches from the old model first, so that model no longer updates this view.
        if (this.model != null) {
            this.model.removeSidePanelListener(modelListener);
        }
        this.model = model;
        if (model != null) {
            // Added as an ordinary listener, so it is told before any listener that was added as
            // last.
            model.addSidePanelListener(modelListener, false);
        }
    }

    public String getTitle() {
        return model == null ? null : model.getName();
    }

    public void cleanup() {
        if (model != null) {
            model.removeSidePanelListener(modelListener);
        }
    }
}
