package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * Hands the check box of a pairwise comparison panel to its model, unless the panel itself is
 * setting the box.
 */
class EClosure0 implements ItemListener {

    final PairwiseComparisonPanel panel;
    final PairwiseComparisonModel model;

    EClosure0(PairwiseComparisonPanel panel, PairwiseComparisonModel model) {
        this.panel = panel;
        this.model = model;
    }

    public void itemStateChanged(ItemEvent e) {
        if (panel.updating) {
            return;
        }
        model.setOptionSelected(((AbstractButton) e.getItemSelectable()).isSelected());
    }
}
