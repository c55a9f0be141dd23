package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;

/** The node of one report element: its extent is its width and height from its offset. */
abstract class ReportElementNode extends RootDrawingNode {

    public abstract double getHeight();

    public abstract double getWidth();

    @Override
    protected void setSize() {
        setSize(getOffsetX(), getOffsetX() + getWidth(), getOffsetY(), getOffsetY() + getHeight());
    }

    @Override
    public void setOffset(double offsetX, double offsetY) {
        super.setOffset(offsetX, offsetY);
        setSize();
    }
}
