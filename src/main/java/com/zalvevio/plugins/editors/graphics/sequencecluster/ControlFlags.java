package com.zalvevio.plugins.editors.graphics.sequencecluster;

/**
 * Shared switch of the assembly drawing classes; when set, their guarded checks are skipped.
 */
public final class ControlFlags {

    /**
     * Static and mutable: one setting applies to every user in the JVM.
     */
    public static boolean SKIP_CHECKS = false;

    private ControlFlags() {
    }
}
