/*
 * Wizard model whose single step is the model held by the shared context. It keeps the sequences
 * and help id for that step to read. finish runs the base finish first, then saves the context's
 * cutter list when the step asked for it; cancel clears that list before the base cancel.
 */
package com.zalvevio.plugins.actions.wizards.restrictionsites;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.RestrictionSitesWizardContext;

/**
 * The restriction sites wizard: one step choosing the enzymes. Finishing leaves the chosen
 * enzymes in the context, and saves them as an enzyme list when asked to; cancelling leaves
 * no enzymes there.
 */
public class RestrictionSitesWizard extends ClcWizardModel {
    /**
     * Shared with the caller, which reads the outcome from it after the wizard closes.
     */
    private final RestrictionSitesWizardContext context;
    private final ClcObject[] sequences;
    private final String helpId;

    public RestrictionSitesWizard(WorkbenchManager manager, ClcObject[] sequences, RestrictionSitesWizardContext context, String name, String helpId) {
        super(manager, name);
        this.sequences = sequences;
        this.context = context;
        this.helpId = helpId;
    }

    public ClcObject[] getSequences() {
        return sequences;
    }

    public String getHelpId() {
        return helpId;
    }

    @Override
    protected ClcWizardStepModel getFirstStep() {
        return context.getModel();
    }

    @Override
    public void finish() {
        super.finish();
        SequenceCutterList list = context.getCutterList();
        // A cutter list that is null or not a ClcObject is never saved, even when saving was asked
        // for.
        if (context.getModel().isSaveEnzymeList() && list instanceof ClcObject) {
            SaveAsPanel.doSave(getManager().getMainFrame(), (ClcObject) list, getManager(), null);
        }
    }

    @Override
    public void cancel() {
        context.setCutterList(null);
        super.cancel();
    }
}
