/*
 * Holds fixed radial distances and combines them with an editor's feature layout model.
 * getInnerBound and getOuterBound each start from a base distance, then add the feature track
 * offset and, depending on the name mode, room for feature names.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeaturePositionMode;

public final class LayoutMetrics {

    public static final double baseOffset;

    public static final double innerOffset;

    public static final double outerRadius;

    public static final double featureHeight;

    public static final double featureGap;

    public static final double nameOffset;

    public static final double featureSpreadScale;

    public static final double labelHeight;

    public static final double tickLength;

    public static final double tickWidth;

    public static final double markerSize;

    public static final double innerRingWidth;

    public static final double stackedNameOffset;

    public static final double radialNameOffset;

    static {
        // Each value passes through scaled, which returns it unchanged, so the metrics equal these
        // literals.
        baseOffset = scaled(30);
        innerOffset = scaled(30);
        outerRadius = scaled(100);
        featureHeight = scaled(15);
        featureGap = scaled(5);
        nameOffset = scaled(15);
        featureSpreadScale = scaled(1.5);
        labelHeight = scaled(17);
        tickLength = scaled(8);
        tickWidth = scaled(3);
        markerSize = scaled(8);
        innerRingWidth = scaled(50);
        stackedNameOffset = scaled(25);
        radialNameOffset = scaled(15);
    }

    private static double scaled(double value) {
        return value;
    }

    private LayoutMetrics() {
    }

    /**
     * With no editor only baseOffset counts; otherwise the track offset and the radial or stacked
     * name room are added, e.g. hidden features and stacked names give 30 + 7.5 + 25 = 62.5.
     */
    public static double getInnerBound(SequenceTypeEditor editor) {
        double bound = baseOffset;
        if (editor == null) {
            return bound;
        }
        bound += getFeatureTrackOffset(editor.getFeatureLayoutModel());
        bound += getFeatureNameOffset(editor.getFeatureLayoutModel());
        return bound;
    }

    /**
     * Like getInnerBound but from innerOffset, counting name room only in RADIAL mode.
     */
    public static double getOuterBound(SequenceTypeEditor editor) {
        double bound = innerOffset;
        if (editor == null) {
            return bound;
        }
        bound += getFeatureTrackOffset(editor.getFeatureLayoutModel());
        bound += getRadialNameOffset(editor.getFeatureLayoutModel());
        return bound;
    }

    /**
     * Starts at half a feature height, 7.5. Shown features add the gap plus 1.5 times the spread
     * offset, and nameOffset for position modes declared after ON_SEQUENCE: a spread offset of 2
     * in such a mode gives 7.5 + 5 + 3 + 15 = 30.5.
     */
    public static double getFeatureTrackOffset(FeatureLayoutModel featureLayoutModel) {
        double end = featureHeight / 2.0;
        if (!featureLayoutModel.showFeatures()) {
            return end;
        }
        end += featureGap + featureSpreadScale * featureLayoutModel.getFeatureSpread().getOffset();
        if (FeaturePositionMode.ON_SEQUENCE.compareTo(featureLayoutModel.getFeaturePositionMode()) < 0) {
            end += nameOffset;
        }
        return end;
    }

    /**
     * RADIAL and STACKED modes reserve their own offset; any other mode reserves none.
     */
    public static double getFeatureNameOffset(FeatureLayoutModel featureLayoutModel) {
        if (featureLayoutModel.getFeatureNameMode() == FeatureNameMode.RADIAL) {
            return radialNameOffset;
        }
        if (featureLayoutModel.getFeatureNameMode() == FeatureNameMode.STACKED) {
            return stackedNameOffset;
        }
        return 0.0;
    }

    public static double getRadialNameOffset(FeatureLayoutModel featureLayoutModel) {
        if (featureLayoutModel.getFeatureNameMode() == FeatureNameMode.RADIAL) {
            return radialNameOffset;
        }
        return 0.0;
    }
}
