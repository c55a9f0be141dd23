package com.zalvevio.api.clc.plugins.editors.graphics.sequence.util;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeaturePositionMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureSpreadMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.drawing.SelectionLinesOverlayNode;

import java.awt.Font;

/**
 * Settings for a feature renderer.
 */
public class FeatureRenderSettings implements Cloneable {

    private static final String fontName = decode("");

    /**
     * Width factor from the mid-line to the feature side.
     */
    public float halfWidth;
    /**
     * Distance of top to the mid-line.
     */
    public float topDist;
    /**
     * Space used for an arrow in arrow mode.
     */
    public float arrowDist;
    /**
     * If true, shade out.
     */
    public boolean pale;
    /**
     * The type of the front end of the feature.
     */
    public EndType frontEndType;
    /**
     * Transparency of the features.
     */
    public float transparency;
    /**
     * Indicator of whether features should be connected by a line across gaps in the wrapping across lines.
     */
    public boolean connect;
    /**
     * If true, draw a frame on top of nothing or a gradient.
     */
    public boolean drawFrame;
    /**
     * If true, draw the label of the feature.
     */
    public boolean drawLabel;
    /**
     * If true, use a gray to color gradient instead of a solid color.
     */
    public boolean gradient;
    /**
     * Width factor from the mid-line to the feature side within uncertain regions.
     */
    public float uncertainHalfWidth;
    /**
     * If true, draw with a selection color to indicate that the feature is part of a selection.
     */
    public boolean isSelection;
    /**
     * indicates if features should be piled on top of each other, side by side or white space between depending
     * on their rank.
     */
    public FeatureSpreadMode spread;
    /**
     * same meaning as in the {@link #spread} except for this is used in when the ladder in the {@link #spread} is
     * fixed length.
     */
    public double fixedSpread;
    /**
     * indicates (when {@link #spread} == PILED) if the features should be rendered on top or first half or
     * second half (the rest being white space) of their allocated space.
     */
    public FeaturePositionMode position;
    /**
     * indicates when label is shown.
     */
    public FeatureNameMode nameMode;
    /**
     * indicates if lines are draw from to and below the selection
     */
    public SequenceLayoutModel.SelectionLines selectionLines;
    /**
     * Line nodes that can then give feedback when toggled
     */
    public SelectionLinesOverlayNode selectionLinesOverlayNode;
    /**
     * Line positions of top line
     */
    public float lineTop;
    /**
     * Line positions of bottom line
     */
    public float lineBottom;
    /**
     * Font for drawing labels
     */
    public Font font;

    public static final EndType BLUNT_END = new EndType();
    public static final EndType ARROW_END = new EndType();

    public FeatureRenderSettings() {
        halfWidth = 6;
        topDist = 5;
        arrowDist = 4;
        pale = false;

        frontEndType = ARROW_END;

        transparency = 1;
        connect = true;
        drawFrame = true;
        drawLabel = false;
        gradient = false;

        uncertainHalfWidth = halfWidth / 2;

        isSelection = false;
        spread = FeatureSpreadMode.PILED;
        position = FeaturePositionMode.ON_SEQUENCE;
        nameMode = FeatureNameMode.NONE;
        selectionLines = SequenceLayoutModel.SelectionLines.NONE;
        selectionLinesOverlayNode = null;
        lineTop = 0;
        lineBottom = 0;

        font = new Font(fontName, Font.BOLD, 12);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * The type of end of a feature
     */
    public static class EndType {
    }

    private static String decode(String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            chars[i] ^= (char) (i % 5 == 0 ? 0x35 : i % 5 == 1 ? 0x1a : i % 5 == 2 ? 0x79 : i % 5 == 3 ? 0x69 : 0x6d);
        }
        return new String(chars).intern();
    }
}
