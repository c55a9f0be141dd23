/*
 * Serializable holder of a byte array of confidence values and a reverse flag; QualityScoresValue2
 * extends it unchanged.
 */
package com.zalvevio.data.bioinformatics.sequences.qualityscores;

import java.io.Serializable;

public class QualityScoresValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public byte[] confidence;
    public boolean isReverse;
}
