/*
 * Lays out and draws multi-line text inside a fixed wrapping width. The text is split into
 * paragraphs at newlines, with tabs turned into eight spaces. refreshLayoutInfo measures the
 * paragraphs, records each paragraph's top y in startYs and sets height; the text, font and
 * alignment setters all rerun it. With at most five paragraphs the wrapped lines are kept in
 * layoutWrappers and redrawn as they are. With more, drawText binary-searches startYs for the
 * first visible paragraph and lays out paragraphs again while drawing. Preformatted text (infinite
 * width) is not wrapped and draws one glyph line per paragraph at a fixed line height.
 */
package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelNoVisualChangeEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextNode extends ChildDrawingNode {
  private static final String[] decodedStrings = {
      "",
      ""
  };
  /**
   * Paragraph count at or below which the line layouts built by refreshLayoutInfo are kept and
   * reused by every draw.
   */
  private static final int STORE_LAYOUT_LIMIT = 5;
  public static final int ALIGN_LEFT = 0;
  public static final int ALIGN_CENTER = 1;
  public static final int ALIGN_RIGHT = 2;
  private Font font = new Font(decodedStrings[ 0x0], Font.PLAIN, 12);
  private FontRenderContext frc = new FontRenderContext(null, true, true);
  private boolean preformatted;
  private float wrappingWidth;
  private float height;
  private int textAlign = ALIGN_LEFT;
  private Color color = Color.BLACK;
  private String text;
  private String[] paragraphs;
  /**
   * One wrapped line with its pen position: x comes from the alignment and y is the baseline, both
   * relative to the node's top-left.
   */
  public class LayoutWrapper {
    TextLayout layout;
    float x;
    float y;

    LayoutWrapper(TextLayout layout, float x, float y) {
      this.layout = layout;
      this.x = x;
      this.y = y;
    }
  }

  private final List<LayoutWrapper> layoutWrappers = new ArrayList<LayoutWrapper>(
      STORE_LAYOUT_LIMIT);
  /**
   * Top y of each paragraph, written in increasing order by refreshLayoutInfo; that order is what
   * lets findStartParagraphIndex use a binary search.
   */
  private float[] startYs;
  private boolean isHighlighted;
  private GraphicsEditor editor;

  public TextNode(final String text, final float wrappingWidth) {
    this(text, wrappingWidth, new Font(decodedStrings[ 0x0], Font.PLAIN, 12), ALIGN_LEFT);
  }

  public TextNode(final String text, final float wrappingWidth, final int alignment) {
    this(text, wrappingWidth, new Font(decodedStrings[ 0x0], Font.PLAIN, 12), alignment);
  }

  public TextNode(final String text, final float wrappingWidth, final Font font) {
    this(text, wrappingWidth, font, ALIGN_LEFT);
  }

  public TextNode(final String text, final float wrappingWidth,
      final TextLayoutModel textLayoutModel, final int alignment) {
    this(text, wrappingWidth, textLayoutModel.getFont(), alignment);
    // Keeps the font in step with the side-panel model; events marked as causing no visual change
    // return early and skip the relayout.
    textLayoutModel.addSidePanelListener(new SidePanelListener() {
      public void modelChanged(final SidePanelModel model, final SidePanelEvent event) {
        if (event instanceof SidePanelNoVisualChangeEvent) {
          return;
        }

        TextLayoutModel textLayoutModel = (TextLayoutModel) model;
        font = textLayoutModel.getFont();
        refreshLayoutInfo();
      }
    });
  }

  public TextNode(final String text, final float wrappingWidth, final Font font,
      int textAlignment) {
    this.text = text;
    textAlign = textAlignment;
    this.font = font;
    this.wrappingWidth = wrappingWidth;
    // An infinite wrapping width means the text is drawn line by line without wrapping
    preformatted = wrappingWidth == Float.POSITIVE_INFINITY;
    // Paragraphs must be set before the layout pass, because refreshLayoutInfo reads both
    // paragraphs and startYs.
    setParagraphs(text);
    refreshLayoutInfo();
  }

  private void setParagraphs(final String text) {
    char[] cs = new char[8];
    Arrays.fill(cs, ' ');
    String tab = new String(cs);
    // For example "a\tb\n\nc" becomes ["a        b", "", "c"]. split drops trailing empty strings,
    // so "a\n\n" yields only ["a"]. Blank paragraphs are replaced by a single space so that each
    // still produces one line of height.
    paragraphs = text.replaceAll("\t", tab).split("\n");
    for (int i = 0x0; i < paragraphs.length; i++) {
      if (paragraphs[i].equals("")) {
        paragraphs[i] = " ";
      }
    }
    startYs = new float[paragraphs.length];
  }

  public double getWidth() {
    return wrappingWidth;
  }

  public double getHeight() {
    return height;
  }

  @Override
  protected DrawingResult internalDraw(final Graphics2D graphics2D,
      final boolean drawFlipped, final DrawingLayer layer, final double currentScale,
      final double currentRotationDegrees, final double localX, final double localY) {
    drawText(graphics2D, (float) localX, (float) localY);
    return DrawingResult.NORMAL;
  }

  private void drawText(final Graphics2D graphics2D, float startY, float endY) {
    if (preformatted) {
      float glyphHeight = (float) font.createGlyphVector(frc, decodedStrings[ 0x1]).getLogicalBounds().getHeight();
      // Turns the y range into line indices by dividing by the fixed line height, pads one line on
      // each side and clamps to valid indices. With glyphHeight 15, startY 40 and endY 100:
      // startIndex is 1, endIndex is min(n-1, 7), and drawing starts at y 15.
      int startIndex = Math.max(0, (int) (startY / glyphHeight) - 1);
      int endIndex = Math.min(paragraphs.length - 1, (int) (endY / glyphHeight) + 1);
      startY = startIndex * glyphHeight;
      for (int i = startIndex; i <= endIndex; i++) {
        GlyphVector glyphVector = font.createGlyphVector(graphics2D
            .getFontRenderContext(), paragraphs[i]);
        graphics2D.drawGlyphVector(glyphVector, 0, startY);
        startY += glyphHeight;
      }
    } else if (paragraphs.length <= STORE_LAYOUT_LIMIT) {
      drawWrapperList(graphics2D, layoutWrappers);
    } else {
      // Relays out paragraphs from the one containing startY until the next top reaches endY,
      // reusing layoutWrappers as a scratch list that is cleared for each paragraph.
      int startParagraphIndex = findStartParagraphIndex(startY);
      if (startParagraphIndex >= startYs.length) {
        return;
      }
      int paragraphIndex = startParagraphIndex;
      startY = startYs[startParagraphIndex];
      while (paragraphIndex < paragraphs.length && startY < endY) {
        layoutWrappers.clear();
        startY = createParagraphLayoutAndReturnNextStartY(layoutWrappers,
            paragraphs[paragraphIndex], startY);
        drawWrapperList(graphics2D, layoutWrappers);
        paragraphIndex++;
      }
    }
    if (isHighlighted) {
      HighlightTools.highlight(graphics2D, new Rectangle2D.Double(0, 0,
          getWidth(), getHeight()));
    }
  }

  private void drawWrapperList(final Graphics2D graphics2D,
      final List<LayoutWrapper> layoutWrappers) {
    graphics2D.setColor(color);
    for (LayoutWrapper lineWrapper : layoutWrappers) {
      lineWrapper.layout.draw(graphics2D, lineWrapper.x, lineWrapper.y);
    }
  }

  /**
   * Breaks one paragraph into lines no wider than wrappingWidth and appends them to
   * layoutWrappers. Each baseline is the line top plus its ascent, and the next top adds descent
   * and leading. The return value is the y below the last line. For centered text with width 200
   * and visible advance 120, x is 40; for right-aligned text it is 80.
   */
  private float createParagraphLayoutAndReturnNextStartY(
      final List<LayoutWrapper> layoutWrappers, final String paragraph,
      final float startY) {
    float linePos = startY;
    AttributedString attStr = new AttributedString(paragraph);
    attStr.addAttribute(TextAttribute.FONT, font);
    AttributedCharacterIterator iterator = attStr.getIterator();
    LineBreakMeasurer lineBreakMeasurer = new LineBreakMeasurer(iterator, frc);
    float xPos;
    while (lineBreakMeasurer.getPosition() < paragraph.length()) {
      TextLayout layout = lineBreakMeasurer
          .nextLayout(wrappingWidth);
      linePos += layout.getAscent();
      switch (textAlign) {
      case ALIGN_CENTER:
        xPos = (wrappingWidth - layout.getVisibleAdvance()) / 2;
        break;
      case ALIGN_RIGHT:
        xPos = wrappingWidth - layout.getVisibleAdvance();
        break;
      default:
        xPos = 0;
      }
      layoutWrappers.add(new LayoutWrapper(layout, xPos, linePos));
      linePos += layout.getDescent() + layout.getLeading();
    }
    return linePos;
  }

  public void refreshLayoutInfo() {
    if (preformatted) {
      GlyphVector glyphVector = font.createGlyphVector(frc, decodedStrings[ 0x1]);
      Rectangle2D logicalBounds = glyphVector.getLogicalBounds();
      // Height is the paragraph count times the sample glyph height. wrappingWidth is overwritten
      // with the longest paragraph's character count times the sample glyph width, so getWidth
      // reports this measured width.
      height = (float) (paragraphs.length * logicalBounds.getHeight());
      int maxLength = 0;
      for (int i = 0; i < paragraphs.length; i++) {
        maxLength = Math.max(maxLength, paragraphs[i].length());
      }
      wrappingWidth = (float) (maxLength * logicalBounds.getWidth());
      return;
    }

    // Clearing first stops a relayout from appending to lines left by the previous pass.
    layoutWrappers.clear();
    float y = 0;
    for (int i = 0; i < paragraphs.length; i++) {
      startYs[i] = y;
      y = createParagraphLayoutAndReturnNextStartY(layoutWrappers,
          paragraphs[i], y);
      // Layouts are only kept for short texts; longer ones are laid out while drawing
      if (paragraphs.length > STORE_LAYOUT_LIMIT) {
        layoutWrappers.clear();
      }
    }
    // height is the y below the last line of the last paragraph.
    this.height = y;
  }

  /**
   * Returns the paragraph whose top is at or above startY, using the exact hit or the insertion
   * point minus one. With startYs [0, 30, 60], startY 45 gives insertion point 2 and so paragraph
   * 1. An exact hit on 30 also steps back to 0, which just draws one extra paragraph.
   */
  private int findStartParagraphIndex(final float startY) {
    int lineIndex = Arrays.binarySearch(startYs, startY);
    if (lineIndex < 0) {
      lineIndex = -lineIndex - 1;
    }
    lineIndex = Math.max(0, lineIndex - 1);
    return lineIndex;
  }

  public Font getFont() {
    return font;
  }

  public void setFont(final Font font) {
    setFontNoRepaint(font);
    repaint();
  }

  /**
   * Recomputes layout without repainting; callers must repaint themselves.
   */
  public void setFontNoRepaint(final Font font) {
    this.font = font;
    refreshLayoutInfo();
  }

  public Color getColor() {
    return color;
  }

  public void setColor(final Color color) {
    setColorNoRepaint(color);
    repaint();
  }

  public void setColorNoRepaint(final Color color) {
    this.color = color;
  }

  public void setEditor(final GraphicsEditor editor) {
    this.editor = editor;
  }

  /**
   * Does nothing when the flag is unchanged; the repaint goes through the editor and is skipped if
   * no editor has been set.
   */
  public void setHightlighted(final boolean isHighlighted) {
    if (this.isHighlighted == isHighlighted) {
      return;
    }
    this.isHighlighted = isHighlighted;

    if (editor == null) {
      return;
    }
    editor.repaint();
  }

  public void setText(final String text) {
    this.text = text;
    setTextNoRefresh(text);
    repaint();
  }

  public void setTextNoRefresh(final String text) {
    this.text = text;
    setParagraphs(text);
    refreshLayoutInfo();
  }

  /**
   * Alignment changes every line's x, so the layout is rebuilt; no repaint follows.
   */
  public void setAlignmentNoRefresh(final int textAlign) {
    this.textAlign = textAlign;
    refreshLayoutInfo();
  }

  public String getText() {
    return text;
  }
}
