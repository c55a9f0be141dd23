package com.zalvevio.plugins.editors.graphics.sequence.info;

/**
 * Shared switch of the restriction info classes; when set, their guarded branches take the
 * short path.
 */
final class SequenceInfoFlags {

    /**
     * Static and mutable, so one change affects every instance at once.
     */
    static boolean controlFlag;

    private SequenceInfoFlags() {
    }
}
