package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatter;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatterTools;

/**
 * Side panel model of the layout of a pairwise comparison: how sequences are named and whether
 * the names stay in view while scrolling (split limits).
 */
public class LayoutSidePanelModel extends SidePanelModel {

    private SequenceNameFormatter nameFormatter = SequenceNameFormatterTools.getNameFormatter();
    private boolean splitLimits = true;

    public LayoutSidePanelModel() {
        super("Layout");
    }

    public String getId() {
        return "pairwise_layout";
    }

    public SequenceNameFormatter getNameFormatter() {
        return nameFormatter;
    }

    public void setNameFormatter(SequenceNameFormatter formatter) {
        // A null formatter is ignored, and setting the same instance again fires no event.
        if (formatter != null && formatter != nameFormatter) {
            nameFormatter = formatter;
            fireModelChanged();
        }
    }

    /** Whether the names and headers are locked in view. */
    public boolean hasSplitLimits() {
        return splitLimits;
    }

    public void setSplitLimits(boolean b) {
        // Listeners are told only when the value really changes.
        if (b != splitLimits) {
            splitLimits = b;
            fireModelChanged();
        }
    }

    protected State saveModel() {
        State s = new State();
        // Only split limits are stored; the name formatter is not part of the saved state.
        s.put("split", splitLimits);
        return s;
    }

    protected void loadModel(State s) {
        Boolean split = (Boolean) s.get("split", Boolean.class);
        // A missing value reads as true, the same as the field's default.
        splitLimits = split == null || split.booleanValue();
        // Fires even when the value did not change, so listeners always re-read after a load.
        fireModelChanged();
    }
}
