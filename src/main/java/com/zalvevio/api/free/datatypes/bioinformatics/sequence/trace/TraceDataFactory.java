package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.base.math.misc.Pair;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Creates and reads chromatogram traces.
 */
public interface TraceDataFactory {

    /**
     * @param samples the signal, [lane][sample], lanes A, C, G, T.
     */
    TraceData createTraceData(String sequence, short[][] samples, int[] peaks, boolean reverse);

    /** Reads a trace file (SCF); the pair holds the trace and the quality scores, or is null. */
    Pair loadFile(BufferedInputStream in, String fileName) throws IOException;
}
