/*
 * Marker interface with no members; implementing it only tags a type.
 */
package com.zalvevio.api.clc.graphics;

public interface DirectExportable {

}
