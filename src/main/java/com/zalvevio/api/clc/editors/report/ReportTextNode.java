package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.datatypes.report.ReportTextElement;
import com.zalvevio.api.clc.graphics.components.TextNode;

import java.awt.Font;

/** A text of a report, wrapped to a width, or unwrapped when it has its own layout. */
class ReportTextNode extends ReportElementNode {

    private static final float NO_WRAPPING = 100000f;

    private final TextNode textNode;
    private final Font ownFont;

    ReportTextNode(ReportTextElement element, Font font) {
        this(element, NO_WRAPPING, font);
    }

    ReportTextNode(ReportTextElement element, float wrappingWidth, Font font) {
        this.ownFont = font;
        textNode = new TextNode(element.getContent(), wrappingWidth, font == null ? ReportTextElement.BODY : font);
        addChild(textNode);
    }

    /** Sets the size of the text from the report's font; a text with its own font keeps its family and style. */
    public void setFont(Font font) {
        textNode.setFont(ownFont == null ? font : ownFont.deriveFont(font.getSize2D()));
        setSize();
    }

    public double getHeight() {
        return textNode.getHeight();
    }

    public double getWidth() {
        return textNode.getWidth();
    }
}
