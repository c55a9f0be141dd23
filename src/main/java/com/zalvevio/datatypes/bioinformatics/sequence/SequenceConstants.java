package com.zalvevio.datatypes.bioinformatics.sequence;

/**
 * Constants shared by the sequence implementations.
 */
public final class SequenceConstants {

    /**
     * No instances. DESCRIPTION is the annotation key that finishBasic uses for descriptions.
     */
    private SequenceConstants() {
    }

    /** The annotation key of a sequence description. */
    public static final String DESCRIPTION = "description";

    /** From this number of symbols on, symbol containers are loaded in blocks. */
    public static final int lazyThreshold = 65536;
}
