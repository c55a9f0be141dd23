/*
 * Places text labels into rows so that no two labels in a row overlap horizontally. Labels added
 * through setSource update the horizontal range and the largest vertical offset, and discard any
 * cached placement. The first accessor call after that runs refresh, which measures each label,
 * works out its span from its alignment, and shifts some labels back inside the limits. Each label
 * then goes into the first row with room for it, and its y value comes from the row index.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.util.HorizontalAlignment;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class lays out text labels in a set of non-overlapping rows, honouring the horizontal
 * alignment of each label.
 * 
 * @see com.zalvevio.plugins.editors.graphics.sequence.TextLabel
 * */
public final class LabelLayout implements GraphDataModel {
	private final double gap;
	private double rowStep;
	private double baseOffset;
	private double leftLimit;
	private double rightLimit;

	private List<TextLabel> items;

	private double maxHeight;
	private double maxExtent;
	private double minPosition;
	private double maxPosition;
	/**
	 * Set to -1 when lineStarts is negative, otherwise 1; rowStep and offsets are multiplied by it
	 * so the row arithmetic works on magnitudes.
	 */
	private int direction;

	/**
	 * Null means stale; refresh rebuilds it and every accessor calls refresh first.
	 */
	private List<DataPoint> placements;

	private int rowCount;

	private FontRenderContext fontContext;
	
	/**
	 * Constructs a new placement model for text labels.
	 * */
	public LabelLayout(double minGap, double lineStarts, double baseHeight, double left, double right) {
		maxHeight = 0;
		maxExtent = 0;
		maxPosition = Double.NEGATIVE_INFINITY;
		minPosition = Double.POSITIVE_INFINITY;
		direction = 1;
		placements = null;
		
		gap = minGap;
		if (lineStarts < 0) {
			direction = -1;
		}
		
		rowStep = direction * lineStarts;
		baseOffset = direction * baseHeight;
		leftLimit = left;
		rightLimit = right;

		items = new ArrayList<TextLabel>();	
	}
	
	/**
	 * Registers a data label with this placement model.
	 * */
	public void setSource(TextLabel source) {
		// Kept in direction-adjusted units; with direction -1 an offsetY of -8 counts as 8.
		maxExtent = Math.max(maxExtent, direction * source.getOffsetY());
		minPosition = Math.min(minPosition, source.getOffsetX());
		maxPosition = Math.max(maxPosition, source.getOffsetX());
		
		placements = null;
		items.add(source);
	}
	
	/**
	 * Performs the text placement. Invoked by the accessors to ensure that the placement is up to date.
	 * */
	public void refresh() {
		if (placements != null) {
			return;
		}
		
		placements = new ArrayList<DataPoint>();
		maxHeight = 0;

		List<SortedSet<PlacedLabel>> rows = new ArrayList<SortedSet<PlacedLabel>>();
		for (int i = 0, size = items.size(); i < size; ++i) {
			TextLabel item = items.get(i);

			maxHeight = Math.max(maxHeight, measureHeight(item.getFont()));

			double width = measureWidth(item.getLabel(), item.getFont());
			double leftExtent = item.getAlignment().getLeftExtent(width);
			double rightExtent = item.getAlignment().getRightExtent(width);
			double left = item.getOffsetX() - leftExtent;
			double right = item.getOffsetX() + rightExtent;
			double start = item.getOffsetX();
			
			// Only right-aligned labels are moved here. With leftLimit 0 and leftExtent 30, the
			// label spans 0..30 and its anchor becomes 30.
			if (left < leftLimit) {
				if (item.getAlignment() == HorizontalAlignment.RIGHT) {
					left = leftLimit;
					right = leftLimit + leftExtent;
					start = right;
				}
			}

			// Only left-aligned labels are moved back; labels with other alignments keep their
			// overhang.
			if (right > rightLimit) {
				if (item.getAlignment() == HorizontalAlignment.LEFT) {
					left = rightLimit - rightExtent;
					right = rightLimit;
					start = left;
				}
			}

			PlacedLabel placed = new PlacedLabel(item, start, left, right);
			placements.add(placed);

			// The loop runs to rc inclusive, so an empty new row is tried last and always accepts
			// the label, so every label gets a row.
			for (int row = 0, rc = rows.size(); row <= rc; ++row) {
				SortedSet<PlacedLabel> current = row < rc ? rows.get(row) : new TreeSet<PlacedLabel>(leftEdgeOrder);
				if (row == rc) rows.add(current);

				// Each row is sorted by left edge and holds no overlapping labels, so checking
				// only the nearest neighbour on each side is enough.
				SortedSet<PlacedLabel> before = current.headSet(placed);
				SortedSet<PlacedLabel> after = current.tailSet(placed);
				if ((before.isEmpty() || before.last().right <= left - gap) && (after.isEmpty() || right + gap <= after.first().left)) {

					// With row 2, rowStep 12, baseOffset 4, maxExtent 10 and direction 1, the y
					// value is 2*12+4+10 = 38.
					placed.row = direction * (row * rowStep + baseOffset + maxExtent);
					current.add(placed);
					break;
				}
			}
		}
		rowCount = rows.size();
	}
	
	/**
	 * Clears all data points registered with this placement model.
	 * */
	public void clear() {
		items.clear();
		minPosition = Double.POSITIVE_INFINITY;
		maxPosition = Double.NEGATIVE_INFINITY;
		maxExtent = 0;
		placements = null;
	}
	
	/**
	 * Returns all data points in this placement model. Role is consistent with the GraphDataModel interface. 
	 * */
	public List<DataPoint> getPoints() {
		refresh();
		return placements;
	}
	
	/**
	 * Returns a list of data points in the specified range.
	 * */
	public List<DataPoint> getPointsInRange(double a, double b) {
		refresh();
		
		List<DataPoint> result = new ArrayList<DataPoint>();
		for (int i = 0, size = placements.size(); i < size; ++i) {
			DataPoint placement = placements.get(i);

			// Inclusive overlap test between [a, b] and the label's horizontal span.
			if (a <= placement.getMaxValue() && placement.getMinValue() <= b) {
				result.add(placement);
			}
		}
		return result;
	}

	/**
	 * Taken from the raw label offsets, not from the shifted spans.
	 */
	public double getMinX() {
		refresh();
		return minPosition;
	}
	
	public double getMaxX() {
		refresh();
		return maxPosition;
	}
	
	public double getMinY() {
		refresh();
		// For direction -1 the rows grow toward negative y, so the furthest row gives the minimum.
		// With two rows, rowStep 12, baseOffset 4, maxExtent 10 and maxHeight 8, that minimum is
		// -(12+4+10+4) = -30.
		return 
			rowCount == 0 ? 0 :
			direction ==  1 ? maxExtent + baseOffset :
			direction * ((rowCount - 1) * rowStep + baseOffset + maxExtent + maxHeight / 2);
	}
	
	public double getMaxY() {
		refresh();
		return 
			rowCount == 0 ? 0 :
			direction ==  1 ? ((rowCount - 1) * rowStep + baseOffset + maxExtent + maxHeight / 2) :
			direction * (maxExtent + baseOffset);
	}
	
	/**
	 * A shared render context with identity transform, no antialiasing and no fractional metrics
	 * is created on first use.
	 */
	private double measureWidth(String label, Font font) {
		if (fontContext == null) {
			fontContext = new FontRenderContext(null, false, false);	
		}

		GlyphVector glyphs = font.createGlyphVector(fontContext, label);
		// Five units of padding are added to the measured width.
		return 5 + glyphs.getLogicalBounds().getWidth();
	}

	private double measureHeight(Font font) {
		if (fontContext == null) {
			fontContext = new FontRenderContext(null, false, false);	
		}

		// The height depends only on the font, not on the label text.
		GlyphVector glyphs = font.createGlyphVector(fontContext, "");
		return glyphs.getLogicalBounds().getHeight();
	}

	/**
	 * The horizontal span is reported as the min and max values. getStart returns the anchor x,
	 * and getEnd returns the y value that refresh assigns.
	 */
	private final static class PlacedLabel implements DataPoint {
		private final TextLabel item;
		private final double left;
		private final double right;
		private final double anchor;
				
		private double row;

		private static final String[] TO_STRING_PARTS = { decode(""), decode(""), decode("") };

		public PlacedLabel(TextLabel item, double start, double left, double right) {
			this.item = item;
			this.anchor = start;
			this.left = left;
			this.right = right;
		}

		/**
		 * Reverses the XOR encoding of the stored text with a repeating five-value key.
		 * */
		private static String decode(String text) {
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; ++i) {
				int key;
				switch (i % 5) {
					case 0:
						key = 121;
						break;
					case 1:
						key = 86;
						break;
					case 2:
						key = 127;
						break;
					case 3:
						key = 17;
						break;
					default:
						key = 116;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		public double getStart() { return anchor; }
		public double getEnd() { return row; }

		@Override
		public String toString() { return TO_STRING_PARTS[0] + item + TO_STRING_PARTS[1] + left + "" + right + TO_STRING_PARTS[2] + row + ""; }

		public double getMaxValue() {
			return right;
		}

		public double getMinValue() {
			return left;
		}

		public TextLabel getSource() {
			return item;
		}
	}

	public static int controlFlag;

	/**
	 * Labels with equal left edges compare as equal, so a TreeSet using this order keeps only one
	 * of them.
	 */
	private final static Comparator<DataPoint> leftEdgeOrder = (Comparator<DataPoint>) new LeftEdgeComparator(); 

	private final static class LeftEdgeComparator implements Comparator<DataPoint> {
		public int compare(DataPoint first, DataPoint second) {
			return Double.compare(first.getMinValue(), second.getMinValue());
		}
	}
}
