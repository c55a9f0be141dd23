package com.zalvevio.plugins.editors.graphics.sequence.info;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QClosure2 implements ActionListener {

        QClosure2(FeatureFlags owner, int oldPostedUpdateCount)
        {
            this.owner = owner;
            this.oldPostedUpdateCount = oldPostedUpdateCount;
        }

        public void actionPerformed(ActionEvent e)
        {
            if(owner.dataSource != null && owner.postedUpdateCount == oldPostedUpdateCount)
                owner.updateInfo();
        }

        final FeatureFlags owner;

        final int oldPostedUpdateCount;

}
