package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * A chromatogram: four signal lanes (A, C, G, T) sampled along the run and the sample of each base's peak.
 */
public interface TraceData {

    int getNrOfSamples();

    /**
     * getPeak takes a base index below this count and returns a sample index, the axis getSample
     * uses.
     */
    int getNrOfBases();

    int getMaxSample();

    /** The signal of the lane (0 A, 1 C, 2 G, 3 T) at the sample. */
    int getSample(int sample, int lane);

    /** The sample at the peak of the base. */
    int getPeak(int base);

    String getSequence();

    /** Whether the trace is stored for the reverse complement of the read. */
    boolean isReverse();

    /** Whether the trace fits the sequence (one peak for each base). */
    boolean checkValidity(BasicSequence sequence);
}
