/*
 * Holds six feature layout settings. Each setter ignores an unchanged value, and for the enum
 * settings also null, and otherwise fires one model change. saveModel writes the booleans and the
 * enum ordinals into a State. loadModel reads them back, checks each ordinal against its enum's
 * range, falls back to the factory value when a key is missing or out of range, and then fires a
 * single change for the whole load.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * Side panel model of how features are laid out: shown or not, name mode, spread, position,
 * arrows and gradients.
 */
public class FeatureLayoutModel extends SidePanelModel {

    private static final String ID = "FeatureLayout";
    private static final String NAME = "Annotation layout";

    /**
     * These initial values are the factory values; loadModel repeats them as its fallbacks, so
     * change both together.
     */
    private boolean showFeatures = true;
    private FeatureNameMode nameMode = FeatureNameMode.FLAG;
    private FeatureSpreadMode spread = FeatureSpreadMode.PILED;
    private FeaturePositionMode position = FeaturePositionMode.ON_SEQUENCE;
    private boolean showArrows = true;
    private boolean showGradients = false;

    public FeatureLayoutModel() {
        super(NAME);
    }

    public String getId() {
        return ID;
    }

    public boolean showFeatures() {
        return showFeatures;
    }

    public void setShowFeatures(boolean b) {
        if (b == showFeatures) {
            return;
        }
        showFeatures = b;
        fireModelChanged();
    }

    public FeatureNameMode getFeatureNameMode() {
        return nameMode;
    }

    /**
     * Null is ignored rather than stored, and loadModel always picks a constant, so the getter
     * never returns null.
     */
    public void setFeatureNameMode(FeatureNameMode mode) {
        if (mode == null || mode == nameMode) {
            return;
        }
        nameMode = mode;
        fireModelChanged();
    }

    public FeatureSpreadMode getFeatureSpread() {
        return spread;
    }

    public void setFeatureSpread(FeatureSpreadMode mode) {
        if (mode == null || mode == spread) {
            return;
        }
        spread = mode;
        fireModelChanged();
    }

    public FeaturePositionMode getFeaturePositionMode() {
        return position;
    }

    public void setFeaturePositionMode(FeaturePositionMode mode) {
        if (mode == null || mode == position) {
            return;
        }
        position = mode;
        fireModelChanged();
    }

    public boolean showArrows() {
        return showArrows;
    }

    public void setShowArrows(boolean b) {
        if (b == showArrows) {
            return;
        }
        showArrows = b;
        fireModelChanged();
    }

    public boolean showGradients() {
        return showGradients;
    }

    public void setShowGradients(boolean b) {
        if (b == showGradients) {
            return;
        }
        showGradients = b;
        fireModelChanged();
    }

    protected State saveModel() {
        State s = new State();
        s.put("showFeatures", showFeatures);
        // Enums are stored by ordinal: reordering or inserting constants changes what saved states
        // mean, e.g. a saved 2 loads as whatever constant then sits at index 2.
        s.put("nameMode", nameMode.ordinal());
        s.put("spread", spread.ordinal());
        s.put("position", position.ordinal());
        s.put("arrows", showArrows);
        s.put("gradients", showGradients);
        return s;
    }

    /** Loads the layout; settings missing from the state get their factory values. */
    protected void loadModel(State s) {
        Boolean b = (Boolean) s.get("showFeatures", Boolean.class);
        // A missing value means true here and for arrows; gradients default to false instead.
        showFeatures = b == null || b.booleanValue();
        Integer i = (Integer) s.get("nameMode", Integer.class);
        // A stored value outside the enum, e.g. 9 with six constants, falls back to FLAG, as does
        // a missing key.
        nameMode = i != null && i >= 0 && i < FeatureNameMode.values().length ? FeatureNameMode.values()[i] : FeatureNameMode.FLAG;
        i = (Integer) s.get("spread", Integer.class);
        spread = i != null && i >= 0 && i < FeatureSpreadMode.values().length ? FeatureSpreadMode.values()[i] : FeatureSpreadMode.PILED;
        i = (Integer) s.get("position", Integer.class);
        position = i != null && i >= 0 && i < FeaturePositionMode.values().length ? FeaturePositionMode.values()[i] : FeaturePositionMode.ON_SEQUENCE;
        b = (Boolean) s.get("arrows", Boolean.class);
        showArrows = b == null || b.booleanValue();
        b = (Boolean) s.get("gradients", Boolean.class);
        showGradients = b != null && b.booleanValue();
        // Fires once even if no value changed.
        fireModelChanged();
    }
}
