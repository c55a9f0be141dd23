/*
 * Draws a tooltip: a filled and outlined rectangle behind child StringNodes, one per line of text.
 * setText replaces the children, stacks the lines LINE_HEIGHT apart and records the widest line
 * and the total height. internalDraw and the bounds getters then pad those values by MARGIN
 * horizontally and TOP_MARGIN vertically.
 */
package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class ToolTipNode extends ChildDrawingNode {
  private float width = 0;
  private float height = 0;
  private static final float MARGIN = 4;
  private static final float TOP_MARGIN = 1;
  private static final float LINE_HEIGHT = 15;
  private static final Color BACKGROUND_COLOR = new Color(1, 1, .8f);

  public void setText(final String[] text) {
    removeAllChildren();
    width = 0;
    for (int i = 0; i < text.length; i++) {
      StringNode lineNode = new StringNode(text[i], 0.0, 0.5);
      if (width < lineNode.getWidth()) {
        width = (float) lineNode.getWidth();
      }
      // Places line i at the middle of its slot, (i + 0.5) * 15; the third line, for example, sits
      // at 37.5.
      lineNode.setOffset(0.0, LINE_HEIGHT * (i + 0.5));
      addChild(lineNode);
    }
    height = text.length * LINE_HEIGHT;
  }

  public void setText(final String text) {
    // Splits on the separator returned by Platform, then lays out each piece as one line.
    setText(text.split(Platform.getLineSeparator()));
  }

  @Override
  protected DrawingResult internalDraw(final Graphics2D graphics2D,
      final boolean drawFlipped, final DrawingLayer layer, final double currentScale,
      final double currentRotationDegrees, final double localX, final double localY) {
    // The balloon reaches MARGIN beyond the text on the left and right and TOP_MARGIN above and
    // below it. For width 100 and two lines, it runs from (-4, -1) to (104, 31).
    GeneralPath balloonPath = new GeneralPath();
    balloonPath.moveTo(-MARGIN, -TOP_MARGIN);
    balloonPath.lineTo(-MARGIN, height + TOP_MARGIN);
    balloonPath.lineTo(width + MARGIN, height + TOP_MARGIN);
    balloonPath.lineTo(width + MARGIN, -TOP_MARGIN);
    balloonPath.closePath();
    graphics2D.setPaint(BACKGROUND_COLOR);
    graphics2D.fill(balloonPath);
    graphics2D.setPaint(Color.BLACK);
    graphics2D.draw(balloonPath);
    return DrawingResult.NORMAL;
  }

  /**
   * The bounds getters match the balloon rectangle drawn in internalDraw, including the margins.
   */
  public double getX() {
    return -MARGIN;
  }

  public double getWidth() {
    return width + 2.0 * MARGIN;
  }

  public double getY() {
    return -TOP_MARGIN;
  }

  public double getHeight() {
    return height + 2.0 * TOP_MARGIN;
  }
}
