package com.zalvevio.baseimplementation.importplugins;

/**
 * Switch read by the sequence assembling of the importers; off while they run normally.
 */
final class SequenceImportFlags {
    /**
     * It is non-final and package-visible, so any class in this package can switch it.
     */
    static boolean disabled = false;

    private SequenceImportFlags() {
    }
}
