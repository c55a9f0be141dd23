/*
 * Draws a scale bar at the node's origin: a horizontal line as long as one step of branch length
 * in pixels, a short tick at each end, and the step value centred above it. The step is set
 * through setStep. Only the visibility is saved and restored through getState and setState. The
 * label font is taken from the editor's font settings on every draw.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;

/**
 * The scale bar under a tree: a line one step of branch length long, with the step written over
 * it. It can be hidden.
 */
public class ScaleBarNode extends ChildDrawingNode {

    /**
     * The key under which getState stores the visibility and setState reads it back.
     */
    private static final String KEY_VISIBLE = "visible";

    private final TreeEditorIF editor;
    /**
     * Branch length that the bar stands for. setStep keeps it positive and finite.
     */
    private float step = 0.1f;
    /**
     * Nothing here but setState changes this flag.
     */
    private boolean visible = true;

    public ScaleBarNode(TreeEditorIF editor) {
        this.editor = editor;
    }

    public void setStep(float step) {
        // Zero, negative, infinite and NaN steps are ignored, so the bar length and the label
        // always come from a positive finite value.
        if (step > 0 && !Float.isInfinite(step) && !Float.isNaN(step)) {
            this.step = step;
        }
    }

    public float getStep() {
        return step;
    }

    /**
     * The step is not part of the state, so a restored bar keeps whatever step it was last given.
     */
    public State getState() {
        State state = new State();
        state.put(KEY_VISIBLE, visible);
        return state;
    }

    public void setState(State state) {
        if (state == null) {
            return;
        }
        // A null state or a missing key leaves the current visibility unchanged.
        Boolean v = (Boolean) state.get(KEY_VISIBLE, Boolean.class);
        if (v != null) {
            visible = v.booleanValue();
        }
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean mustPrepareForRepaint, DrawingLayer layer, double x, double y, double width, double height) {
        // A hidden bar draws nothing but still reports a normal result.
        if (!visible) {
            return DrawingResult.NORMAL;
        }
        // The step in branch-length units times the horizontal scale gives pixels. For example, a
        // step of 0.1 at scaleX 500 gives a 50-pixel bar.
        double length = step * scaleX;
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(1f));
        g.draw(new Line2D.Double(0, 0, length, 0));
        g.draw(new Line2D.Double(0, -3, 0, 3));
        g.draw(new Line2D.Double(length, -3, length, 3));
        Font font = editor.getFontSettings().getFont();
        // The label is drawn at 80% of the editor font size. A 10-point font gives 8 points.
        g.setFont(font.deriveFont(font.getSize2D() * 0.8f));
        // At most three decimals are shown and trailing zeros are dropped, so a step of 0.1 prints
        // as 0.1 rather than 0.100.
        String text = new DecimalFormat("0.###").format(step);
        float textWidth = (float) g.getFontMetrics().getStringBounds(text, g).getWidth();
        // Half the text width is subtracted from the bar's midpoint to centre the label. The
        // baseline at y = -5 puts it above the line and its ±3 end ticks.
        g.drawString(text, (float) (length / 2 - textWidth / 2), -5f);
        return DrawingResult.NORMAL;
    }
}
