package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionSitesStepView1Closure9 implements ActionListener { RestrictionSitesStepView1Closure9(RestrictionSitesStepView1 view) { this.view = view; } public void actionPerformed(ActionEvent e) {
      view.addEnzymeToSelectionList();
   } final RestrictionSitesStepView1 view;
}
