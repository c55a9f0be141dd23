package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.clc.print.fo.GraphicsPrinter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Draws the sequence in a specific representation, determined by the implementing subclass.
 */
public abstract class SequenceSymbolNode extends SequentialChildNode {

  protected SequenceTypeEditor editor;
  protected boolean complement;
  private Rectangle2D.Float highlightRect = new Rectangle2D.Float(-4.5f, -7, 9, 14);
  protected boolean shortNames = false;
  protected Source<CompactnessMode> compactness;

  /**
   * Constructor.
   * @param positionProvider linear transformation defining the positions
   * @param lineProvider linear transformation defining the positions in a line
   * @param editor sequence editor used for drawing
   * @param complement when false, the sequence symbols are drawn complemented
   * @param compactness compactness source deciding whether the symbols are drawn
   */
  public SequenceSymbolNode(PositionProvider positionProvider, PositionProvider lineProvider, SequenceTypeEditor editor, boolean complement, Source<CompactnessMode> compactness) {
    super(positionProvider, lineProvider, -7.5, 7.5);
    this.editor = editor;
    this.complement = complement;
    this.compactness = compactness;
  }
  
  /** {@inheritDoc} */
  @Override
  protected DrawingResult internalDraw(Graphics2D g, boolean drawingForPrinting, DrawingLayer drawingLayer, int from, int to, double offset) {

    if (currentPositionProvider == linePositionProvider || !compactness.get().showSymbols()) {
      return DrawingResult.NORMAL;
    }
    prepare();

    AffineTransform oldTransform = g.getTransform();

    AlphabetGlyphInfo glyphInfo = null;
    if (shortNames) {
      glyphInfo = editor.getShortNameGlyphInfo(getAlphabet());
    } else {
      glyphInfo = editor.getCharGlyphInfo(getAlphabet());
    }

    g.setFont(editor.getTextLayoutModel().getFont());

    // Fool SVG to not clip
    if (g instanceof GraphicsPrinter.ClcSVGGraphics2D) {
      GraphicsPrinter.ClcSVGGraphics2D g2d = (GraphicsPrinter.ClcSVGGraphics2D)g;
      g2d.setClipless(true);
    }
    Alphabet alphabet = getAlphabet();

    g.setTransform(oldTransform);
    for (int i = from; i < to; i++) {
      int symbol = getSymbolIndex(i);
      // -2: nothing is drawn at this position
      if (symbol == -2) {
        continue;
      }

      float x = (float)(currentPositionProvider.getCenterCoordinate(i, getScaleX())-offset);
 
      Color paint = getFillColor(i);
      if (paint != null) {
        g.setColor(paint);
        if (shortNames && symbol >= 0) {
          // Short names get a double wide highlight box
          highlightRect.setRect(-14.5f+x, -7, 29, 14);
          g.fill(highlightRect);          
        } else {
          highlightRect.setRect(-4.5f+x, -7, 9, 14);
          g.fill(highlightRect);
        }
      }

      paint = getTextColor(i);
      if (paint == null) {
        paint = Color.BLACK;
      }
      g.setColor(paint);
      if (symbol >= 0) {
        if (!complement) {
          symbol = alphabet.getComplement((byte)symbol);
        }
        g.drawString(glyphInfo.strings[symbol], x+glyphInfo.offsetX[symbol], glyphInfo.offsetY);
      } else if (symbol == -1) {
        // gap
        g.drawString(glyphInfo.gapString, x+glyphInfo.gapOffsetX, glyphInfo.offsetY);
      } else if (symbol == -3) {
        // dot
        g.drawString(glyphInfo.dotString, x+glyphInfo.dotOffsetX, glyphInfo.offsetY);
      }
    }

    if  (g instanceof GraphicsPrinter.ClcSVGGraphics2D) {
      GraphicsPrinter.ClcSVGGraphics2D g2d = (GraphicsPrinter.ClcSVGGraphics2D)g;
      g2d.setClipless(false);
    }

    return DrawingResult.NORMAL;
  }

  
  /**
   * @return alphabet
   */
  protected abstract Alphabet getAlphabet();
  
  /**
   * Get the symbol index at the input position.
   * @param position position index
   * @return symbol index
   */
  protected abstract byte getSymbolIndex(int position);
  
  /**
   * Called just prior to drawing
   */
  protected abstract void prepare();
  
  /**
   * @param position position index
   * @return highlight color or null if no highlight color
   */
  protected abstract Color getFillColor(int position);

  /**
   * @param position position index
   * @return text color or null if the default text color is used
   */
  protected abstract Color getTextColor(int position);
  
  
}
