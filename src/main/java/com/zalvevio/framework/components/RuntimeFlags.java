package com.zalvevio.framework.components;

/** A switch read by the painters and restrictors of this package; it is off unless set. */
final class RuntimeFlags {

    /**
     * This is static and shared, so setting it changes every painter and restrictor at once.
     */
    static boolean alternate;

    private RuntimeFlags() {
    }
}
