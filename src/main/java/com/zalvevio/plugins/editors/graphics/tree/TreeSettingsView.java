/*
 * Side panel controls that show and edit a TreeEditor.TreeSettings: a layout combo box, a node
 * shape combo box and an internal-label check box. Any user change to a control writes all three
 * control values into the settings. updateUI copies the settings back into the controls. The
 * updating flag keeps that copy from being written into the model again. The panel is built lazily
 * on the first getComponent call and filled from the settings at that point.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Side panel controls for the {@link TreeEditor.TreeSettings}: the layout, the node shape and the internal node labels. */
class TreeSettingsView extends SidePanelView implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final TreeEditor.TreeSettings settings;
    private final JComboBox layoutBox = new JComboBox(new String[] { "Phylogram", "Cladogram" });
    private final JComboBox shapeBox = new JComboBox(new String[] { "No node shapes", "Squares", "Dots", "Circles" });
    private final JCheckBox internalBox = new JCheckBox("Label internal nodes");
    private JPanel panel;
    /**
     * Set while updateUI fills the controls. setSelectedIndex fires action events, and without
     * this flag, the first control set would push the not-yet-updated values of the other two back
     * into the model.
     */
    private boolean updating;

    TreeSettingsView(TreeEditor.TreeSettings settings) {
        super(settings);
        this.settings = settings;
        layoutBox.addActionListener(this);
        shapeBox.addActionListener(this);
        internalBox.addActionListener(this);
    }

    /**
     * Every control pushes all three values. The setters ignore unchanged values, so only the
     * control that changed makes the model fire.
     */
    public void actionPerformed(ActionEvent e) {
        if (!updating) {
            settings.setLayoutMode(layoutBox.getSelectedIndex());
            settings.setNodeShape(shapeBox.getSelectedIndex());
            settings.setLabelInternalNodes(internalBox.isSelected());
        }
    }

    public JComponent getComponent() {
        if (panel == null) {
            panel = new JPanel(new GridLayout(0, 1));
            panel.setOpaque(false);
            panel.add(layoutBox);
            panel.add(shapeBox);
            panel.add(internalBox);
            // Fills the controls from the current settings before the panel is first shown.
            updateUI(settings);
        }
        return panel;
    }

    public void updateUI(SidePanelModel unused) {
        // settings is only null before the constructor assigns it, so this returns for any call
        // made while super(settings) runs.
        if (settings == null) {
            return;
        }
        updating = true;
        try {
            // The stored values are used directly as indices. Layout must be 0 or 1, and node
            // shape 0 to 3.
            layoutBox.setSelectedIndex(settings.getLayoutMode());
            shapeBox.setSelectedIndex(settings.getNodeShape());
            internalBox.setSelected(settings.isLabelInternalNodes());
        } finally {
            updating = false;
        }
    }
}
