package com.zalvevio.api.base.io;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * Receives the sequences a reader finds, either whole or piece by piece: start a sequence, then
 * its name, description, symbols, features and annotations.
 */
public interface SequenceConsumer {

    int consumedSequenceCount();

    boolean isConsumingSequence();

    void consume(BasicSequence sequence);

    void setAlphabet(Alphabet alphabet);

    /**
     * Call before the name, description, symbols, features and annotations of a sequence.
     */
    void startConsumingSequence();

    void startConsumingSequence(Alphabet alphabet);

    void consumeName(String name);

    void consumeDescription(String description);

    /**
     * Takes length bytes of symbols, starting at offset.
     */
    void consumeSymbols(byte[] symbols, int offset, int length);

    int consumeSymbols(String symbols);

    void consumeFeature(Feature feature);

    /**
     * Both key and value are plain objects; the consumer decides how to store them.
     */
    void consumeAnnotation(Object annotationKey, Object annotationValue);

    void consumeLinearity(boolean isLinear);
}
