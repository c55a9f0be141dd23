package com.zalvevio.plugins.actions;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RestrictionSitesStepView1Closure10 implements DocumentListener {
    final RestrictionSitesStepView1 this$0;

    RestrictionSitesStepView1Closure10(RestrictionSitesStepView1 view) {
        this.this$0 = view;
    }

    public void changedUpdate(DocumentEvent documentEvent) {
        this.this$0.performRightFiltering();
    }

    public void insertUpdate(DocumentEvent documentEvent) {
        this.this$0.performRightFiltering();
    }

    public void removeUpdate(DocumentEvent documentEvent) {
        this.this$0.performRightFiltering();
    }
}
