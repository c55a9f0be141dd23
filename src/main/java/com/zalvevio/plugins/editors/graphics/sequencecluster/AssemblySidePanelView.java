/*
 * Shows the assembly settings of an AssemblySidePanelModel as two combo boxes and two check boxes
 * in one StandardLayout panel. Each user change is written straight into the model by a listener,
 * and updateUI copies the model's values back into the controls. The updating flag stops the combo
 * box listeners from writing those copies back.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The side panel of the read layout of an assembly. Subclasses choose which controls are laid out.
 */
public class AssemblySidePanelView extends SidePanelView {

    private static final long serialVersionUID = 1L;

    protected final StandardLayout settingsPanel;
    protected final JComboBox<CompactnessMode> compactnessControl;
    protected final JComboBox<AssemblySidePanelModel.PackedHeight> expandControl;
    protected final JCheckBox mismatchControl;
    protected final JCheckBox endsControl;
    /**
     * True only while updateUI sets the controls, so the combo box listeners ignore the selection
     * events that setSelectedItem fires.
     */
    private boolean updating;

    public AssemblySidePanelView(final AssemblySidePanelModel model) {
        super(model);
        settingsPanel = new StandardLayout();
        compactnessControl = new JComboBox<CompactnessMode>(CompactnessMode.values());
        compactnessControl.addItemListener(e -> {
            // A change of selection also fires a DESELECTED event for the old item; only the
            // SELECTED event carries the new value.
            if (!updating && e.getStateChange() == ItemEvent.SELECTED) {
                model.setCompactness((CompactnessMode) e.getItem());
            }
        });
        expandControl = new JComboBox<AssemblySidePanelModel.PackedHeight>(AssemblySidePanelModel.PackedHeight.values());
        expandControl.addItemListener(e -> {
            if (!updating && e.getStateChange() == ItemEvent.SELECTED) {
                model.setPackedHeight((AssemblySidePanelModel.PackedHeight) e.getItem());
            }
        });
        mismatchControl = new JCheckBox("Show mismatches");
        // An action listener runs on user clicks but not on setSelected, so updateUI needs no
        // guard for the check boxes.
        mismatchControl.addActionListener(e -> model.setPackedShowMismatches(mismatchControl.isSelected()));
        endsControl = new JCheckBox("Show read ends");
        endsControl.addActionListener(e -> model.setShowSequenceEnds(endsControl.isSelected()));
        // layoutControls runs from here, so an override in a subclass runs before that subclass's
        // own fields are set.
        layoutControls();
        updateUI(model);
    }

    /** Adds the controls to the settings panel: all of them. */
    protected void layoutControls() {
        settingsPanel.addComp(compactnessControl);
        settingsPanel.addComp(expandControl);
        settingsPanel.addComp(mismatchControl);
        settingsPanel.addComp(endsControl);
    }

    @Override
    public JComponent getComponent() {
        return settingsPanel;
    }

    public void updateUI(SidePanelModel m) {
        // The controls are still null while a superclass constructor runs, so a call made before
        // this constructor assigns them returns early.
        if (compactnessControl == null) {
            return;
        }
        // Any model that is not an AssemblySidePanelModel fails this cast.
        AssemblySidePanelModel model = (AssemblySidePanelModel) m;
        updating = true;
        compactnessControl.setSelectedItem(model.getCompactness());
        expandControl.setSelectedItem(model.getPackedHeight());
        mismatchControl.setSelected(model.isPackedShowMismatches());
        endsControl.setSelected(model.showSequenceEnds());
        updating = false;
    }
}
