package com.zalvevio.api.clc.algorithms.alignment.multi;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

import java.util.List;

/**
 * Aligns several sequences and alignments into one alignment.
 */
public interface MultiAlignerInterface {

    /**
     * @param sequencesAndAlignments the sequences and alignments to align
     * @param keepGaps whether the gaps already in the given alignments stay
     * @return the alignment of all of them
     */
    Alignment align(List sequencesAndAlignments, boolean keepGaps);

    /**
     * The measurer reports the progress of align; the setter builds it from an Activity.
     */
    ProgressMeasurer getProgressMeasurer();

    void setProgressMeasurer(Activity activity);
}
