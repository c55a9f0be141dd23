/*
 * Holds the settings for how an assembly is drawn: a CompactnessMode, a PackedHeight and two
 * marking switches. Each setter stores a value and fires a model change only when the value is
 * non-null and differs from the current one. saveModel and loadModel write and read the settings
 * as a State keyed by name, with enums stored by ordinal and invalid or missing entries falling
 * back to the field defaults.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * Side panel model of how an assembly is drawn: compactness, how many rows the packed view has,
 * and whether mismatches and read ends are marked.
 */
public class AssemblySidePanelModel extends SidePanelModel {

    /** The number of rows in the packed view. */
    public enum PackedHeight {
        /**
         * Each value is a row count; for example LARGE gives the packed view 50 rows.
         */
        SMALL(10), MEDIUM(25), LARGE(50), HUGE(100);

        private final int value;

        PackedHeight(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * These defaults are also what loadModel uses when a stored value is missing or out of range.
     */
    private CompactnessMode compactness = CompactnessMode.NOT_COMPACT;
    private PackedHeight packedHeight = PackedHeight.MEDIUM;
    private boolean packedShowMismatches = true;
    private boolean showSequenceEnds = true;

    public AssemblySidePanelModel() {
        super("Read layout");
    }

    public String getId() {
        return "assembly_layout";
    }

    public CompactnessMode getCompactness() {
        return compactness;
    }

    public void setCompactness(CompactnessMode mode) {
        // A null mode is ignored, and setting the current mode again fires nothing, so listeners
        // hear only of real changes.
        if (mode != null && mode != compactness) {
            compactness = mode;
            fireModelChanged();
        }
    }

    public PackedHeight getPackedHeight() {
        return packedHeight;
    }

    public void setPackedHeight(PackedHeight height) {
        if (height != null && height != packedHeight) {
            packedHeight = height;
            fireModelChanged();
        }
    }

    public boolean isPackedShowMismatches() {
        return packedShowMismatches;
    }

    public void setPackedShowMismatches(boolean b) {
        if (b != packedShowMismatches) {
            packedShowMismatches = b;
            fireModelChanged();
        }
    }

    public boolean showSequenceEnds() {
        return showSequenceEnds;
    }

    public void setShowSequenceEnds(boolean b) {
        if (b != showSequenceEnds) {
            showSequenceEnds = b;
            fireModelChanged();
        }
    }

    protected State saveModel() {
        State s = new State();
        // Enums are saved by ordinal, so reordering the constants changes the meaning of saved
        // states; for example PACKED is stored as 4.
        s.put("compactness", compactness.ordinal());
        s.put("packedHeight", packedHeight.ordinal());
        s.put("mismatches", packedShowMismatches);
        s.put("ends", showSequenceEnds);
        return s;
    }

    protected void loadModel(State s) {
        Integer c = (Integer) s.get("compactness", Integer.class);
        // A missing value, or one outside 0 to values().length - 1, falls back to NOT_COMPACT; for
        // example 7 or -1 gives NOT_COMPACT, while 2 gives MEDIUM.
        compactness = c == null || c < 0 || c >= CompactnessMode.values().length ? CompactnessMode.NOT_COMPACT : CompactnessMode.values()[c];
        Integer h = (Integer) s.get("packedHeight", Integer.class);
        packedHeight = h == null || h < 0 || h >= PackedHeight.values().length ? PackedHeight.MEDIUM : PackedHeight.values()[h];
        Boolean m = (Boolean) s.get("mismatches", Boolean.class);
        // A missing entry reads as true, which matches the field's default.
        packedShowMismatches = m == null || m.booleanValue();
        Boolean e = (Boolean) s.get("ends", Boolean.class);
        showSequenceEnds = e == null || e.booleanValue();
        // The change event is fired even when the loaded values equal the current ones.
        fireModelChanged();
    }
}
