package com.zalvevio.plugins.editors.graphics.sequence;

import java.awt.event.MouseEvent;

/**
 * Encapsulates the mouse interaction with text labels.
 */
public interface SequenceMouseHandler {
  /**
   * @param label label clicked
   * @param p event clicked
   */
  public void mousePressed(TextLabel label, MouseEvent p);
  /**
   * @param label label clicked
   * @param p event clicked
   */
  public void mouseReleased(TextLabel label, MouseEvent p);
  /**
   * @param label label clicked
   * @param p event clicked
   */
  public void mouseClicked(TextLabel label, MouseEvent p);    
  /**
   * @param label label clicked
   * @param p event clicked
   */
  public void mouseDragged(TextLabel label, MouseEvent p);
}
