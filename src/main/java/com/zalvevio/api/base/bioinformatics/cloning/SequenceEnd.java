package com.zalvevio.api.base.bioinformatics.cloning;

public enum SequenceEnd {
    FIVE_PRIME,
    THREE_PRIME;

    /** @return the opposite end */
    public SequenceEnd other() {
        return this == FIVE_PRIME ? THREE_PRIME : FIVE_PRIME;
    }
}
