package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.modes.MouseMode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 *
 * A node displaying a string.
 *
 *
 */
public class StringNode extends ChildDrawingNode
{
    public static boolean disabled;

    // Decodes the name of the default font.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= i % 5 == 0 ? 87 : i % 5 == 1 ? 15 : i % 5 == 2 ? 78 : i % 5 == 3 ? 44 : 91;
        }
        fontName = new String(chars).intern();
    }

    @Override
    public void cleanup()
    {
    	super.cleanup();

    	if (textLayoutModel != null) {
    		textLayoutModel.cleanup();
    	}
    	editor = null;
    }


    private static final String fontName;

    /** Default widget font. */
    public static final Font DEFAULT_FONT =
	new Font(fontName, Font.PLAIN, 12);

    /** Font of displayed string. */
    private Font font = DEFAULT_FONT;

    /** Font render context to use for layout. */
    private FontRenderContext frc = new FontRenderContext(null, true, true);

    private double relX, relY;

	private LayoutInfo layoutInfo = new LayoutInfo();
    private double rotationAngle = 0;

    /** The displayed color. */
    private Color color = Color.BLACK;

    /**
     * If true a rectangle is drawn behind the string, indicating that the
     * mouse pointer is on the string.
     */
    private boolean isSelected;

    /** Listener to set selected status. */
    private MouseInputListener mouseListener = null;

    /** String to display. */
    private String string = "";

    /**
     * String to actually display. Obtained by filtering string through
     * {@link StringTools#getDisplayableString(String, Font)}.
     */
    private String displayableString = "";

    /** Textlayoutmodel used to provide font. */
    private TextLayoutModel textLayoutModel = null;
    
    private boolean neverBold = false;
    
    private GraphicsEditor editor;

	public void setNeverBold(boolean neverBold) {
		this.neverBold = neverBold;
	}

    /**
     * Create a new string node displaying a string.
     *
     * @param string the string to display.
     *
     * @param relX relative x position of text. 0 means left - justify,
     * 1 means right - justify.
     *
     * @param relY relative y position of text. 0 means bottom - justify,
     * 1 means top - justify.
     *
     */
    public StringNode(String string, double relX, double relY)
    {
		this(string, relX, relY, DEFAULT_FONT);
    }

    public StringNode(String string, double relX, double relY, Font font)
    {
		this.relX = relX;
		this.relY = relY;
		setStringNoRepaint(string);
		setFontNoRepaint(font);
    }

    public StringNode(String string, double relX, double relY, TextLayoutModel textLayoutModel)
    {
		this(string, relX, relY, textLayoutModel.getFont());
		this.textLayoutModel = textLayoutModel;
    }
    
    public StringNode(String string, double relX, double relY, TextLayoutModel textLayoutModel, GraphicsEditor editor) {
    	this(string, relX, relY, textLayoutModel);
    	this.editor = editor;
    }

	/**
     * Add a mouse listener to this string, making it an active user
     * interface element.
     */
    @Override
    public void addMouseListener(MouseListener listener)
    {
		setActive(true);
		super.addMouseListener(listener);
    }

    /**
     * Make this string an active element of the user interface. Currently
     * this just makes the string highlight when the mouse hovers over it.
     * This is indicated by painting a rectangle behind the string
     * This is the standard behavior when adding a mouse listener.
     *
     * @param isActive if true, make the string an active element of the
     * user interface.
     */
    public void setActive(boolean isActive)
    {
		if (isActive) {
			if (mouseListener == null) {
				mouseListener = new MouseInputAdapter()
				{
					@Override
					public void mouseEntered(MouseEvent mouseEvent)
					{
						final MouseMode currentPanMode = MouseMode.getCurrentPanMode();
						if(currentPanMode.isAnyZoomMode()) {
							return;
						}
						isSelected = true;
						if (editor != null) {
							editor.repaint();
						}
					}

					@Override
					public void mouseExited(MouseEvent mouseEvent)
					{
						isSelected = false;
						if (editor != null && editor.getScrollPane() != null) {
							editor.repaint();
						}
					}
				};
			}
			addMouseInputListener(mouseListener);
		} else {
			if (mouseListener != null) {
				removeMouseInputListener(mouseListener);
			}
		}
    }

    /**
     * Get the width, in points, of the string.
     */
    public double getWidth()
    {
		return layoutInfo.width;
    }

    /**
     * Get the height, in points, of the string.
     */
    public double getHeight()
    {
		return layoutInfo.height;
    }

	public LayoutInfo getLayoutInfo() {
		return layoutInfo;
	}
    
    private void refreshLayoutInfoX()
    {
		//get size
		layoutInfo.gv = font.createGlyphVector(frc, displayableString);
		layoutInfo.width = displayableString != null && !displayableString.equals("") ? layoutInfo.gv.getLogicalBounds().getWidth() : 0;

		//get render positions
		layoutInfo.posX = -(float)((1-relX)*layoutInfo.gv.getLogicalBounds().getMinX() + relX*layoutInfo.gv.getLogicalBounds().getMaxX());
		
    }

    private void refreshLayoutInfoY()
    {
		//get size
    	GlyphVector gv = font.createGlyphVector(frc, "");
		layoutInfo.height = gv.getLogicalBounds().getHeight();
    	
        //get render position
    	layoutInfo.posY = -(float)((1-relY)*layoutInfo.gv.getLogicalBounds().getMinY() + relY*layoutInfo.gv.getLogicalBounds().getMaxY());
    }
    
    /**
     * Get the string currently displayed by this text node.
     */
    public String getString()
    {
		return string;
    }

    /**
     * Set the string to display. Does an immediate repaint.
     */
    public void setString(String string)
    {
		setStringNoRepaint(string);
		repaint();
    }

    public void setStringNoRepaint(String string)
    {
		this.string = string;
		setDisplayableString();
		refreshLayoutInfoX();
    }

    /**
     * Get the font currently in use.
     */
    public Font getFont()
    {
		return font;
    }

    /**
     * Set the font to use. Does an immediate repaint.
     */
    public void setFont(Font font)
    {
		setFontNoRepaint(font);
		repaint();
    }

    public void setFontNoRepaint(Font font)
    {
		this.font = font;
		setDisplayableString();
		refreshLayoutInfoX();
		refreshLayoutInfoY();
    }

    /**
     * Set the displayableString variable.
     * Call this when config of string or font changes.
     */
    private void setDisplayableString()
    {
		displayableString = StringTools.getDisplayableString(string, font);
    }

    /**
     * Get the color currently displayed by this text node.
     */
    public Color getColor()
    {
		return color;
    }

    /**
     * Set the color to display in. Does immediate repaint.
     */
    public void setColor(Color color)
    {
		setColorNoRepaint(color);
		repaint();
    }

    public void setColorNoRepaint(Color color)
    {
		this.color = color;
    }

	public void setRotationAngle(double r) {
		this.rotationAngle = r/360d*2*Math.PI;
	}

	public static class LayoutInfo {
		
		/** Glyphvector */
		private GlyphVector gv;
		/** Clientbounds width. */
		private double width;
		/** Heightbounds height. */
		private double height;
		/** Used of posX in drawing of StringNode. */
		private float posX;
		/** Used of posY in drawing of StringNode. */
		private float posY;

		public LayoutInfo() {

		}

		public double getWidth() {
			return width;
		}

		public double getHeight() {
			return height;
		}
	}


    /**
     * Get font to use for layout. This is either the internal {@link #font}, or the font from an attached {@link #textLayoutModel} (which is used if it is present).
     */
    private Font getTextLayoutFont() {
    	Font textLayoutFont;
    	if (textLayoutModel == null) {
			textLayoutFont = font;
		} else {
			textLayoutFont = textLayoutModel.getFont();
			if(neverBold && textLayoutFont.isBold()) {
			    textLayoutFont = textLayoutFont.deriveFont(textLayoutFont.getStyle() & ~Font.BOLD);
			}
		}
    	return textLayoutFont;
    }
    
    /**
     * Draw text string.
     *
     * @param g graphics to draw on.
     *
     */
    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean recursive, DrawingLayer drawingLayer, double leftGraphicsBorder, double rightGraphicsBorder, double upperGraphicsBorder, double lowerGraphicsBorder)
    {
    	// This ensure that when the TextLayoutModel's font is changed, the StringNode display the changes
    	Font currentTextLayoutFont = getTextLayoutFont();
    	if (!font.equals(currentTextLayoutFont)) {
    		setFontNoRepaint(currentTextLayoutFont);
    	}
		
    	g.rotate(rotationAngle);
	
		g.setColor(color);
		g.drawGlyphVector(layoutInfo.gv, layoutInfo.posX, layoutInfo.posY);
		if (isSelected) {
			g.translate(layoutInfo.posX, layoutInfo.posY);
			HighlightTools.highlight(g, layoutInfo.gv.getLogicalBounds());
		}
		return DrawingResult.NORMAL;
    }

    /**
     * This implementation returns true if the position is inside the
     * area of the string, and false otherwise.
     */
    @Override
    protected boolean isInside(double posX, double posY)
    {
    	double sin = Math.sin(rotationAngle);
    	double cos = Math.cos(rotationAngle);
    	double d1 = cos * (posX) + sin * (posY);
    	double d2 = cos * (posY) - sin * (posX);
		return -relX*getWidth() <= d1 && d1 <= (1-relX)*getWidth()
	    && -relY*getHeight() <= d2 && d2 <= (1-relY)*getHeight();
    }

    /**
     * Returns whether this StringNode is hovered over by the mouse.
     *
     * @return true if this StringNode is hovered over by the mouse, false otherwise.
     */
    public boolean isSelected()
    {
    	return isSelected;
    }
    
}
