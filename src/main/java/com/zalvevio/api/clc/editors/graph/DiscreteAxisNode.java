/*
 * Draws a plot axis whose ticks come from a discrete layout of labelled positions, rebuilding the
 * axis line, tick marks, labels and optional dashed grid lines on each redraw. The constructor
 * builds a DiscreteAxisLayout from the plot and range. Each redraw recalculates that layout,
 * stores the zero position, then clears and refills the volatile children container. Vertical axes
 * run bottom to top with labels on the left, while horizontal axes rotate labels by 45 degrees and
 * skip ticks when they are crowded.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.graphics.components.PathNode;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

import java.awt.Color;
import java.awt.Stroke;
import java.util.LinkedList;

public class DiscreteAxisNode extends AxisNode {
  
  /**
   * Holds tick positions and label strings; created once here and recalculated on every redraw.
   */
  protected DiscreteAxisLayout axisLayout;
  
  public DiscreteAxisNode(
    Plot plot, DefaultPlotSidePanelModel model,
    boolean isHorizontal, AbstractPlotEditor editor,
    AxisRange range ) {
    super(plot, model, isHorizontal, editor);
    axisLayout = new DiscreteAxisLayout(plot, range);
  }
  
  @Override
  public void doLayout() {
    axisLayout.calc();
  }
  
  @Override
  public void redraw(double axisZeroPos) {
    // The layout must be recalculated before drawAxis reads tick counts and positions.
    doLayout();
    this.axisZeroPos = axisZeroPos;
    drawAxis();
  }
  
  protected void drawAxis() {
    volatileChildrenContainer.removeAllChildren();
    
    LinkedList<StringNode> numbers = new LinkedList<StringNode>();
    
    ChildDrawingNode tickLinesLayer = new ChildDrawingNode();
    PathNode axis = new PathNode();
    
    double tickLength = 10;
    
    // Only tick type 1 matters here: it negates tickLength, which flips the tick marks to the
    // other side of the axis line.
    int tickRotation = model.getTickType();  
    int tickIndex;
    
    if (tickRotation == 1)
    {
      tickLength *= -1.0;
    }

    // The variable is then reused for orientation, so the tick type no longer affects which branch
    // runs.
    if (isHorizontal) {
      tickRotation = 1;
    }
    else {
      tickRotation = 0;
    }
    
    if (tickRotation == 0) {
      double xPos = 0;
      
      // Moves the vertical axis to the other axis's zero position when the model asks for that.
      if (model.isVerAxisAtZero())
        xPos += axisZeroPos;
      
      titleNode.setScalableOffset(xPos, 0.5);
      
      axis.moveTo(xPos, 0);
      axis.lineTo(xPos, 1.0);
      
      double numbersWidth = 0.0;
      int tickStepSize = 1;
      
      // Tick segments below use coordinates already multiplied by scaleX and scaleY, unlike the
      // unit-range axis line above, so scaling is switched off while they are added.
      axis.setCanScale(false);
      
      for (tickIndex = 0; tickIndex < axisLayout.getTickCount(); tickIndex += tickStepSize) {
        double y = axisLayout.getPosition(tickIndex);
        y = 1 - y;  // yAxis always from bottom to top
        axis.moveTo(xPos * scaleX, y * scaleY);
        axis.lineTo((xPos*scaleX) - tickLength, y * scaleY);
        
        StringNode num = new StringNode(axisLayout.getString(tickIndex), 1.0, 0.5, getEditor().getTextLayoutModel(), getEditor());
        numbersWidth = Math.max(numbersWidth, num.getWidth());
        
        num.setScalableOffset(xPos, y);
        
        // Make room for the tick mark, plus some padding
        num.setOffset((-Math.max(tickLength, 0.0)) - 5.0, 0);
        
        numbers.add(num);
        
        if (model.getTickLines() == 1) {
          PathNode l = addTickLine(tickLinesLayer);
          
          l.moveTo(0, y);
          l.lineTo(1.0, y);
        }
      }
      
      axis.setCanScale(true);
      
      // If tickLength < 0, add some padding too
      width = -10.0 - numbersWidth - Math.max(tickLength, 0.0);
      
      // Width is negative because the title sits left of the labels, for example 30 wide labels
      // and tickLength 10 give -50.
      titleNode.setOffset(width, 0);
    }
    else {
      double yPos = 1.0;
      
      if (model.isHorAxisAtZero())
        yPos -= axisZeroPos;
      
      titleNode.setScalableOffset(0.5, yPos);
      
      axis.moveTo(0.0, yPos);
      axis.lineTo(1.0, yPos);
      
      axis.setCanScale(false);
      
      double numbersWidth = 0.0;
      int tickStepSize = 1; // Often, in horizontal, there is horizontal space to draw several ticks for each label.
      
      // With more than 10 ticks closer than 15 units after scaling, every 5th is drawn, and with
      // more than 20 where five ticks still span under 15, every 10th; for example 30 ticks 1/30
      // apart at scaleX 300 are 10 apart, giving step 5, and five of them span 50, so the step
      // stays 5.
      if (axisLayout.getTickCount() > 10) {
        // Check if we can use tickStepSize = 1, otherwise increase step size
        if ((axisLayout.getPosition(1) - axisLayout.getPosition(0)) * scaleX < 15.0) {
          tickStepSize = 5;
          if (axisLayout.getTickCount() > 20
              && (axisLayout.getPosition(5) - axisLayout.getPosition(0)) * scaleX < 15.0) {
            tickStepSize = 10;
          }
        }
      }
      
      for (tickIndex = 0; tickIndex < axisLayout.getTickCount(); tickIndex += tickStepSize) {
        double x = axisLayout.getPosition(tickIndex);
        
        axis.moveTo(x * scaleX, yPos * scaleY);
        axis.lineTo(x * scaleX, (yPos * scaleY) + tickLength);
        
        StringNode num = new StringNode(axisLayout.getString(tickIndex), 0.0, 0.0, getEditor().getTextLayoutModel(), getEditor());
        
        num.setScalableOffset(x, yPos);
        num.setOffset(0, Math.max(tickLength, 0.0) + 2);
        num.setRotationAngle(45.0);
        
        double a = Math.PI / 4.0;
        
        // This is the vertical extent of a label rotated 45 degrees, so a label 40 wide and 10
        // high needs about 35.4.
        numbersWidth = Math.max(numbersWidth, Math.sin(a) * num.getWidth() + Math.cos(a) * num.getHeight());
        
        numbers.add(num);
        
        if (model.getTickLines() == 1) {
          PathNode l = addTickLine(tickLinesLayer);
          
          l.moveTo(x, 1.0);
          l.lineTo(x, 0.0);
        }
      }
      
      // If tickLength < 0, add some padding too
      height = 5.0 + numbersWidth + Math.max(tickLength, 0.0);
      
      // The title goes below the rotated labels, 5 units plus the label extent plus any outward
      // tick length.
      titleNode.setOffset(0, height);
    }
    
    // Grid lines are added first, ahead of the axis and the labels.
    volatileChildrenContainer.addChild(tickLinesLayer);
    volatileChildrenContainer.addChild(axis);
    
    for (StringNode num : numbers) {
      volatileChildrenContainer.addChild(num);
    }
  }
  
  protected PathNode addTickLine(ChildDrawingNode tickLinesLayer) {
    // Every grid line gets the same light gray short-dash stroke; the caller supplies its path.
    Stroke stroke = LineType.SHORT_DASH.createStroke(LineWidth.MEDIUM);
    PathNode l = new PathNode();
    
    l.setColor(Color.LIGHT_GRAY);
    l.setStroke(stroke);
    
    tickLinesLayer.addChild(l);
    
    return l;
  }
  
  @Override
  public double getZeroTickPosition() {
    // These overrides pass straight to the layout, so their values reflect its most recent calc.
    return axisLayout.getZeroTickPosition();
  }
  
  @Override
  public double getUnitStepSize() {
    return axisLayout.getUnitStepSize();
  }
  
  @Override
  public double getPosition(int i) {
    return axisLayout.getPosition(i);
  }
  
  @Override
  public int getTickCount() {
    return axisLayout.getTickCount();
  }
}
