/*
 * Checked exception type that signals an invalid license; it has no message or state of its own.
 */
package com.zalvevio.api.base.license;

public class LicenseInvalidException extends Exception {
    private static final long serialVersionUID = -1911279946131239874L;
    public static int i;
}
