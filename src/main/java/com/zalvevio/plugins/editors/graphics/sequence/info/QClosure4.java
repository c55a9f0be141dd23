package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.plugins.actions.RestrictionSitesStepView1;
import com.zalvevio.plugins.actions.RestrictionSitesWizardContext;
import com.zalvevio.plugins.actions.wizards.restrictionsites.RestrictionSitesWizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

class QClosure4 implements ActionListener {

        public void actionPerformed(ActionEvent e)
        {
            SequenceCutterList selectedCutters = new SequenceCutterList(Arrays.asList(owner.siteModel.getCutters()));
            RestrictionSitesWizardContext context = new RestrictionSitesWizardContext(owner.getManager(), null, null, 1);
            context.setStepView(new RestrictionSitesStepView1(context));
            context.setCutterList(selectedCutters);
            RestrictionSitesWizard wizard = new RestrictionSitesWizard(owner.getManager(), null, context, wizardStrings[1], wizardStrings[0]);
            ClcWizardDialog dialog = new ClcWizardDialog(owner.getManager().getMainFrame(), wizard);
            dialog.setSize(850, 530);
            dialog.setVisible(true);
            SequenceCutterList cutterList = context.getCutterList();
            if(cutterList == null)
                return;
            context.getModel().cleanup();
            selectedCutters = context.getCutterList();
            List cutters = selectedCutters.getCutters();
            SequenceCutter cutterArray[] = new SequenceCutter[cutters.size()];
            for(int i = 0; i < cutterArray.length; i++)
                cutterArray[i] = (SequenceCutter)cutters.get(i);

            FeatureFlags.changeCutters(owner, cutterArray);
            owner.updateInfo();
            owner.fireGraphChange();
        }

        final FeatureFlags owner;

        QClosure4(FeatureFlags owner)
        {
            this.owner = owner;
        }

        // Strings are stored XOR-encoded with a repeating five-character key.
        private static final int KEY[] = { 3, 70, 96, 8, 126 };

        private static final String wizardStrings[] = {
            decode(""), decode("")
        };

        private static String decode(String encoded)
        {
            char chars[] = encoded.toCharArray();
            for(int i = 0; i < chars.length; i++)
                chars[i] = (char)(chars[i] ^ KEY[i % 5]);
            return new String(chars).intern();
        }

}
