package com.zalvevio.api.clc.editors.graph;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The kinds of line a graph can be drawn with: none, solid, or dashed. */
public final class LineType {

    /**
     * NONE also has no dashes, so createStroke gives it a solid stroke. Callers must test for NONE
     * themselves.
     */
    public static final LineType NONE = new LineType("None", null);
    public static final LineType LINE = new LineType("Line", null);
    public static final LineType SHORT_DASH = new LineType("Short dashes", new float[] { 3, 3 });
    public static final LineType LONG_DASH = new LineType("Long dashes", new float[] { 8, 4 });
    /**
     * asInt returns the position in this list, so the order fixes every stored line type.
     */
    public static final List<LineType> VALUES = Collections.unmodifiableList(Arrays.asList(NONE, LINE, SHORT_DASH, LONG_DASH));

    private final String name;
    private final float[] dashes;

    private LineType(String name, float[] dashes) {
        this.name = name;
        this.dashes = dashes;
    }

    /** A stroke of this kind and the given width; the dashes grow with the width. */
    public Stroke createStroke(LineWidth width) {
        float w = width.getWidth();
        if (dashes == null) {
            return new BasicStroke(w);
        }
        float[] scaled = new float[dashes.length];
        for (int i = 0; i < dashes.length; i++) {
            // Dashes scale with the width, but never below their base lengths. For example, width
            // 2 turns 3,3 into 6,6, while width 0.5 keeps 3,3.
            scaled[i] = dashes[i] * Math.max(1, w);
        }
        // A miter limit of 10 is BasicStroke's default. The dashes start at phase 0.
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, scaled, 0);
    }

    public int asInt() {
        return VALUES.indexOf(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
