/*
 * Supplies a human-readable description of an object through one getter.
 */
package com.zalvevio.api.base.util;

public interface Described {

    String getDescription();
}
