/*
 * Holds the layout settings of sequence views. Each setter ignores an unchanged value, and some
 * also an invalid one, and otherwise fires one model change. The name formatter is chosen by index
 * into an array fixed at construction. The constructor's double-strand and tick values are kept as
 * factory values for loadModel. saveModel and loadModel use one State key per setting, read
 * through intValue and boolValue with per-key defaults, and loading fires a single change at the
 * end.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatter;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatterTools;

/**
 * Side panel model for the layout of sequence views: spacing, wrapping, strands, ticks, names and
 * the name formatter.
 */
public class SequenceLayoutModel extends SidePanelModel {

    public static boolean flag;

    /** Wrap modes: no wrap, fixed length, wrap to the window. */
    public static final int NO_WRAP = 0;
    public static final int FIXED_WRAP = 1;
    public static final int AUTO_WRAP = 2;

    /** How selection lines are drawn across features. */
    public enum SelectionLines { NONE, NORMAL, INFINITE }

    private static final String ID = "SequenceLayout";
    private static final String NAME = "Sequence layout";

    /**
     * Kept as given; getFormatters returns this same array. Never empty after the constructor.
     */
    private final SequenceNameFormatter[] formatters;
    private int formatterIndex = 0;
    private SpacingMode spacingMode = SpacingMode.TEN;
    /**
     * A plain int; setWrapMode and loadModel take any value, not only the three constants.
     */
    private int wrapMode = AUTO_WRAP;
    private int wrapLength = 60;
    private boolean doubleStranded;
    private boolean ticked;
    private boolean ticksOnPositiveStrand = true;
    private int tickStart = 0;
    private boolean namesHidden;
    private boolean namesLocked = true;
    private boolean numbersLocked = true;
    private boolean showAlignmentDots;
    private boolean showMark;
    /**
     * The constructor's values, used by loadModel when those keys are missing.
     */
    private final boolean factoryDoubleStranded;
    private final boolean factoryTicked;

    public SequenceLayoutModel(SequenceNameFormatter[] formatters, boolean doubleStranded, boolean ticked) {
        super(NAME);
        // Null or empty falls back to one default formatter, so index 0 is always valid.
        if (formatters == null || formatters.length == 0) {
            formatters = new SequenceNameFormatter[] { SequenceNameFormatterTools.getNameFormatter() };
        }
        this.formatters = formatters;
        this.doubleStranded = doubleStranded;
        this.ticked = ticked;
        this.factoryDoubleStranded = doubleStranded;
        this.factoryTicked = ticked;
    }

    public String getId() {
        return ID;
    }

    public SequenceNameFormatter[] getFormatters() {
        return formatters;
    }

    /**
     * formatterIndex is kept in range by setSequenceFormatter and loadModel.
     */
    public SequenceNameFormatter getSelectedFormatter() {
        return formatters[formatterIndex];
    }

    public int getSequenceFormatter() {
        return formatterIndex;
    }

    public void setSequenceFormatter(int index) {
        // Out-of-range indexes are ignored; e.g. with three formatters, 3 or -1 does nothing.
        if (index < 0 || index >= formatters.length || index == formatterIndex) {
            return;
        }
        formatterIndex = index;
        fireModelChanged();
    }

    public SpacingMode getSpacingMode() {
        return spacingMode;
    }

    public void setSpacingMode(SpacingMode mode) {
        if (mode == null || mode == spacingMode) {
            return;
        }
        spacingMode = mode;
        fireModelChanged();
    }

    public int getWrapMode() {
        return wrapMode;
    }

    public void setWrapMode(int mode) {
        if (mode == wrapMode) {
            return;
        }
        wrapMode = mode;
        fireModelChanged();
    }

    public int getWrapLength() {
        return wrapLength;
    }

    public void setWrapLength(int length) {
        // Lengths below 1 are ignored here; loadModel does not apply this check.
        if (length < 1 || length == wrapLength) {
            return;
        }
        wrapLength = length;
        fireModelChanged();
    }

    public boolean isDoubleStranded() {
        return doubleStranded;
    }

    public void setDoubleStranded(boolean b) {
        if (b == doubleStranded) {
            return;
        }
        doubleStranded = b;
        fireModelChanged();
    }

    public boolean isTicked() {
        return ticked;
    }

    public void setTicked(boolean b) {
        if (b == ticked) {
            return;
        }
        ticked = b;
        fireModelChanged();
    }

    public boolean isTicksOnPositiveStrand() {
        return ticksOnPositiveStrand;
    }

    public void setTicksOnPositiveStrand(boolean b) {
        if (b == ticksOnPositiveStrand) {
            return;
        }
        ticksOnPositiveStrand = b;
        fireModelChanged();
    }

    public int getTickStart() {
        return tickStart;
    }

    /**
     * Any int is accepted, including negatives.
     */
    public void setTickStart(int start) {
        if (start == tickStart) {
            return;
        }
        tickStart = start;
        fireModelChanged();
    }

    public boolean isNamesHidden() {
        return namesHidden;
    }

    public void setHideNames(boolean b) {
        if (b == namesHidden) {
            return;
        }
        namesHidden = b;
        fireModelChanged();
    }

    public boolean isNamesLocked() {
        return namesLocked;
    }

    public void setLockNames(boolean b) {
        if (b == namesLocked) {
            return;
        }
        namesLocked = b;
        fireModelChanged();
    }

    public boolean isNumbersLocked() {
        return numbersLocked;
    }

    public void setLockNumbers(boolean b) {
        if (b == numbersLocked) {
            return;
        }
        numbersLocked = b;
        fireModelChanged();
    }

    public boolean showAlignmentDots() {
        return showAlignmentDots;
    }

    public void setShowAlignmentDots(boolean b) {
        if (b == showAlignmentDots) {
            return;
        }
        showAlignmentDots = b;
        fireModelChanged();
    }

    public boolean isShowMark() {
        return showMark;
    }

    public void setShowMark(boolean b) {
        if (b == showMark) {
            return;
        }
        showMark = b;
        fireModelChanged();
    }

    protected State saveModel() {
        State s = new State();
        // Stored as the index in SpacingMode.VALUES; loadModel maps an out-of-range index,
        // including -1 from indexOf, back to TEN.
        s.put("spacing", SpacingMode.VALUES.indexOf(spacingMode));
        s.put("wrapMode", wrapMode);
        s.put("wrapLength", wrapLength);
        s.put("doubleStranded", doubleStranded);
        s.put("ticked", ticked);
        s.put("ticksOnPositiveStrand", ticksOnPositiveStrand);
        s.put("tickStart", tickStart);
        s.put("namesHidden", namesHidden);
        s.put("namesLocked", namesLocked);
        s.put("numbersLocked", numbersLocked);
        s.put("alignmentDots", showAlignmentDots);
        s.put("showMark", showMark);
        // The index is saved, not the formatter, so on load it refers to the array given to the
        // loading model's constructor.
        s.put("formatter", formatterIndex);
        return s;
    }

    /** Loads the layout; settings missing from the state get their factory values. */
    protected void loadModel(State s) {
        Integer spacing = (Integer) s.get("spacing", Integer.class);
        // A missing key or an index outside VALUES gives TEN.
        spacingMode = spacing != null && spacing >= 0 && spacing < SpacingMode.VALUES.size() ? SpacingMode.VALUES.get(spacing) : SpacingMode.TEN;
        wrapMode = intValue(s, "wrapMode", AUTO_WRAP);
        wrapLength = intValue(s, "wrapLength", 60);
        tickStart = intValue(s, "tickStart", 0);
        int f = intValue(s, "formatter", 0);
        // An index outside this model's formatter array gives 0.
        formatterIndex = f >= 0 && f < formatters.length ? f : 0;
        // Missing keys fall back to the constructor's values, not to fixed constants.
        doubleStranded = boolValue(s, "doubleStranded", factoryDoubleStranded);
        ticked = boolValue(s, "ticked", factoryTicked);
        ticksOnPositiveStrand = boolValue(s, "ticksOnPositiveStrand", true);
        namesHidden = boolValue(s, "namesHidden", false);
        namesLocked = boolValue(s, "namesLocked", true);
        numbersLocked = boolValue(s, "numbersLocked", true);
        showAlignmentDots = boolValue(s, "alignmentDots", false);
        showMark = boolValue(s, "showMark", false);
        // One event for the whole load, fired even if nothing differs.
        fireModelChanged();
    }

    /**
     * Missing key gives the default; the stored value is cast to Integer.
     */
    private static int intValue(State s, String key, int def) {
        Integer v = (Integer) s.get(key, Integer.class);
        return v == null ? def : v.intValue();
    }

    /**
     * Missing key gives the default; the stored value is cast to Boolean.
     */
    private static boolean boolValue(State s, String key, boolean def) {
        Boolean v = (Boolean) s.get(key, Boolean.class);
        return v == null ? def : v.booleanValue();
    }
}
