package com.zalvevio.api.clc.print.fo.render;

import com.zalvevio.api.clc.print.fo.GraphicsPrinter;

/** The renderer behind the preview of a graphical view; its pages come from the printer. */
public class GraphicsPreviewRenderer extends PreviewRenderer {

    public GraphicsPreviewRenderer(GraphicsPrinter printer) {
        // The printer passed in supplies the pages that are shown.
        setRenderable(printer);
    }
}
