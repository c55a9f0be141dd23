/*
 * Stacks one child layer per translation frame beneath each other and labels each layer with a
 * name, for a sequence view that shows several reading frames. The constructor asks the info
 * provider for a frame range and, for each frame in it, calls the subclass's createFrameNode with
 * that frame's value and strand. It then sets each layer's vertical offset, attaches a name label,
 * records the smallest label x offset, and sets this node's Y bounds to span all layers. Drawing
 * is left to the child layers.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import java.awt.Graphics2D;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentLabelHost;
import com.zalvevio.plugins.editors.graphics.alignment.NameLabelNode;

public abstract class AbstractTranslationNode extends SequentialChildNode implements AlignmentLabelHost
{
  private static final String framePrefix;

  static {
    // XOR-decode the stored prefix with a five-value key
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 8;
          break;
        case 1:
          key = 114;
          break;
        case 2:
          key = 32;
          break;
        case 3:
          key = 30;
          break;
        default:
          key = 10;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    // The interned result is put in front of every frame name passed to the label nodes built in
    // the constructor.
    framePrefix = new String(chars).intern();
  }

  /**
   * Never above 0, because it starts at 0 and only takes smaller label offsets.
   */
  private double minLabelOffset;

  public double getMinLabelOffset()
  {
    return minLabelOffset;
  }

  public AbstractTranslationNode(PositionProvider layout, PositionProvider timer,
                                 SequenceTypeEditor editor, MultiIndexer indexer, SequenceLocator locator,
                                 int sequenceIndex, AbstractTranslateInfoProvider infoProvider)
  {
    super(layout, timer);

    DoubleInt frames = infoProvider.getFrames();
    // The range is half-open, so frames n1 = 3 and n2 = 6 give three layers that use provider
    // entries 3, 4 and 5. There must be at least one frame: if n2 equals n1 the array is empty and
    // nodes[0] below throws ArrayIndexOutOfBoundsException.
    SequentialChildNode[] nodes = new SequentialChildNode[ frames.n2 - frames.n1 ];
    minLabelOffset = 0;
    // create frame layers
    double offsetY = 0;
    for (int i=0; i < nodes.length; i++)
    {
      // This is a subclass hook called while the superclass constructor is still running, so the
      // subclass's own constructor body has not run yet.
      nodes[i] = createFrameNode(layout, timer, editor, indexer,
          locator, sequenceIndex, infoProvider,
          infoProvider.getFrameValues()[i + frames.n1],
          infoProvider.getStrandValues()[i + frames.n1]);

      nodes[i].setOffset(0, offsetY);
      // Each layer starts where the one above ends, so with heights 10 and 12 the offsets are 0,
      // 10 and 22.
      offsetY += nodes[i].getMaxY()-nodes[i].getMinY();

      addChild(nodes[i]);

      NameLabelNode name = new NameLabelNode( editor, null, 
          framePrefix + infoProvider.getFrameNames()[i + frames.n1], null );
      nodes[i].addChild(name);
      // Keeps the leftmost, most negative label offset, so callers of getMinLabelOffset can leave
      // room for the widest label.
      if( name.getOffsetX() < minLabelOffset) {
        minLabelOffset = name.getOffsetX();
      }

    }

    setMinY(nodes[0].getMinY());
    SequentialChildNode last = nodes[nodes.length-1];
    // The last layer's own max Y plus its getFullOffsetY value, so the lower bound reaches past
    // every stacked layer.
    setMaxY(last.getMaxY()+last.getFullOffsetY());
  }

  protected abstract SequentialChildNode createFrameNode(
      PositionProvider layout, PositionProvider timer,
      SequenceTypeEditor editor, MultiIndexer indexer,
      SequenceLocator locator, int sequenceIndex,
      AbstractTranslateInfoProvider infoProvider, int frame, boolean strand);

  /** The frames draw themselves; this node only holds them. */
  @Override
  protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, int from, int to, double offset)
  {
    return DrawingResult.NORMAL;
  }

}
