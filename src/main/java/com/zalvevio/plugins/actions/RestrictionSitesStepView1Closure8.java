package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionSitesStepView1Closure8 implements ActionListener { RestrictionSitesStepView1Closure8(RestrictionSitesStepView1 view) { this.view = view; } public void actionPerformed(ActionEvent e) { view.removeEnzymeFromSelectionList();
   } final RestrictionSitesStepView1 view;
}
