package com.zalvevio.baseimplementation.importplugins;

/**
 * Switch read by the feature type table of the importers; off while they run normally.
 */
final class FeatureTableFlags {
    /**
     * Static and mutable, so a change reaches every importer at once.
     */
    static boolean disabled = false;

    private FeatureTableFlags() {
    }
}
