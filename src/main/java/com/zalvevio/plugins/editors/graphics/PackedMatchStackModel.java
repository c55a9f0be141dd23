package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.gui.binding.Properties;

/**
 * The stack model of the packed reads of the assembly view. Its values come from the assembly side
 * panel, which keeps them, so it has no properties of its own to save.
 */
public class PackedMatchStackModel extends MatchStackModelImpl {

    public PackedMatchStackModel(boolean exactSize, int maxRows, boolean showMismatches, boolean colorMismatches, boolean showDots, boolean showSequenceEnds) {
        super(exactSize, maxRows, showMismatches, colorMismatches, showDots, showSequenceEnds);
    }

    @Override
    public Properties getProperties() {
        // Empty, so none of the mismatch switches of the superclass are saved with this model; the
        // getters still read them.
        return Properties.create();
    }
}
