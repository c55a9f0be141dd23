package com.zalvevio.plugins.actions;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

class RestrictionSitesStepView1Closure20 extends JScrollPane {
    private static final long serialVersionUID = -3463810037588611813L;
    final RestrictionSitesStepView1 this$0;

    RestrictionSitesStepView1Closure20(RestrictionSitesStepView1 view, Component component) {
        super(component);
        this.this$0 = view;
    }

    @Override
    public Dimension getMinimumSize() {
        return super.getPreferredSize();
    }
}
