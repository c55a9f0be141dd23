/*
 * Callback with no arguments; a listener must ask the source for the new selection.
 */
package com.zalvevio.api.clc.graphics;

public interface SelectionListener {

    public void selectionChanged();

}
