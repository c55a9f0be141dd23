package com.zalvevio.datatypes.bioinformatics.sequence;

/**
 * Sizes from which sequences and feature containers are kept in lazily loaded blocks.
 */
public final class FeatureLimits {

    /**
     * No instances. leanSequenceLimit is a mutable static, and finishBasic reads it on every call.
     */
    private FeatureLimits() {
    }

    /** From this length on, a lean sequence is made a full sequence. */
    public static int leanSequenceLimit = 100000;

    /** From this number of features on, a full feature container is used. */
    public static final int FULL_FEATURE_CONTAINER_LIMIT = 1000;

    /** The smallest block of a lazy feature container. */
    public static final int minBlockSize = 256;
}
