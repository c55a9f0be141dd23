package com.zalvevio.plugins.actions;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * What the restriction sites wizard works on: the sequences, the enzymes chosen so far, how
 * enzymes may be selected, and the step model and view of the enzyme step.
 */
public class RestrictionSitesWizardContext {
    /** Several enzymes are chosen. */
    public static final int MULTIPLE_ENZYMES = 1;
    /** One enzyme is chosen by clicking it. */
    public static final int SINGLE_ENZYME = 5;

    private final WorkbenchManager manager;
    private final ClcObject[] sequences;
    private SequenceCutterList cutterList;
    private final int selectionMode;
    private final RestrictionSitesStepModel model;
    private RestrictionSitesStepView1 stepView;

    public RestrictionSitesWizardContext(WorkbenchManager manager, ClcObject[] sequences, SequenceCutterList cutterList, int selectionMode) {
        this.manager = manager;
        this.sequences = sequences;
        this.cutterList = cutterList;
        this.selectionMode = selectionMode;
        // The model is built last because it receives this context, so manager, sequences, enzymes
        // and selection mode must already be assigned when it reads them.
        this.model = new RestrictionSitesStepModel(this);
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    public ClcObject[] getSequences() {
        return sequences;
    }

    /** The chosen enzymes; null when the wizard was cancelled. */
    public SequenceCutterList getCutterList() {
        return cutterList;
    }

    public void setCutterList(SequenceCutterList cutterList) {
        this.cutterList = cutterList;
    }

    /**
     * MULTIPLE_ENZYMES or SINGLE_ENZYME as passed to the constructor; no other value is checked
     * here.
     */
    public int getSelectionMode() {
        return selectionMode;
    }

    public RestrictionSitesStepModel getModel() {
        return model;
    }

    /**
     * Null until setStepView is called; the context exists before its enzyme step view does.
     */
    public RestrictionSitesStepView1 getStepView() {
        return stepView;
    }

    public void setStepView(RestrictionSitesStepView1 stepView) {
        this.stepView = stepView;
    }
}
