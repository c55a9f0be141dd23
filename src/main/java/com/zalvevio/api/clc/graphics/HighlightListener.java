/*
 * Callback receiving the editor, the newly highlighted object and the previously highlighted one.
 */
package com.zalvevio.api.clc.graphics;

public interface HighlightListener {

    public void objectHighLighted(GraphicsEditor source,
            Object o,
            Object prev);
}
