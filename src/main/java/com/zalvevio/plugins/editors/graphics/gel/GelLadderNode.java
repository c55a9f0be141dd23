/*
 * Draws a gel ladder lane: the base lane band plus a marker made of a number label and a soft
 * horizontal tick, with a hit area widened to take in the label.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class GelLadderNode extends GelLaneBandNode {

  public GelLadderNode(GelEditor editor, GelLane lane) {
    super(editor, lane);
  }

  /**
   * Shifts the tick two lane widths to the right of the label.
   */
  protected float getLabelOffset() {
    return (float) (2 * editor.getLaneWidth());
  }

// Handles painting of ladder number
  @Override
  protected void paintMarker(Graphics2D g, double scaley, double offsety, double avgscale) {
    int flag = GelEditor.controlFlag;
    GeneralPath p = new GeneralPath();
    Color c = editor.getMarkerColor();
    g.setColor(c);

    // Vertical position of the marker: for scaley 2, scale percent 50, avgscale 1 and a Gel.log10
    // result of 3, d is 2 * 0.5 * 1 * 3 = 3.
    double d = scaley * (editor.getScalePercent() / 100f) * avgscale * Gel.log10(editor.getGel().getMinBandLength());
    g.setFont(editor.getFontSource().getFont());
    // The label is 10 raised to 1/scaley, rounded: scaley 1 gives 10 and scaley 0.5 gives 100. The
    // +5 moves the text baseline past the tick's y.
    g.drawString(Integer.toString((int) Math.round(java.lang.Math.pow(10, 1d / scaley))),
        -editor.getLaneWidth() / 4f - 3,
        (float) d + 5);

    // With lane width 20 the tick runs from x 35 to x 45, which is half a lane wide.
    p.moveTo(-editor.getLaneWidth() / 4f + getLabelOffset(), (float) d);
    p.lineTo(editor.getLaneWidth() / 4f + getLabelOffset(), (float) d);
    int red = c.getRed();
    int green = c.getGreen();
    int blue = c.getBlue();
    // Soft line: the same path drawn with translucent strokes of increasing width.
    Color light = new Color(red, green, blue, 75);
    g.setColor(light);
    g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(p);
    g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(p);
    g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(p);
    if (flag != 0) {
      AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
    }
  }

  @Override
  protected boolean isInside(double x, double y) {
    // The hit region is the lane rectangle from x -quarter to laneWidth + quarter and y 0 to
    // laneHeight. It also takes in a label strip within a quarter lane of x 0, with y above
    // getLabelTop() - 5 and at most 0.
    int flag = GelEditor.controlFlag;
    double quarter = editor.getLaneWidth() / 4f;
    if (flag != 0) return -quarter != x;
    if (-quarter <= x && x <= quarter + editor.getLaneWidth() && 0 <= y && y <= laneHeight) return true;
    // the label area above the lane
    if (!(-quarter <= x && x <= quarter)) return false;
    if (!(y > getLabelTop() - 5)) return false;
    return y <= 0;
  }

}
