package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class QClosure3 implements ItemListener {

        QClosure3(FeatureFlags owner)
        {
            this.owner = owner;
        }

        public void itemStateChanged(ItemEvent e)
        {
            if(owner.adjusting)
                return;
            // Combo boxes report both deselection and selection; only react to the selection.
            if(!(e.getSource() instanceof JComboBox) || e.getStateChange() == 1)
                owner.fireGraphChange();
        }

        final FeatureFlags owner;

}
