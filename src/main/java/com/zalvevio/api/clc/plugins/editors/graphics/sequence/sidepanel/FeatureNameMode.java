/*
 * Lists where feature names are drawn and maps each constant to the NameMode of the same name;
 * from maps back by scanning the constants.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;

/**
 * Where feature names are drawn.
 */
public enum FeatureNameMode {
    NONE, FLAG, OVER, BEFORE, STACKED, RADIAL;

    public NameMode asNameMode() {
        switch (this) {
            case FLAG:
                return NameMode.FLAG;
            case OVER:
                return NameMode.OVER;
            case BEFORE:
                return NameMode.BEFORE;
            case STACKED:
                return NameMode.STACKED;
            case RADIAL:
                return NameMode.RADIAL;
            // Reached only by NONE.
            default:
                return NameMode.NONE;
        }
    }

    /**
     * Returns the first constant whose asNameMode matches; null, or a NameMode with no
     * counterpart, yields NONE.
     */
    public static FeatureNameMode from(NameMode mode) {
        for (FeatureNameMode m : values()) {
            if (m.asNameMode() == mode) {
                return m;
            }
        }
        return NONE;
    }
}
