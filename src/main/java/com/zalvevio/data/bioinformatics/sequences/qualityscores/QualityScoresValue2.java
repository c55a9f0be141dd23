/*
 * Inherits the confidence bytes and the reverse flag and adds no fields.
 */
package com.zalvevio.data.bioinformatics.sequences.qualityscores;

public class QualityScoresValue2 extends QualityScoresValue {

    private static final long serialVersionUID = 1L;
}
