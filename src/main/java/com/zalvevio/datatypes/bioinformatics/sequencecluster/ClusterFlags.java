package com.zalvevio.datatypes.bioinformatics.sequencecluster;

/**
 * Switches shared by the match accumulators of this package.
 */
final class ClusterFlags {

    /** When set, the accumulators skip their state and read group checks. Off by default. */
    static boolean skipChecks = false;

    /**
     * There are no instances; only the static switch is used.
     */
    private ClusterFlags() {
    }
}
