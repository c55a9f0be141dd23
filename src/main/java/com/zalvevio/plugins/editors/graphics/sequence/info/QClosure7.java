package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JCheckBox;

class QClosure7 implements ItemListener {

        QClosure7(FeatureFlags owner, JCheckBox cb, List containedCheckBoxes)
        {
            this.owner = owner;
            checkBox = cb;
            this.containedCheckBoxes = containedCheckBoxes;
        }

        public void itemStateChanged(ItemEvent e)
        {
            if(checkBox.isSelected())
                FeatureFlags.selectAll(owner, containedCheckBoxes);
            else
                FeatureFlags.deselectAll(owner, containedCheckBoxes);
        }

        final FeatureFlags owner;

        final JCheckBox checkBox;

        final List containedCheckBoxes;

}
