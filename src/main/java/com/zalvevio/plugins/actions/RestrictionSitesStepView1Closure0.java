package com.zalvevio.plugins.actions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RestrictionSitesStepView1Closure0 extends FocusAdapter {
    final RestrictionSitesStepView1 this$0;

    RestrictionSitesStepView1Closure0(RestrictionSitesStepView1 view) {
        this.this$0 = view;
    }

    @Override
    public void focusGained(FocusEvent focusEvent) {
        super.focusGained(focusEvent);
        this.this$0.leftSearchField.selectAll();
    }
}
