/*
 * Serializable trace record: sequence and comment strings, trim and sample bounds, type and
 * confidence settings, a reverse flag, a confidence byte array, an int array of peaks and a
 * two-dimensional short array of data.
 */
package com.zalvevio.data.bioinformatics.sequences.trace;

import java.io.Serializable;

public class TraceDataValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String sequence;
    public String comments;
    public int trimStart;
    public int trimEnd;
    public int minSample;
    public int maxSample;
    public int type;
    public int maxConfidence;
    public boolean confidencePresent;
    public int samples;
    public boolean isReverse;
    public byte[] confidence;
    public int[] peaks;
    public short[][] data;
}
