package com.zalvevio.framework.components;

/** A mode read by the icons of this package; it is 0 unless set. */
final class RuntimeConstants {

    /**
     * This is static and shared, so setting it changes every icon in this package.
     */
    static int mode;

    private RuntimeConstants() {
    }
}
