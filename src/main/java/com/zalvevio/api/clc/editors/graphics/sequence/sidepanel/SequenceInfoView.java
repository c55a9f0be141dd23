/*
 * Shows one GraphInfoComponent row per information provider in a one-column grid. The rows are
 * rebuilt from the model on each updateUI.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Side panel controls for a group of information providers: one row per provider. */
public class SequenceInfoView extends com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView {

    private static final long serialVersionUID = 1L;

    private final SubSequenceInfoModel model;
    private final JPanel panel = new JPanel(new GridLayout(0, 1));

    public SequenceInfoView(SubSequenceInfoModel model) {
        super(model);
        this.model = model;
        panel.setOpaque(false);
        updateUI(model);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void updateUI(SidePanelModel unused) {
        // Returns early when the model field is still unset, which happens if this is called
        // before the constructor assigns it.
        if (model == null) {
            return;
        }
        // Clears all rows before adding new ones, so the rows always match the current providers.
        panel.removeAll();
        InfoProvider[] providers = model.getDataProviders();
        for (InfoProvider provider : providers) {
            // The last argument is true only when there is exactly one provider.
            panel.add(new GraphInfoComponent(model, provider.getId(), providers.length == 1));
        }
        panel.revalidate();
    }
}
