/*
 * Drawing context that also provides the text layout model used for text.
 */
package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;

public interface TextDrawingContext extends DrawingContext {

    public TextLayoutModel getTextLayoutModel();
}
