/*
 * Supplies the name of an object through one getter.
 */
package com.zalvevio.api.base.util;

public interface Named {

    String getName();
}
