package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel;

/**
 * How compactly the reads of an assembly are drawn, from one full row with residues per read to
 * thin packed lines.
 */
public enum CompactnessMode {
    /**
     * NaN means the row keeps the text height. Only the two least compact modes write residues.
     * Constant order is stored by ordinal in AssemblySidePanelModel.
     */
    NOT_COMPACT("Not compact", Float.NaN, true),
    LOW("Low", 5f, true),
    MEDIUM("Medium", 3f, false),
    HIGH("Compact", 1.5f, false),
    PACKED("Packed", 0.5f, false);

    private final String name;
    private final float halfRowHeight;
    private final boolean showSymbols;

    CompactnessMode(String name, float halfRowHeight, boolean showSymbols) {
        this.name = name;
        this.halfRowHeight = halfRowHeight;
        this.showSymbols = showSymbols;
    }

    /** Half the height of a read row, or NaN where rows keep the text height. */
    public float definedHalfRowHeight() {
        return halfRowHeight;
    }

    /** Whether residues are written in the rows. */
    public boolean showSymbols() {
        return showSymbols;
    }

    @Override
    public String toString() {
        return name;
    }
}
