package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QClosure6 implements ActionListener {

        QClosure6(FeatureFlags owner)
        {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.adjusting = true;
            owner.resetSelection();
            owner.adjusting = false;
            owner.fireGraphChange();
        }

        final FeatureFlags owner;

}
