package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * Builds one sequence piece by piece, as a reader meets its parts.
 */
public interface SequenceBuilder {

    void setAlphabet(Alphabet alphabet);

    void setName(String name);

    void setDescription(String description);

    /** Adds symbol indices of the alphabet. */
    void addSequenceData(byte[] symbols, int offset, int length);

    /** Adds the characters that are symbols of the alphabet; returns how many were skipped. */
    int addSequenceData(String characters);

    void addFeature(Feature feature);

    void addAnnotation(Object key, Object value);

    void setLinearity(boolean linear);

    /**
     * Ends the building with a full Sequence; finishBasic ends it with a BasicSequence instead.
     */
    Sequence finish();

    BasicSequence finishBasic();
}
