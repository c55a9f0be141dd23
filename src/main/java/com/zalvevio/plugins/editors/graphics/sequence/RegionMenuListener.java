/*
 * On a click, builds a two-item combo box whose items and actions are parallel lists matched by
 * index. It hands both lists to RegionBoxActionListener and shows the box's popup under the
 * clicked component, keeping the popup in the panel's popup field. "Show only" turns off every
 * type except this one, and "Show all" turns every type on.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Opens the menu of one annotation type in the annotation side panel: show only this type, or
 * show it together with all others.
 */
class RegionMenuListener extends MouseAdapter {

    final SequenceFeatureShowPanel panel;
    final String type;
    Object selectedItem;

    RegionMenuListener(SequenceFeatureShowPanel panel, String type) {
        this.panel = panel;
        this.type = type;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        final FeatureShowModel model = (FeatureShowModel) panel.getModel();
        List<String> items = new ArrayList<String>();
        List<ActionListener> actions = new ArrayList<ActionListener>();
        items.add("Show only " + type);
        actions.add(event -> {
            // Each batch of changes runs inside a model transaction. The types are copied first,
            // so the loop doesn't walk the model's own collection while setShouldShow runs.
            model.startTransaction();
            for (String t : new ArrayList<String>(model.getTypes())) {
                model.setShouldShow(t, t.equals(type));
            }
            model.endTransaction();
        });
        items.add("Show all");
        actions.add(event -> {
            model.startTransaction();
            for (String t : new ArrayList<String>(model.getTypes())) {
                model.setShouldShow(t, true);
            }
            model.endTransaction();
        });
        JComboBox regionBox = new JComboBox(items.toArray());
        // The panel flag is true only while the previous selection is restored into the new box,
        // which happens before any action listener is added.
        panel.selectionLocked = true;
        regionBox.setSelectedItem(selectedItem);
        panel.selectionLocked = false;
        regionBox.addActionListener(new RegionBoxActionListener(this, regionBox, actions));
        panel.popup = new BasicComboPopup(regionBox);
        panel.popup.show(e.getComponent(), 0, e.getComponent().getHeight());
    }
}
