/*
 * Fixed set of three drawing widths, each pairing a display name with a float width and listed in
 * order in VALUES, so that a width can be stored or restored as its index in that list.
 */
package com.zalvevio.api.clc.editors.graph;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The widths lines of a graph can be drawn with. */
public final class LineWidth {

    public static final LineWidth THIN = new LineWidth("Thin", 0.5f);
    public static final LineWidth MEDIUM = new LineWidth("Medium", 1f);
    public static final LineWidth WIDE = new LineWidth("Wide", 2f);
    public static final List<LineWidth> VALUES = Collections.unmodifiableList(Arrays.asList(THIN, MEDIUM, WIDE));

    private final String name;
    private final float width;

    private LineWidth(String name, float width) {
        this.name = name;
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Returns the index in VALUES: 0 for THIN, 1 for MEDIUM and 2 for WIDE. The constructor is
     * private, so every instance is one of the three listed.
     */
    public int asInt() {
        return VALUES.indexOf(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
