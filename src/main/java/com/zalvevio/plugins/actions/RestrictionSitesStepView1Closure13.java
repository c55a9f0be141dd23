package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionSitesStepView1Closure13 implements ActionListener {
    final RestrictionSitesStepView1 this$0;

    RestrictionSitesStepView1Closure13(RestrictionSitesStepView1 view) {
        this.this$0 = view;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.this$0.currentModel.setSaveEnzymeList(this.this$0.saveListBox.isSelected());
        this.this$0.getModel().fireModelChanged();
    }
}
