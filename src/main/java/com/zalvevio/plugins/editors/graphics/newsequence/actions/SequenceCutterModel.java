package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A wizard that cuts a fragment out of a sequence: it knows the intervals at the two cuts, null
 * where the fragment runs to the sequence's end.
 */
public abstract class SequenceCutterModel extends ClcWizardModel {

    /**
     * Either interval may be null; the setters store what they are given without checks.
     */
    private Interval startInterval;
    private Interval endInterval;

    protected SequenceCutterModel(WorkbenchManager manager, String name) {
        super(manager, name);
    }

    public Interval getStartInterval() {
        return startInterval;
    }

    public void setStartInterval(Interval interval) {
        startInterval = interval;
    }

    public Interval getEndInterval() {
        return endInterval;
    }

    public void setEndInterval(Interval interval) {
        endInterval = interval;
    }
}
