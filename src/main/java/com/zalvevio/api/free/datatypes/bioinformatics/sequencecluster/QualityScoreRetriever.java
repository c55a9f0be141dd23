/*
 * Looks up one quality score, as a byte, for a sequence position.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

public interface QualityScoreRetriever {

    byte getQualityScoreByte(BasicSequence sequence, int position);
}
