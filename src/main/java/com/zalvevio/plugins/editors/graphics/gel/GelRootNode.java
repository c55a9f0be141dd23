/*
 * Root drawing node for the gel view. It holds a single GelLanesNode child and sizes itself from
 * the lane count, the lane width and the vertical scale.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;

public class GelRootNode extends RootDrawingNode {

  private GelEditor editor;
  private GelLanesNode lanes;

  public GelRootNode(GelEditor editor) {
    this(editor, false);
  }

  /**
   * With handleSize true the node is sized at once; the vertical scale is then bounded to the
   * range 0.2 through 20.
   */
  public GelRootNode(GelEditor editor, boolean handleSize) {
    this.editor = editor;
    lanes = new GelLanesNode(editor);
    addChild(lanes);
    if (GelEditor.controlFlag == 0) {
      if (handleSize) {
        setSize();
      }
      setMinScaleY(0.2);
      setMaxScaleY(20);
    }
  }

  @Override
  protected void setSize() {
    int flag = GelEditor.controlFlag;
    if (flag == 0 && editor == null) return;
    int laneCount = lanes.getChildCount();
    // extra size for the button panel, when it is shown
    int buttonPanelHeight = 0;
    if (flag == 0 && editor.getViewSettings().isButtonPanelVisible()) {
      buttonPanelHeight = (int) editor.getLaneWidth() * 3;
    }
    float pixHeight = 10f + (float) getScaleY() * 100;
    setSize(-5, laneCount * editor.getLaneWidth() + 5.0 + buttonPanelHeight, lanes.getTop(), pixHeight + 5.0);
  }

  @Override
  public void cleanup() {
    super.cleanup();
    editor = null;
    if (GelEditor.controlFlag == 0 && lanes == null) return;
    lanes.cleanup();
    lanes = null;
  }
}
