package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;

/**
 * Root node holding a PageGridNode that draws the page grid with the given
 * horizontal and vertical spacing.
 */
public class PageGridRootNode extends RootDrawingNode {

    public PageGridRootNode(GraphicsEditor editor, double horizontalSpacing, double verticalSpacing) {
        addChild(new PageGridNode(editor, horizontalSpacing, verticalSpacing));
    }

    @Override
    protected void setSize() {
        setSize(0.0, 0.0, 0.0, 0.0);
    }
}
