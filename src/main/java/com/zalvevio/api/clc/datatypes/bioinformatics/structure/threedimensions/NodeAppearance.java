/*
 * Holds the drawing settings of one structure node and converts them to and from
 * NodeAppearanceValue for storage. StructureNode keeps one per node, and a child without its own
 * uses its parent's.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.NodeAppearanceValue;

import java.awt.Color;
import java.io.ObjectStreamException;

/**
 * How a part of a structure is drawn: its colour, its style (e.g. wire frame, ball and stick) and
 * whether it is shown.
 */
public class NodeAppearance implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * The no-argument constructor keeps these defaults: light gray, style 0, visible.
     */
    private Color color = Color.LIGHT_GRAY;
    private int style;
    private boolean visible = true;

    public NodeAppearance() {
    }

    public NodeAppearance(Color color, int style, boolean visible) {
        this.color = color;
        this.style = style;
        this.visible = visible;
    }

    public Color getColor() {
        return color;
    }

    public int getStyle() {
        return style;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Copies the three settings into a NodeAppearanceValue. restoreState reads the same three
     * fields back, so a field added here must be added there too.
     */
    public Object writeReplace() throws ObjectStreamException {
        NodeAppearanceValue value = new NodeAppearanceValue();
        value.color = color;
        value.style = style;
        value.visible = visible;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        NodeAppearanceValue value = (NodeAppearanceValue) state;
        color = value.color;
        style = value.style;
        visible = value.visible;
    }
}
