package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.graphics.components.StringNode;

import java.awt.Font;

/** A string of a report; headers are drawn bold and larger than plain strings. */
class ReportStringNode extends ReportElementNode {

    private static final float[] SIZE_FACTORS = { 1f, 1.6f, 1.4f, 1.2f, 1.1f };

    protected final StringNode stringNode;
    private final ReportStringElement element;

    ReportStringNode(ReportStringElement element) {
        this.element = element;
        stringNode = new StringNode(element.getContent(), 0, 0);
        addChild(stringNode);
    }

    /** Sets the font of plain strings; headers are derived from it. */
    public void setFont(Font font) {
        int type = Math.max(0, Math.min(SIZE_FACTORS.length - 1, element.getType()));
        Font derived = type == 0 ? font : font.deriveFont(Font.BOLD, font.getSize2D() * SIZE_FACTORS[type]);
        stringNode.setFont(derived);
        setSize();
    }

    public double getHeight() {
        return stringNode.getHeight();
    }

    public double getWidth() {
        return stringNode.getWidth();
    }

    @Override
    public boolean isInside(double x, double y) {
        return x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight();
    }
}
