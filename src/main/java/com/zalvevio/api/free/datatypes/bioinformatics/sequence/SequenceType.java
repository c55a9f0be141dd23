package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Which sequences of a container an accessor delivers.
 */
public enum SequenceType {
    /**
     * ALL sits next to the three single kinds an accessor can ask for.
     */
    ALL, REGULAR, SPECIAL, CONSENSUS
}
