package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionSitesStepView1Closure17 implements ActionListener {
    final RestrictionSitesStepView1 this$0;

    RestrictionSitesStepView1Closure17(RestrictionSitesStepView1 view) {
        this.this$0 = view;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.this$0.filterInputEnzymes(false);
    }
}
