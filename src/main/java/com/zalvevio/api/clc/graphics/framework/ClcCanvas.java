/*
 * Holds an ordered list of root drawing nodes and paints them through one transform: view offset,
 * then zoom, then an offset that moves the union bounding box's top-left corner to the origin.
 * Node size changes and child add/remove recompute those bounds unless a size-update block is
 * open. Drawing switches between quality and fast rendering hints; after fast drawing, a one-shot
 * 200 ms timer resets the hints and triggers a full-quality repaint. It also finds the node
 * nearest a point, lazily builds a mouse dispatcher over the children and listener lists, and
 * saves or restores the view offset as user state.
 */
package com.zalvevio.api.clc.graphics.framework;

import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;
import javax.swing.event.MouseInputListener;

public class ClcCanvas implements Printable, UserSettingsStateable
{
	/**
	 * Order matters: paint draws children first to last, and addChild appends to the end.
	 */
	private List<RootDrawingNode> children = new ArrayList<RootDrawingNode>();
	/**
	 * Set by setSize to the negated minimum bounds, so content starting at minX = -10 is shifted
	 * right by 10.
	 */
	private double offsetX, offsetY;
	/**
	 * Applied before zoom, so it is in unscaled device units; it is the only state saved by
	 * getUserState.
	 */
	private double viewOffsetX=0, viewOffsetY=0;
	private SizeChangeListener sizeListener;
	/**
	 * Nesting depth of open size-update blocks; while above zero, every path that would call
	 * setSize skips it.
	 */
	private int sizeUpdateBlocks;
	private double zoom = 1;
	/**
	 * Nesting depth of simpleDrawStart calls; while above zero, paint uses SIMPLE_HINTS whatever
	 * activeHints holds.
	 */
	private int simpleDrawCount = 0;
	private ActionListener repaintAction;
	private Timer redrawTimer;
	private List mouseListeners;
	private List mouseInputListeners;

	/**
	 * Hints used outside a simple-draw block: internalRepaint(true) sets them to SIMPLE_HINTS and
	 * the redraw timer sets them back to GENERAL_HINTS.
	 */
	private Map activeHints = GENERAL_HINTS;

	private DistanceMode distanceMode = DISTANCE_VERTICAL;
	private StretchMode stretchMode = STRETCH_X;
	private ClcScrollPane scrollPane = null;

	private AbstractGraphicsMouseListener mouseDispatcher = null;

	/**
	 * Union of the children's bounds; with no children they stay at +infinity and -infinity.
	 */
	public double minX, maxX, minY, maxY;

	/**
	 * Compared by identity in getClosestObject; DISTANCE_NEAREST takes no special branch there.
	 */
	public static final DistanceMode DISTANCE_NEAREST = new DistanceMode();
	public static final DistanceMode DISTANCE_HORIZONTAL = new DistanceMode();
	public static final DistanceMode DISTANCE_VERTICAL = new DistanceMode();
	public static final DistanceMode DISTANCE_NONE = new DistanceMode();


	public static final StretchMode STRETCH_X = new StretchMode();
	public static final StretchMode STRETCH_Y = new StretchMode();
	public static final StretchMode STRETCH_XY = new StretchMode();

	/**
	 * Shared by all instances and filled in the constructor, so each construction puts the same
	 * keys and values again.
	 */
	private static final Map GENERAL_HINTS = new HashMap();
	private static final Map SIMPLE_HINTS = new HashMap();

	@SuppressWarnings("unchecked")
    void dumpBounds()
	{
		System.out.println(""+offsetX+""+offsetY+""+minX+""+maxX+""+minY+""+maxY);

		for(RootDrawingNode current : children)
		{
			current.dumpBounds();
		}
	}

	public ClcCanvas()
	{
		GENERAL_HINTS.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		GENERAL_HINTS.put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		GENERAL_HINTS.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		GENERAL_HINTS.put(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		GENERAL_HINTS.put(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_PURE);
		GENERAL_HINTS.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		SIMPLE_HINTS.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
		SIMPLE_HINTS.put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		SIMPLE_HINTS.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		SIMPLE_HINTS.put(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		SIMPLE_HINTS.put(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_DEFAULT);
		SIMPLE_HINTS.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);

		init();
	}

	public void setScrollPane(ClcScrollPane scrollPane)
	{
		this.scrollPane = scrollPane;
	}

	public MouseInputListener getDispatcher()
	{
		if(mouseDispatcher == null)
		{
			// Created once and given the current list objects; getNewEvent casts, so every event
			// passed in must already be a ClcMouseEvent, and isInside accepts every event.
			mouseDispatcher = new AbstractGraphicsMouseListener<ClcMouseEvent>(children, mouseListeners, mouseInputListeners)
			{
				protected ClcMouseEvent getNewEvent(MouseEvent e)
				{
					return (ClcMouseEvent)e;
				}

				protected boolean isInside(ClcMouseEvent e)
				{
					return true;
				}
			};
		}

		return mouseDispatcher;
	}

	protected void init()
	{
		sizeListener = new SizeChangeListener()
		{
			public void sizeChanged()
			{
				if(sizeUpdateBlocks==0)
				{
					setSize();
				}
			}
		};
		repaintAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				activeHints = GENERAL_HINTS;
				internalRepaint(false);
			}
		};
		// One-shot, so restart() pushes the full-quality repaint back to 200 ms after the latest
		// restart.
		redrawTimer = new Timer(200, repaintAction);
		redrawTimer.setRepeats(false);

		mouseListeners = new ArrayList();
		mouseInputListeners = new ArrayList();
	}

	/**
	 * Notifies the canvas that multiple sizechanges are about to occur
	 * <p>
	 * the size will not be recomputed until endSizeUpdateBlock is called
	 */
	public void startSizeUpdateBlock()
	{
		sizeUpdateBlocks++;
	}

	/**
	 * completes an updateBlock
	 * @see #startSizeUpdateBlock
	 */
	public void endSizeUpdateBlock()
	{
		// Guards against an end call without a matching start, which would drive the counter
		// negative.
		if(sizeUpdateBlocks==0)
		{
			throw new IllegalStateException("");
		}

		sizeUpdateBlocks--;

		if(sizeUpdateBlocks==0)
		{
			setSize();
		}
	}

	public void addCanvasMouseListener(MouseListener listener)
	{
		mouseListeners.add(listener);
	}

	public void removeCanvasMouseListener(MouseListener listener)
	{
		mouseListeners.remove(listener);
	}

	public void addCanvasMouseInputListener(MouseInputListener listener)
	{
		// Inserted at the front, so the most recently added input listener comes first in the
		// list.
		mouseInputListeners.add(0, listener);
	}

	public void removeCanvasMouseInputListener(MouseInputListener listener)
	{
		mouseInputListeners.remove(listener);
	}

	private void setSize()
	{
		// Starting from the infinities lets the first child's bounds always win; zoom is not read
		// here.
		minY = minX = Double.POSITIVE_INFINITY;
		maxY = maxX = Double.NEGATIVE_INFINITY;

		for(RootDrawingNode current : children)
		{
			if(current.getMinX()<minX)
			{
				minX = current.getMinX();
			}

			if(current.getMaxX()>maxX)
			{
				maxX = current.getMaxX();
			}

			if(current.getMinY()<minY)
			{
				minY = current.getMinY();
			}

			if(current.getMaxY()>maxY)
			{
				maxY = current.getMaxY();
			}
		}

		offsetX = -minX;
		offsetY = -minY;
	}

	public void addChild(RootDrawingNode node)
	{
		// A node belongs to one canvas at a time, so it is first detached from the canvas it
		// reports.
		if(node.getCanvas()!=null)
		{
			node.getCanvas().removeChild(node);
		}

		// The shared listener makes later size changes of this node call setSize unless a block is
		// open.
		node.addSizeLister(sizeListener);

		node.setCanvas(this);
		children.add(node);

		if(sizeUpdateBlocks==0)
		{
			setSize();
		}
	}

	public void removeChild(RootDrawingNode node)
	{
		// Does nothing for a node that is not a child, so its listener and canvas are left
		// unchanged.
		if(children.remove(node))
		{
			node.removeSizeLister(sizeListener);
			node.setCanvas(null);
			if(sizeUpdateBlocks==0)
			{
				setSize();
			}
		}
	}

	public void removeAllChildren()
	{
        // Iterates a copy because removeChild mutates children; the block makes the bounds
        // recompute once at the end instead of once per node.
        List<RootDrawingNode> list = new ArrayList<RootDrawingNode>(children);

		startSizeUpdateBlock();
		for(RootDrawingNode current : list)
		{
			removeChild(current);
		}
		endSizeUpdateBlock();
	}

	public void simpleDrawStart()
	{
		simpleDrawCount++;
	}

	public void simpleDrawEnd()
	{
		simpleDrawCount--;

		if(simpleDrawCount==0)
		{
			// No guard against underflow; only reaching exactly zero schedules the full-quality
			// redraw.
			redrawTimer.restart();
		}
	}

	private boolean isSimpleDraw()
	{
		return simpleDrawCount>0;
	}

	protected double getViewOffsetX()
	{
		return viewOffsetX;
	}

	protected double getViewOffsetY()
	{
		return viewOffsetY;
	}

	protected void setViewOffset(double x, double y)
	{
		setViewOffset(x, y, false);
	}

	private void setViewOffset(double x, double y, boolean add)
	{
		viewOffsetX = add ? viewOffsetX + x : x;
		viewOffsetY = add ? viewOffsetY + y : y;
	}

    /**
     * Coordinates are compared directly with node bounds; only nodes that accept stretching are
     * candidates, and a point inside one is returned at once.
     */
    public RootDrawingNode getClosestObject(double x, double y)
	{
		RootDrawingNode closestTopTotal  = null;
		double shortestDistanceTopTotal	= Double.POSITIVE_INFINITY;
		RootDrawingNode closestTopHori   = null;
		double shortestDistanceTopHori 	= Double.POSITIVE_INFINITY;

		for(RootDrawingNode current : children)
		{
			if(current.acceptsStretching())
			{
				// Gap to the node's x-range, zero inside: range 10..20 and x = 25 give max(-15, 5)
				// = 5.
				double x1 = Math.max(current.getMinX() - x, x - current.getMaxX());
				if(x1<0)
				{
					x1 = 0;
				}
				double y1 = Math.max(current.getMinY() - y, y - current.getMaxY());
				if(y1<0)
				{
					y1 = 0;
				}
				if(x1==0)
				{
					if(y1==0)
					{
						return current;
					}
				}

				// Chebyshev distance, the larger of the two gaps.
				double totalDist = Math.max(x1, y1);

				// With DISTANCE_NONE nothing is recorded, so the result is null unless the point
				// lies inside a node.
				if(distanceMode!=DISTANCE_NONE)
				{
					if(totalDist<shortestDistanceTopTotal)
					{
						shortestDistanceTopTotal = totalDist;

						closestTopTotal = current;
					}

					// Aligned candidates have zero gap on one axis. In vertical mode, A spanning x
					// 0..10 and B with gaps x = 7, y = 0 from point (5, 30) where A's y-gap is 20:
					// B is nearer overall, but A is returned because it is aligned.
					if(distanceMode==DISTANCE_HORIZONTAL)
					{
						if(y1==0)
						{
							if(totalDist<shortestDistanceTopHori)
							{
								shortestDistanceTopHori = totalDist;

								closestTopHori = current;
							}
						}
					}
					else if(distanceMode==DISTANCE_VERTICAL)
					{
						if(x1==0)
						{
							if(totalDist<shortestDistanceTopHori)
							{
								shortestDistanceTopHori = totalDist;

								closestTopHori = current;
							}
						}
					}
				}
			}
		}

		if(closestTopHori!=null)
		{
			return closestTopHori;
		}

		return closestTopTotal;
	}

	public void setDistanceMode(DistanceMode mode)
	{
		distanceMode = mode;
	}

	protected double getOffsetX()
	{
		return offsetX;
	}

	protected double getOffsetY()
	{
		return offsetY;
	}

	public double getZoomFactor()
	{
		return zoom;
	}
	public void setZoom(double zoom)
	{
		this.zoom = zoom;

		if(sizeUpdateBlocks==0)
		{
			setSize();
		}
	}

	/**
	 * Repaints now; with simple = true and no open simple-draw block, it also restarts the timer
	 * so quality hints return 200 ms later.
	 */
	protected void internalRepaint(boolean simple)
	{
		if(simple)
		{
			activeHints = SIMPLE_HINTS;
		}

		if(scrollPane!=null)
		{
			scrollPane.invalidateViews();
			scrollPane.repaint();
		}

		// schedule a full quality redraw once simple drawing is over
		if(simple && !isSimpleDraw() && redrawTimer!=null)
		{
			redrawTimer.restart();
		}
	}

	public void setStretchMode(StretchMode mode)
	{
		this.stretchMode = mode;
	}

	protected StretchMode getStretchMode()
	{
		return stretchMode;
	}

	public DrawingResult paint(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;

		Shape clip = g2d.getClip();
		// Saved so the finally block restores the caller's transform and clip even after an early
		// return.
		AffineTransform savedAT = (AffineTransform)g2d.getTransform().clone();

		try
		{
			if(isSimpleDraw())
			{
				g2d.setRenderingHints(SIMPLE_HINTS);
			}
			else
			{
				g2d.setRenderingHints(activeHints);
			}

			// A node point p lands at viewOffset + zoom * (p + offset): zoom 2, offset 10, view
			// offset 5 and p = 0 give 25.
			g2d.translate(viewOffsetX,viewOffsetY);

			g2d.scale(zoom, zoom);

			g2d.translate(offsetX,offsetY);

			AffineTransform scaled = (AffineTransform)g2d.getTransform().clone();
			{
				for(int i=0, ierend=children.size(); i<ierend; i++)
				{
					RootDrawingNode current = children.get(i);

					DrawingResult res = current.draw(g2d, scaled);

					// Painting stops at the first non-NORMAL result; later children are not drawn
					// and that result is returned.
					if(res!=DrawingResult.NORMAL)
					{
						return res;
					}
				}
			}

			return DrawingResult.NORMAL;
		}
		finally
		{
			g2d.setTransform(savedAT);

			g2d.setClip(clip);
		}
	}

	/**
	 * Draws nothing; page 0 returns 0, the value of Printable.PAGE_EXISTS, and later pages return
	 * NO_SUCH_PAGE.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		if(pageIndex>0)
		{
			return Printable.NO_SUCH_PAGE;
		}
		else
		{
			pageIndex = 0;
		}

		return pageIndex;
	}

	public Serializable getUserState()
	{
		return new double[] {viewOffsetX, viewOffsetY};
	}

	/**
	 * Expects the two-element double array produced by getUserState; zoom is not restored.
	 */
	public void setUserState(Serializable state)
	{
		double[] myState = (double[])state;

		viewOffsetX=myState[0];
		viewOffsetY=myState[1];
	}

	/**
	 * Unlike internalRepaint, views are not invalidated and hints are left as they are.
	 */
	public void repaint()
	{
		if(scrollPane!=null)
		{
			scrollPane.repaint();
		}
	}

	/**
	 * Chooses hints the same way paint does.
	 */
	public Map getRenderingHints()
	{
		if(isSimpleDraw())
		{
			return SIMPLE_HINTS;
		}

		return activeHints;
	}

	public static class StretchMode
	{

	}

	public static class DistanceMode
	{
		/**
		 * Private, so the four constants declared above are the only instances outside this class.
		 */
		private DistanceMode()
		{

		}
	}
}
