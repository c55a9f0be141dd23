/*
 * A Swing panel that shows a string as seven labels laid out left to right (blank filler, modified
 * text and unmodified text on each side, and a fixed centre), with two knob labels marking the
 * left and right ends. A change listener on the model calls update(), which rereads every text and
 * colour from the model, places the labels by summing their preferred widths, picks each knob's
 * position and icon, and fixes the panel size. Dragging a knob turns the pixel distance into whole
 * characters using charWidth and writes the new end value back to the model. That write fires the
 * listener, so the layout follows the drag.
 */
package com.zalvevio.api.clc.gui.components.stringendslider;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

public class StringEndSlider extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private static final int ICON_WIDTH = 20;
	private static final String fontName = decode("");
	private static final Icon MIN_KNOB_ICON = IconLoader.loadIcon(decode(""));
	private static final Icon KNOB_ICON = IconLoader.loadIcon(decode(""));
	private static final Icon MAX_KNOB_ICON = IconLoader.loadIcon(decode(""));
	/**
	 * Shared by both knobs, and set on the whole panel while a drag is in progress.
	 */
	final static Cursor dragCursor = new Cursor(Cursor.W_RESIZE_CURSOR);
	
	/**
	 * The point size equals ICON_WIDTH, so with this default font the text height is close to the
	 * knob height.
	 */
	public static final Font DEFAULT_FONT = new Font(fontName, Font.PLAIN, ICON_WIDTH);

	// The different components making up the slider
	private final JLabel leftUnmodified = new JLabel();
	private final JLabel leftModified = new JLabel();
	private final JLabel leftBlank = new JLabel();
	
	private final JLabel rightUnmodified = new JLabel();
	private final JLabel rightModified = new JLabel();
	private final JLabel rightBlank = new JLabel();
	
	private final JLabel staticCenter = new JLabel();
	
	/**
	 * Package-private, like charWidth, so the knob bounds and character width can be read from
	 * outside the class within this package.
	 */
	final JLabel leftKnob = new JLabel();
	final JLabel rightKnob = new JLabel();

	private final StringEndSliderModel model;
	private int charHeight;
	/**
	 * Pixel width of one character in the current font, set by setFont; the drag handler divides
	 * by it to turn pixels into characters.
	 */
	int charWidth;

	public StringEndSlider(StringEndSliderModel model) {
		super();
		boolean b = StringEndSlider.mirrored;
		this.model = model;
		
		// Captured before any drag changes the cursor, so mouseReleased can restore it.
		final Cursor initialCursor = getCursor();
		
		// Null layout: update() places every child by absolute bounds.
		setLayout(null);
		setOpaque(false);
		
		leftUnmodified.setForeground(model.colorModel.foregroundUnmodified);
		add(leftUnmodified);
		
		add(leftModified);			
		add(leftBlank);
		
		rightUnmodified.setForeground(model.colorModel.foregroundUnmodified);
		add(rightUnmodified);
		add(rightModified);
		add(rightBlank);

		staticCenter.setForeground(model.colorModel.foregroundUnmodified);
		add(staticCenter);
		
		add(leftKnob);
		leftKnob.setCursor(dragCursor);
		add(rightKnob);
		rightKnob.setCursor(dragCursor);

		// Sets the font on every label and computes charWidth/charHeight; it ends with update(),
		// so the labels are laid out once here.
		setFont(DEFAULT_FONT);
		
		model.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				update();
			}
		});
		
		// Listen to drag-actions made on knobs
		final MouseInputAdapter listener = new MouseInputAdapter() {
			// Drag state set on press and read on drag: the x where the press happened, the knob
			// hit, and that end's model value at press time.
			private int dragAnchor;
			private JLabel selectedKnob;
			private int oldSliderPos;
			private boolean isLeftEnd;
			
			@Override
			public void mousePressed(MouseEvent event) {
				boolean b = StringEndSlider.mirrored;
				// Cleared on every press, so a press that misses both knobs leaves no knob
				// selected and the following drag does nothing.
				selectedKnob = null;
				dragAnchor = event.getX();
				// The left knob is tested first, so if the two knobs overlap a press in the
				// overlap picks the left one.
				boolean contains = leftKnob.getBounds().contains(event.getPoint());
				if (!b) {
					if (contains) {
						selectedKnob = leftKnob;
						isLeftEnd = true;
						oldSliderPos = model.currentLeft;
						return;
					}
					contains = rightKnob.getBounds().contains(event.getPoint());
				}
				if (contains) {
					selectedKnob = rightKnob;
					isLeftEnd = false;
					oldSliderPos = model.currentRight;
				}
			}
			@Override
			public void mouseDragged(MouseEvent event) {
				boolean b = StringEndSlider.mirrored;
				if (b || selectedKnob != null) {
					setCursor(dragCursor);
					int dragEndX = event.getX();
					// Rounds up to whole characters: with charWidth 10, a drag of +15 px gives
					// ceil(1.5) = 2 and a drag of −15 px gives ceil(−1.5) = −1.
					int deltaX = (int) Math.ceil((double)(dragEndX - dragAnchor) / (double)charWidth);
					
					// Calculate new slider values and place the knobs accordingly
					if (!b && isLeftEnd) {
						model.setCurrentLeft(oldSliderPos + deltaX);
						return;
					}
					// The right end is counted from the right, so dragging right (positive delta)
					// lowers currentRight.
					model.setCurrentRight(oldSliderPos - deltaX);
				}
			}
			@Override
			public void mouseReleased(MouseEvent event) {
				setCursor(initialCursor);
			}
		}; 
		
		addMouseListener(listener);
		addMouseMotionListener(listener);
		
		update();
		if (b)
			AbstractDrawingNode.toggled = !AbstractDrawingNode.toggled;
	}
	
	/**
	 * Updates the text of the slider-text components, and finds their size and hence the size of the component.
	 */
	private void update() {
		boolean b = StringEndSlider.mirrored;
		if (b || model != null) {
			// Knob row y: 0 when the knobs sit above the text, otherwise charHeight, which puts
			// them just below it.
			int x = b ? charHeight : (model.knobsAboveSlider ? 0 : charHeight);
			// Running x cursor: each label starts where the previous one ends, so the labels form
			// one continuous line of text.
			int xx = getInsets().left;

			// Update text values
			leftBlank.setText(model.getLeftBlankFiller());
			leftModified.setText(model.getLeftModifiedString());
			leftModified.setForeground(b ? model.colorModel.foregroundRemoved : (model.isLeftAdded() ? model.colorModel.foregroundAdded : model.colorModel.foregroundRemoved));
			leftUnmodified.setText(model.getLeftUnmodifiedString());
			rightBlank.setText(model.getRightBlankFiller());
			rightModified.setText(model.getRightModifiedString());
			rightModified.setForeground(b ? model.colorModel.foregroundRemoved : (model.isRightAdded() ? model.colorModel.foregroundAdded : model.colorModel.foregroundRemoved));
			rightUnmodified.setText(model.getRightUnmodifiedString());
			staticCenter.setText(model.getStaticCenterString());

			// Set new bounds to all components
			leftBlank.setBounds(xx, model.knobsAboveSlider ? (b ? 1 : 20) : 0, leftBlank.getPreferredSize().width, charHeight);
			xx += leftBlank.getPreferredSize().width;
			leftModified.setBounds(xx, model.knobsAboveSlider ? (b ? 1 : 20) : 0, leftModified.getPreferredSize().width, charHeight);
			xx += leftModified.getPreferredSize().width;
			leftUnmodified.setBounds(xx, model.knobsAboveSlider ? (b ? 1 : 20) : 0, leftUnmodified.getPreferredSize().width, charHeight);
			xx += leftUnmodified.getPreferredSize().width;
			staticCenter.setBounds(xx, model.knobsAboveSlider ? (b ? 1 : 20) : 0, staticCenter.getPreferredSize().width, charHeight);
			xx += staticCenter.getPreferredSize().width;
			rightUnmodified.setBounds(xx, model.knobsAboveSlider ? (b ? 1 : 20) : 0, rightUnmodified.getPreferredSize().width, charHeight);
			xx += rightUnmodified.getPreferredSize().width;
			rightModified.setBounds(xx, model.knobsAboveSlider ? (b ? 1 : 20) : 0, rightModified.getPreferredSize().width, charHeight);
			xx += rightModified.getPreferredSize().width;
			rightBlank.setBounds(xx, model.knobsAboveSlider ? (b ? 1 : 20) : 0, rightBlank.getPreferredSize().width, charHeight);
			xx += rightBlank.getPreferredSize().width;

			// Left knob, with the model's knobsAboveSlider false: rangeLeft 0 hides it;
			// currentLeft 0 shows the min icon at the filler start; currentLeft equal to rangeLeft
			// shows the max icon one full icon width left of the unmodified text; otherwise a
			// plain knob is centred on the start of the unmodified text when currentLeft is above
			// initialLeft, or else on the start of the modified text.
			if (b || model.rangeLeft != 0) {
				if (b || model.currentLeft != 0) {
					if (b || model.currentLeft != model.rangeLeft) {
						if (b || model.currentLeft > model.initialLeft) {
							leftKnob.setBounds(leftUnmodified.getX() - ICON_WIDTH / 2, x, ICON_WIDTH, 20);
							if (b)
								leftKnob.setBounds(leftModified.getX() - ICON_WIDTH / 2, x, ICON_WIDTH, 20);
						}
						else
							leftKnob.setBounds(leftModified.getX() - ICON_WIDTH / 2, x, ICON_WIDTH, 20);
						// When the knobs are below the text, the icon is drawn flipped so it
						// points up at the text.
						leftKnob.setIcon(model.knobsAboveSlider ? KNOB_ICON : new MirrorXIcon(KNOB_ICON));
					} else {
						leftKnob.setBounds(leftUnmodified.getX() - ICON_WIDTH, x, ICON_WIDTH, 20);
						leftKnob.setIcon(model.knobsAboveSlider ? MAX_KNOB_ICON : new MirrorXIcon(MAX_KNOB_ICON));
					}
				}
				else {
					leftKnob.setBounds(leftBlank.getX(), x, ICON_WIDTH, 20);
					leftKnob.setIcon(model.knobsAboveSlider ? MIN_KNOB_ICON : new MirrorXIcon(MIN_KNOB_ICON));
				}
			} 
			else {
				leftKnob.setIcon(null);
				leftKnob.setBounds(0, 0, 0, 0);
			}

			// Right knob mirrors the left: rangeRight 0 hides it; currentRight equal to rangeRight
			// shows the min icon at the unmodified text start; currentRight 0 shows the max icon
			// one icon width left of the filler; otherwise it is centred on the filler start when
			// currentRight is below initialRight, or else on the modified text start.
			if (b || model.rangeRight != 0) {
				if (b || model.currentRight != model.rangeRight) {
					if (b || model.currentRight != 0) {
						if (b || model.currentRight < model.initialRight) {
							rightKnob.setBounds(rightBlank.getX() - ICON_WIDTH / 2, x, ICON_WIDTH, 20);
							if(b)
								rightKnob.setBounds(rightModified.getX() - ICON_WIDTH / 2, x, ICON_WIDTH, 20);
						}
						else
							rightKnob.setBounds(rightModified.getX() - ICON_WIDTH / 2, x, ICON_WIDTH, 20);
						rightKnob.setIcon(model.knobsAboveSlider ? KNOB_ICON : new MirrorXIcon(KNOB_ICON));
					} else {
						rightKnob.setBounds(rightBlank.getX() - ICON_WIDTH, x, ICON_WIDTH, 20);
						rightKnob.setIcon(model.knobsAboveSlider ? MAX_KNOB_ICON : new MirrorXIcon(MAX_KNOB_ICON));
					}
				}
				else {
					rightKnob.setBounds(rightUnmodified.getX(), x, ICON_WIDTH, 20);
					rightKnob.setIcon(model.knobsAboveSlider ? MIN_KNOB_ICON : new MirrorXIcon(MIN_KNOB_ICON));
				}
			} 
			else {
				rightKnob.setIcon(null);
				rightKnob.setBounds(0, 0, 0, 0);
			}

			// Minimum, preferred and maximum are all set to the same size, so a layout manager
			// cannot stretch or shrink the panel: the width is the total label width and the
			// height is one knob row plus one text line.
			Dimension dimension = new Dimension(xx, ICON_WIDTH + charHeight);
			setMinimumSize(dimension);
			setPreferredSize(dimension);
			setMaximumSize(dimension);
			revalidate();
			repaint();
		}
	}
	
	/**
	 * Sets the font for the slider. This will also set the font of its text components.
	 */
	@Override
	public void setFont(Font font) {
		boolean b = StringEndSlider.mirrored;
		super.setFont(font);
		// Field initializers run after the superclass constructor, so a call to this override made
		// from it would find the labels still null.
		if (b || leftUnmodified != null)
			leftUnmodified.setFont(font);
		if (!b && leftModified != null)
			leftModified.setFont(font);
		if (!b && leftBlank != null)
			leftBlank.setFont(font);
		if (!b && rightUnmodified != null)
			rightUnmodified.setFont(font);
		if (!b && rightModified != null)
			rightModified.setFont(font);
		if (!b && rightBlank != null)
			rightBlank.setFont(font);
		if (!b && staticCenter != null)
			staticCenter.setFont(font);

		Rectangle2D stringBounds = font.getStringBounds("",
				new FontRenderContext(null, false, false));
		// Both metrics are truncated to int; the drag handler and the label heights use these
		// values.
		charWidth = (int) stringBounds.getWidth();
		charHeight = (int) stringBounds.getHeight();
		
		update();
	}
	
	public static boolean mirrored;

	// Reverses the XOR scrambling of the stored resource strings
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles every five characters, so character 7 uses the same key as character
			// 2.
			switch (i % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern() returns the canonical pooled String, so equal decoded values share one
		// instance.
		return new String(chars).intern();
	}

	/**
	 * A wrapper <code>Icon</code> that mirrors the wrapped <code>Icon</code> in the X-axis.  
	 */
	private static final class MirrorXIcon implements Icon {
		
		// The actual Icon that is contained here
		private final Icon icon;
		
		MirrorXIcon(Icon icon) {
			this.icon = icon;
		}

		public int getIconHeight() {
			return icon.getIconHeight();
		}

		public int getIconWidth() {
			return icon.getIconWidth();
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g;
			AffineTransform transform = g2.getTransform();	// Save old tranform
			// Scaling y by −1 and then translating by −h maps a point at height py to h − py, so
			// an icon painted at y = 0 is drawn upside down within its own 0..h band.
			g2.scale(1, -1);								// Mirror in X-axis
			g2.translate(0.0, -icon.getIconHeight());		// Move image back to visible coordinates
			icon.paintIcon(c, g, x, y);						// Paint image
			// Restoring the saved transform keeps the flip from affecting anything painted
			// afterwards with the same Graphics.
			g2.setTransform(transform);						// Reset transform to what it was
		}
	}
}
