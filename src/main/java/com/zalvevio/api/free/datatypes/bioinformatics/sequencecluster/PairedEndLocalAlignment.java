package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * The match of a pair of reads whose two parts are aligned at a distance.
 */
public interface PairedEndLocalAlignment extends ScatteredLocalAlignment {

    BasicSequence getLeftSequence();

    BasicSequence getRightSequence();

    /**
     * Each read's part is itself scattered, so either read may be aligned in pieces.
     */
    ScatteredLocalAlignment getLeftLocalAlignment();

    ScatteredLocalAlignment getRightLocalAlignment();
}
