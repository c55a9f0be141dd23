/*
 * Draws the horizontal axis of a box plot, reading tick count, tick positions, unit step and zero
 * tick from a BoxPlotHorizontalAxisLayout built from the plot and recomputed by doLayout. Each
 * redraw clears the volatile children and rebuilds the axis line, one rotated label per tick and,
 * when enabled, dashed vertical grid lines. It then sets the height that places the title below
 * the labels.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.graphics.components.PathNode;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

import java.awt.Color;
import java.awt.Stroke;
import java.util.LinkedList;

public class BoxPlotHorizontalAxisNode extends AxisNode {
    private BoxPlotHorizontalAxisLayout axisLayout;

    public BoxPlotHorizontalAxisNode(Plot plot, DefaultPlotSidePanelModel model, boolean isX, AbstractPlotEditor editor) {
        super(plot, model, isX, editor);
        axisLayout = new BoxPlotHorizontalAxisLayout(plot);
    }

    @Override
    public void doLayout() {
        axisLayout.calc();
    }

    @Override
    public int getTickCount() {
        return axisLayout.getTickCount();
    }

    @Override
    public double getPosition(int number) {
        return axisLayout.getPosition(number);
    }

    @Override
    public double getUnitStepSize() {
        return axisLayout.getUnitStepSize();
    }

    @Override
    public double getZeroTickPosition() {
        return axisLayout.getZeroTickPosition();
    }

    @Override
    public void redraw(double zeroPos) {
        axisZeroPos = zeroPos;
        drawAxis();
    }

    private void drawAxis() {
        // Clearing first keeps repeated redraws from stacking copies of the axis, labels and grid
        // lines.
        volatileChildrenContainer.removeAllChildren();

        LinkedList<StringNode> labels = new LinkedList<StringNode>();
        ChildDrawingNode group = new ChildDrawingNode();

        PathNode pline = new PathNode();

        // Tick type 1 makes the length negative, and every later use clamps it with
        // Math.max(tickLength, 0), so labels then sit 2 units from the axis instead of 7 (0.5 * 10
        // + 2) and the height loses the 10 units of tick.
        double tickLength = 10;
        if (model.getTickType() == 1) {
            tickLength *= -1;
        }
        // With the axis at zero and axisZeroPos 0.25 the line sits at 0.75; otherwise it is always
        // at 1.
        double vpos = model.isHorAxisAtZero() ? 1 - axisZeroPos : 1;
        titleNode.setScalableOffset(0.5, vpos);
        pline.moveTo(0, vpos);
        pline.lineTo(1, vpos);
        pline.setCanScale(false);

        double maxVertExtent = 0;
        for (int i = 0; i < axisLayout.getTickCount(); i++) {
            double hpos = axisLayout.getPosition(i);
            StringNode tick = new StringNode(axisLayout.getString(i), 0, 0, getEditor().getTextLayoutModel(), getEditor());
            tick.setScalableOffset(hpos, vpos);
            tick.setOffset(tick.getHeight() / 2, 0.5 * Math.max(tickLength, 0) + 2);
            tick.setRotationAngle(90);
            // At 90 degrees the cosine is practically zero and the sine is one, so a rotated
            // label's vertical extent is its width and maxVertExtent ends as the widest label.
            double rad = 90 * Math.PI / 180;
            maxVertExtent = Math.max(maxVertExtent, Math.cos(rad) * tick.getHeight() + Math.sin(rad) * tick.getWidth());
            labels.add(tick);

            if (model.getTickLines() == 1) {
                PathNode tickLine = addTickLine(group);
                tickLine.moveTo(hpos, 1);
                tickLine.lineTo(hpos, 0);
            }
        }
        // Labels 40 wide with ticks of 10 give a height of 10 + 40 + 10 = 60, which is also the
        // title's offset.
        height = 10 + maxVertExtent + Math.max(tickLength, 0);
        titleNode.setOffset(0, height);

        volatileChildrenContainer.addChild(group);
        volatileChildrenContainer.addChild(pline);
        for (StringNode tick : labels) {
            volatileChildrenContainer.addChild(tick);
        }
    }

    private PathNode addTickLine(ChildDrawingNode group) {
        Stroke stroke = LineType.SHORT_DASH.createStroke(LineWidth.MEDIUM);
        PathNode tickLine = new PathNode();
        tickLine.setColor(Color.LIGHT_GRAY);
        tickLine.setStroke(stroke);
        group.addChild(tickLine);
        return tickLine;
    }
}
