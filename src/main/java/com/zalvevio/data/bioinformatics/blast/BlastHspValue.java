/*
 * Flat record of one segment's scores, query, hit and pattern coordinate pairs, frames, counts,
 * and the three aligned strings.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.data.AbstractValue;

/**
 * The stored form of a BlastHsp.
 */
public class BlastHspValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public int num;
    public double bitScore;
    public double score;
    public double evalue;
    public int queryFrom;
    public int queryTo;
    public int hitFrom;
    public int hitTo;
    public int patternFrom;
    public int patternTo;
    public int queryFrame;
    public int hitFrame;
    public int identity;
    public int positive;
    public int gaps;
    public int alignLen;
    public int density;
    /**
     * qseq, hseq and midline are independent strings, and nothing here ties their lengths
     * together.
     */
    public String qseq;
    public String hseq;
    public String midline;
}
