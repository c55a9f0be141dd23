package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractTrackSessionViewModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchStackModel;

/**
 * The stack model of a read track: how many rows the reads are packed into and what of a read is
 * shown (mismatches, dots for residues equal to the reference, the ends of the reads).
 */
class MatchStackModelImpl extends AbstractTrackSessionViewModel implements MatchStackModel {

    private final boolean exactSize;
    private final int maxRows;
    /**
     * Only the two mismatch switches are properties, so only they appear in getProperties and can
     * change after construction; the other settings stay as given.
     */
    private final DefaultProperty<Boolean> showMismatches;
    private final DefaultProperty<Boolean> colorMismatches;
    private final boolean showDots;
    private final boolean showSequenceEnds;

    MatchStackModelImpl(boolean exactSize, int maxRows, boolean showMismatches, boolean colorMismatches, boolean showDots, boolean showSequenceEnds) {
        super(MatchStackModel.class);
        this.exactSize = exactSize;
        this.maxRows = maxRows;
        this.showMismatches = new DefaultProperty<Boolean>("showMismatches", Boolean.class, showMismatches);
        this.colorMismatches = new DefaultProperty<Boolean>("colorMismatches", Boolean.class, colorMismatches);
        this.showDots = showDots;
        this.showSequenceEnds = showSequenceEnds;
    }

    @Override
    public Properties getProperties() {
        return Properties.create(showMismatches, colorMismatches);
    }

    /** Whether the track is laid out at once at its full size rather than in the background. */
    boolean isExactSize() {
        return exactSize;
    }

    /** The most rows the reads are stacked in; reads that fit in none are left out. */
    int getMaxRows() {
        return maxRows;
    }

    boolean isShowMismatches() {
        // A property whose value is null reads as false, the same as one set to false.
        return Boolean.TRUE.equals(showMismatches.getValue());
    }

    boolean isColorMismatches() {
        return Boolean.TRUE.equals(colorMismatches.getValue());
    }

    /** Whether residues equal to the reference are drawn as dots. */
    boolean isShowDots() {
        return showDots;
    }

    boolean isShowSequenceEnds() {
        return showSequenceEnds;
    }
}
