/*
 * Shows one of two child nodes depending on the horizontal scale: first when scaleX is above
 * switchPoint, otherwise second. Only the active node is attached as a child, and it is swapped
 * inside internalDraw. The vertical extent starts as the union of both children and then follows
 * whichever child is active.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Graphics2D;

public class SwitchingChildNode extends SequentialChildNode {	
	private final SequentialChildNode first;
	private final SequentialChildNode second;
	private final double switchPoint;
	private SequentialChildNode current;

	public SwitchingChildNode(final PositionProvider xPos, final PositionProvider yPos, final SequentialChildNode first, final SequentialChildNode second, final double switchPoint) {
		super(xPos, yPos);
		this.first = first;
		this.second = second;
		this.switchPoint = switchPoint;
		// Covers both children's heights until the first draw chooses one.
		setMinY(Math.min(first.getMinY(), second.getMinY()));
		setMaxY(Math.max(first.getMaxY(), second.getMaxY()));
	}

	@Override
	public void cleanup() {
		super.cleanup();
		// Both nodes are cleaned up, because only one of them is attached as a child at any time.
		first.cleanup();
		second.cleanup();
	}
	
	@Override
	protected DrawingResult internalDraw(final Graphics2D g, final boolean skipPostDraw, final DrawingLayer layer, final int start, final int end, final double minX) {
		final SequentialChildNode old = current;
		// A scale exactly equal to switchPoint selects second.
		current = switchPoint < scaleX ? first : second;
		if (current == old) return DrawingResult.NORMAL;
		if (old != null) removeChild(old);
		addChild(current);
		setMinY(current.getMinY());
		setMaxY(current.getMaxY());
		// REVALIDATED reports that the child and the height changed; an unchanged choice returns
		// NORMAL and leaves the children as they are.
		return DrawingResult.REVALIDATED;
	}
}
