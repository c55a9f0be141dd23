package com.zalvevio.api.clc.graphics.framework;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.framework.print.PageCollection;
import com.zalvevio.api.clc.graphics.framework.print.PageView;
import com.zalvevio.api.clc.graphics.framework.print.PrintController;
import com.zalvevio.api.clc.graphics.framework.print.PrintParameters;
import com.zalvevio.api.clc.graphics.framework.print.SVGParameters;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.actions.framework.toolbar.ClipComponent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputListener;

import org.apache.batik.svggen.SVGGraphics2D;

/**
 * A viewer component for a {@link ClcCanvas}.
 * <p>
 * A ClcScrollPane object is normally assigned to a {@link ClcCanvas}
 * (or a subclass of this) to provide an interface where the user can zoom, pan, etc in the content
 * of the {@code ClcCanvas}.
 * <p>
 * This class is responsible for two things:
 * <ul>
 * <li>Translating between <em>model coordinates</em> for the root nodes and
 * the <em>view coordinates</em> for the GUI components responsible for drawing them.
 * <li>Keeping track of the current position of the scroll bars.
 * </ul>
 */

public class ClcScrollPane extends JPanel implements ClipComponent
{
	private static final long serialVersionUID = -1627636228398852353L;
	private static final String KEY_HORIZONTAL_POSITIONS = decode("", 45, 122, 27, 21, 49);
	private static final String KEY_VERTICAL_POSITIONS = decode("", 45, 122, 27, 21, 49);
	private static final String KEY_HORIZONTAL_WEIGHTS = decode("", 45, 122, 27, 21, 49);
	private static final String KEY_VERTICAL_WEIGHTS = decode("", 45, 122, 27, 21, 49);
	private static final int PAN_TIMER_DELAY = 10;
	private static final double MAX_SCALE = 2.0;
	private static final double MIN_SCALE = 0.1;
	
	private ClcCanvas canvas;
	private List<ClcCanvasView> views;
	private List<ViewBounds>    boundsListX;
	private List<ViewBounds>    boundsListY;
	private List<ChildDrawingNode> overLayDrawables;
	private Cursor cursor = null;
	private MouseInputListener panListener;
	private MouseInputListener stretchListener;
	private MouseInputListener exportGraphicsToClipboardListener;
	
	private AutoPanListener autoPanListener;
	private Timer panTimer;
	private ViewBounds currentBoundsX;
	private ViewBounds currentBoundsY;
	private MouseInputListener parentListener;
	private MouseMode mouseMode;
	private boolean reserveSpaceForHorizontalScrollBars;
	private boolean reserveSpaceForVerticalScrollBars;
	@SuppressWarnings("unused")
	private boolean interpretWeightsInSwingCoordinates;
	private int suspendDrawingLevel;
	private ClipComponent clipComponentStrategy;
	private Image drawingBuffer;
	private int recursivePaintCallCount = 0;
	private static final String suspendErrorMessage = decode("", 45, 122, 27, 21, 49);

	/**
	 * Reverses the XOR masking of a string constant, cycling through the five mask values.
	 */
	private static String decode(String masked, int mask0, int mask1, int mask2, int mask3, int mask4)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = mask0;
					break;
				case 1:
					mask = mask1;
					break;
				case 2:
					mask = mask2;
					break;
				case 3:
					mask = mask3;
					break;
				default:
					mask = mask4;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public ClcScrollPane(ClcCanvas canvas)
	{
		this(canvas, new double[] { Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY }, new double[] { Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY }, false, false);
	}
	
	public ClcScrollPane(ClcCanvas canvas, double[] limitsX, double[] limitsY)
	{
		this(canvas, limitsX, limitsY, false, false);
	}
	/**
	 * Creates a new ClcScrollPane object.
	 *
	 * @param canvas the ClcCanvas to which this object will be linked
	 * (through its {@link ClcCanvas#setScrollPane(ClcScrollPane)} method).
	 * @param limitsX the outer limits of the horizontal scroll bar
	 * @param limitsY the outer limits of the vertical scroll bar
	 */
	public ClcScrollPane(final ClcCanvas canvas, double[] limitsX, double[] limitsY, boolean reserveSpaceForHorizontalScrollBars, boolean reserveSpaceForVerticalScrollBars)
	{
		getActionMap().put(ClipBoardAction.KEYID_COPY, TransferHandler.getCopyAction());
		getActionMap().put(ClipBoardAction.KEYID_CUT, TransferHandler.getCutAction());
		getActionMap().put(ClipBoardAction.KEYID_PASTE, TransferHandler.getPasteAction());
        setBackground(Color.WHITE);
		this.canvas = canvas;
		this.reserveSpaceForHorizontalScrollBars = reserveSpaceForHorizontalScrollBars;
		this.reserveSpaceForVerticalScrollBars = reserveSpaceForVerticalScrollBars;
		addMouseListener(new MouseAdapter() {
            @Override
		    public void mousePressed(MouseEvent e) {
			    currentBoundsX = getBoundsX(e);
			    currentBoundsY = getBoundsY(e);
			}
		});
		
		addKeyListener(new KeyAdapter() { 
			private static final String[] debugKeyStrings = new String[] { decode("", 66, 1, 49, 14, 58), decode("", 66, 1, 49, 14, 58) };
            @Override
			public void keyPressed(KeyEvent e)
			{
				final ViewBounds bounds;
				
				if (e.getKeyCode() != KeyEvent.VK_RIGHT && e.getKeyCode() != KeyEvent.VK_LEFT)
				{
					bounds = currentBoundsY;
				}
				else
				{
					bounds = currentBoundsX;
				}
				
				if (!(bounds != null))
				{
					return;
				}
				
				if (e.isShiftDown())
				{
                    return;
                }
				if (e.isAltDown())
				{
                    return;
                }
				if (Platform.isControlOrCommandDown(e))
				{
                    return;
                }
				if (e.getKeyCode() == KeyEvent.VK_RIGHT)
				{
					currentBoundsX.setPosition(currentBoundsX.getPosition()+ getStepAmount());
				} 
				else if (e.getKeyCode() == KeyEvent.VK_LEFT)
				{
					currentBoundsX.setPosition(currentBoundsX.getPosition() - getStepAmount());
				}
				else if (e.getKeyCode() == KeyEvent.VK_DOWN)
				{ 
					currentBoundsY.setPosition(currentBoundsY.getPosition() + getStepAmount()); 
				}
				else if (e.getKeyCode() == KeyEvent.VK_UP)
				{
					currentBoundsY.setPosition(currentBoundsY.getPosition() - getStepAmount());
				}
				else if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
				{
					currentBoundsY.setPosition(currentBoundsY.getPosition() + getBlockAmount(currentBoundsY));
				}
				else if (e.getKeyCode() == KeyEvent.VK_PAGE_UP)
				{
					currentBoundsY.setPosition(currentBoundsY.getPosition() - getBlockAmount(currentBoundsY));
				}
				else if (e.getKeyCode() == KeyEvent.VK_HOME)
				{
					currentBoundsY.setPosition(currentBoundsY.getMinLimit());
				}
				else if (e.getKeyCode() == KeyEvent.VK_END)
				{
					currentBoundsY.setPosition(currentBoundsY.getMaxLimit());
				}
				else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					if (!debugKeyStrings[0].equals(System.getProperty(debugKeyStrings[1])))
					{
                        return;
                    }
					canvas.dumpBounds();
				}
				else
				{
                    return;
                }
				ClcScrollPane.this.repaint();
			}
		});
		
		addMouseWheelListener(new MouseWheelListener() {

            public void mouseWheelMoved(MouseWheelEvent e) {
				if (Platform.isControlOrCommandDown(e))
				{
					int notches = e.getWheelRotation();
					double scaleFactor = Math.pow(Math.sqrt(2.0), -notches);
					ViewBounds fx = getBoundsX(e);
		            ViewBounds fy = getBoundsY(e);
		            double mouseFloatX = fx.getPosition() + (e.getX() - fx.scrollBar.getX()) / canvas.getZoomFactor();
		            double mouseFloatY = fy.getPosition() + (e.getY() - fy.scrollBar.getY()) / canvas.getZoomFactor();
		            // Zoom around the point under the mouse pointer
		            stretch(fx, fy, mouseFloatX, mouseFloatY, scaleFactor, scaleFactor);
		            invalidateViews();
		            revalidate();
				}
				else
				{
					currentBoundsY = getBoundsY(e);
					double dist;
					if (e.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL)
					{
						dist = getBlockAmount(currentBoundsY);
					}
					else
					{
						dist = getStepAmount() * e.getScrollAmount();
					}
					if (e.getWheelRotation() < 0)
					{
						dist = - dist;
					}
					currentBoundsY.setPosition(currentBoundsY.getPosition() + dist);
				}
	            ClcScrollPane.this.repaint();
				
	            // Let the listeners react to the content that is now under the pointer
	            ClcScrollPane.this.processMouseMotionEvent(new MouseEvent(ClcScrollPane.this, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, e.getX(), e.getY(), 0, false));
            }
			
		});
		autoPanListener = new AutoPanListener();
		panTimer = new Timer(
				PAN_TIMER_DELAY,
				autoPanListener);
		overLayDrawables = new ArrayList<ChildDrawingNode>();
		canvas.setScrollPane(this);
		setLimits(limitsX, limitsY);
		setBackground(Color.WHITE);
		addChildComponents();
		setLayout(new ClcScrollPaneLayout());
		{
			final MouseInputListener dispatcher = canvas.getDispatcher();
			parentListener = new MouseInputListener() {
                public void mouseClicked(MouseEvent e) {
                    dispatcher.mouseClicked(getEvent(e));
                }
         
                public void mouseDragged(MouseEvent e) {
                    dispatcher.mouseDragged(getEvent(e));
                }
         
                public void mouseEntered(MouseEvent e) {
                    dispatcher.mouseEntered(getEvent(e));
                }
         
                public void mouseExited(MouseEvent e) {
                    dispatcher.mouseExited(getEvent(e));
                }
         
                public void mouseMoved(MouseEvent e) {
                    dispatcher.mouseMoved(getEvent(e));
                }
         
                public void mousePressed(MouseEvent e) {
                    dispatcher.mousePressed(getEvent(e));
                }
         
                public void mouseReleased(MouseEvent e) {
                    dispatcher.mouseReleased(getEvent(e));
                }
         
                private MouseEvent getEvent(MouseEvent e) {
                    final ViewBounds fx = getBoundsX(e);
                    final ViewBounds fy = getBoundsY(e);
                    
                    // Map the coordinates into the child components space
                    double zoomFactor = canvas.getZoomFactor();
                    double mouseFloatX = e.getX() / zoomFactor + fx.getPosition() - fx.scrollBar.getX()/zoomFactor;
                    double mouseFloatY = e.getY() / zoomFactor + fy.getPosition() - fy.scrollBar.getY()/zoomFactor;
                    return new ClcMouseEvent(e, mouseFloatX, mouseFloatY);
                }
			};
			addMouseListener(parentListener);
			addMouseMotionListener(parentListener);
		}
		panListener = new ClcScrollPanePanAdapter(this, canvas);
		exportGraphicsToClipboardListener = new ClcScrollPaneClipboardCopyAdapter(this);
		stretchListener = new ClcScrollPaneZoomRectangleAdapter(this, canvas);
	}

	/**
	 * Returns how far a scrolling operation should move the view bounds
	 * when the user selects a "single step", usually pressing
	 * the cursor keys or turning the mouse wheel.
	 *  
	 * @return always the same value.
	 */
	public double getStepAmount()
	{
		return 15;
	}

	/**
	 * Returns how far a scrolling operation should move the view bounds
	 * when the user selects a "block increment/decrement" operation,
	 * usually pressing [PgUp] or [PgDown].
	 *  
	 * @param viewBounds that view bounds to scroll horizontally or vertically.
	 * @return the visible height of the bounds in model units, less one step.
	 */
	public double getBlockAmount(ViewBounds viewBounds)
	{
		double blockAmount = viewBounds.scrollBar.getHeight() / canvas.getZoomFactor() - getStepAmount();
		return blockAmount;
	}
	
	/**
	 * Adds a node that is drawn on top of the views of this scroll pane. 
	 *  
	 * @param drawable the node to draw on top
	 */
	public void addOverlayNode(ChildDrawingNode drawable)
	{
		overLayDrawables.add(drawable);
    }

	public void removeOverlayNode(ChildDrawingNode drawable) 
	{
		overLayDrawables.remove(drawable);
	}
	
	/**
	 * Create the scroll bars needed for this object.
	 * 
	 * @param boundsListX bounds for the scroll bars for horizontal scrolling
	 * @param boundsListY bounds for the scroll bars for vertical scrolling
 	 */
	public void setLimits(List<ViewBounds> boundsListX, List<ViewBounds> boundsListY)
	{
		this.boundsListX = boundsListX;
		this.boundsListY = boundsListY;
		setViewsFromScrollBars();
		removeAll();
		
		int i = 0;
		ViewBounds last = null;
		for (final ViewBounds vb : this.boundsListX)
		{
			vb.init(this, 0, i, last);
			last = vb;
			vb.scrollBar.addMouseWheelListener(new MouseWheelListener()
			{
                public void mouseWheelMoved(MouseWheelEvent e)
                {
                    ClcScrollPane.this.currentBoundsX = vb;
                    double dist;
                    if (e.getScrollType()!=MouseWheelEvent.WHEEL_UNIT_SCROLL)
                    {
                        dist = getBlockAmount(currentBoundsX);
                    }
                    else
                    {
                        dist = getStepAmount() * e.getScrollAmount();
                    }
                    if (e.getWheelRotation() < 0)
                    {
                        dist = - dist;
                    }
                    currentBoundsX.setPosition(currentBoundsX.getPosition() + dist);
                    ClcScrollPane.this.repaint();
                }
			});
			i++;
		}
		i = 0;
		last = null;
		for (final ViewBounds vb : this.boundsListY)
		{
			vb.init(this, 1, i, last);
			last = vb;
			i++;
		}
		addChildComponents();
	}

	/**
	 * Convenience method: does almost the same as the method {@link #setLimits(List, List)},
	 * but creates default views and takes the limits of the view bounds as double arrays, rather than
	 * as explicitly created {@link ViewBounds} objects.
	 * <p>
	 * The arguments contain pairs of numbers that are respectively the lower and upper
	 * limits of the corresponding bounds.
	 * @param limitsX limits of the horizontal {@link ViewBounds}
	 * @param limitsY limits of the vertical {@link ViewBounds}
	 */
	public void setLimits(double[] limitsX, double[] limitsY)
	{
		{
			ViewBounds last = null;
			boundsListX = new ArrayList<ViewBounds>();
			for (int i = 0; i < limitsX.length / 2; i++)
			{
				final ViewBounds vb = new ViewBounds(limitsX[2 * i], limitsX[2 * i + 1], 1);
				vb.init(this, 0, i, last);
				last = vb;
				boundsListX.add(last);
			}
		}
		{
			ViewBounds last = null;
			boundsListY = new ArrayList<ViewBounds>();
			for (int i = 0; i < limitsY.length / 2; i++)
			{
				final ViewBounds vb = new ViewBounds(limitsY[2 * i], limitsY[2 * i + 1], 1);
				vb.init(this, 1, i, last);
				last = vb;
				boundsListY.add(last);
			}
		}
		setViewsFromScrollBars();
		removeAll();
		addChildComponents();
	}
	
	private void setViewsFromScrollBars()
	{
        views = new ArrayList<ClcCanvasView>();
        for (ViewBounds sumVb : boundsListY)
        {
            for (ViewBounds prodVb : boundsListX)
            {
                views.add(new ClcCanvasView(canvas, prodVb, sumVb));
            }
        }
		this.setCursor(cursor);
    }
	
	private void addChildComponents()
	{
		for (ClcCanvasView canvasView : views)
		{
			add(canvasView);
		}
		for (ViewBounds viewBounds : boundsListX)
		{
			final ViewBoundsDragger dragger = viewBounds.dragger;
			if (dragger != null)
			{
				add(viewBounds.dragger);
			}
		}
		for (ViewBounds viewBounds : boundsListY)
		{
			final ViewBoundsDragger dragger = viewBounds.dragger;
			if (dragger != null)
			{
				add(viewBounds.dragger);
			}
		}
		for (ViewBounds viewBounds : boundsListX)
		{
			add(viewBounds.scrollBar);
		}
		for (ViewBounds viewBounds : boundsListY)
		{
			add(viewBounds.scrollBar);
		}
	}

	public ClcCanvas getCanvas()
	{
		return canvas;
	}
	
	/**
	 * Return the {@link ClcCanvasView} objects of this object,
	 * one for each pair of horizontal and vertical view bounds.
	 * 
	 * @return views matching this object
	 */
	public List<ClcCanvasView> getViews()
	{
		return views;
	}
	
	/**
	 * Return the horizontal view bounds of the views of this scroll pane. 
	 */
	public List<ViewBounds> getHorizontalViewBounds()
	{
		return boundsListX;
	}
	/**
	 * Return the vertical view bounds of the views of this scroll pane. 
	 */
	public List<ViewBounds> getVerticalViewBounds()
	{
		return boundsListY;
	}
	/**
	 * Implements {@link java.awt.Container#doLayout()} while keeping the positions of
	 * the view bounds, shifted by any change of their minimum limits.
	 */
	@Override
	public void doLayout()
    {
        double[] oldMinHorizontal = null;
        double[] oldMinVertical = null;
        if (boundsListX != null)
        {
            oldMinHorizontal = new double[boundsListX.size()];
            int k = 0;
            for (ViewBounds viewBounds : boundsListX)
            {
                oldMinHorizontal[k++] = viewBounds.getPosition();
            }
        }
        if (boundsListY != null)
        {
            oldMinVertical = new double[boundsListY.size()];
            int k = 0;
            for (ViewBounds viewBounds : boundsListY)
            {
                oldMinVertical[k++] = viewBounds.getPosition();
            }
        }
        super.doLayout();
        if (boundsListX != null)
        {
            int k = 0;
            for (ViewBounds viewBounds : boundsListX)
            {
                double currentMin = viewBounds.getMinLimit();
                viewBounds.setPosition(oldMinHorizontal[k++]
                        + (currentMin - viewBounds.lastMinLimit));
                viewBounds.lastMinLimit = currentMin;
            }
        }
        if (boundsListY != null)
        {
            int k = 0;
            for (ViewBounds viewBounds : boundsListY)
            {
                double currentMin = viewBounds.getMinLimit();
                viewBounds.setPosition(oldMinVertical[k++]
                        + (currentMin - viewBounds.lastMinLimit));
                viewBounds.lastMinLimit = currentMin;
            }
        }
    }

	@Override
	public void revalidate()
	{
		super.revalidate();
		doLayout();
	}

	/**
	 * Start suspending drawing in response to any {@code repaint} operations until
	 * {@link #endSuspendDrawing()} has been called.
	 * <p>
	 * This method takes nesting into account. This means that if this method has been
	 * called <i>n</i> times (without any {@link #endSuspendDrawing()} calls), then
	 * {@link #endSuspendDrawing()} should be called <i>n</i> times before the 
	 * suspension will end and drawing will start in response to {@code repaint} calls.
	 */
	public void startSuspendDrawing()
	{
		suspendDrawingLevel++;
		if (suspendDrawingLevel == 1)
		{
			repaint();
		}
	}
	
	/**
	 * End suspending drawing in response to any {@code repaint} operations.
	 * <p>
	 * <b>Important:</b> {@link #startSuspendDrawing()} <b>must</b> have been called at least once
	 * before calling this method, otherwise there will be no matching call to undo.
	 * 
	 * @throws IllegalStateException when {@link #startSuspendDrawing()}  calls
	 * have not been balanced (no corresponding call to {@link #startSuspendDrawing()}).  
	 */
	public void endSuspendDrawing()
	{
		if (suspendDrawingLevel == 0)
        {
            throw new IllegalStateException(suspendErrorMessage);
        }
		suspendDrawingLevel--;
		if (suspendDrawingLevel == 0)
		{
			repaint();
		}
	}
	
	/**
	 * Inquire whether suspending drawing is active.
	 * <p>
	 * Such an inquiry could be combined with a call to {@code repaint} instead 
	 * of calling the repaint method directly.
	 * 
	 * @return {@code true} if one or more calls to {@link #startSuspendDrawing()} are 
	 * still active, false otherwise.
	 */
	public boolean isDrawingSuspended()
	{
		return (suspendDrawingLevel > 0);
	}
	
	@Override
	public void paint(Graphics g)
	{
		if (suspendDrawingLevel > 0)
		{
			g.clearRect(0, 0, this.getWidth(), this.getHeight());
			return;
		}
		if (drawingBuffer != null)
		{
			if ((drawingBuffer.getWidth(this) < this.getWidth())
					|| (drawingBuffer.getHeight(this) < this.getHeight()))
					{
						drawingBuffer = createImage(this.getWidth(), this.getHeight());
					}
		}
		else
    	{
			drawingBuffer = createImage(this.getWidth(), this.getHeight());
    	}
		Graphics2D graphics = (Graphics2D) drawingBuffer.getGraphics();
		graphics.setClip(g.getClip());
		try
		{
			super.paint(graphics);
			for (int i = 0, iLim = views.size() ; i < iLim ; i++)
			{
				final ClcCanvasView view = views.get(i);
				if (view.result != DrawingResult.NORMAL)
				{
					handleAbnormalDrawingResult(g, view.result);
					return;
				}
			}
			AffineTransform transform = (AffineTransform) graphics.getTransform().clone();
			for (int i = 0, iLim = overLayDrawables.size() ; i < iLim ; i++)
			{
				DrawingResult res = overLayDrawables.get(i).draw(graphics, transform);
				if (res != DrawingResult.NORMAL)
				{
					handleAbnormalDrawingResult(g, res);
					return;
				}
			}
			g.drawImage(drawingBuffer, 0, 0, this);
		}
		finally
		{
			graphics.dispose();
		}
	}

	private void handleAbnormalDrawingResult(Graphics g,
			DrawingResult result)
	{
		if (result == DrawingResult.INVALIDATED || (recursivePaintCallCount > 20))
		{
			recursivePaintCallCount = 0;
			g.clearRect(0, 0, this.getWidth(), this.getHeight());
			this.revalidate();
			this.repaint();
			return;
		}
		
		if (result == DrawingResult.REVALIDATED)
		{
			// attempt repaint one more time
			recursivePaintCallCount++;
			paint(g);
			recursivePaintCallCount--;
		}
	}
	
	/**
	 * Set the zoom factor for this ClcScrollPane. This method is just
	 * a fast way of handling this operation, since this object has
	 * a reference to the relevant {@link ClcCanvas}
	 * (through {@link #canvas}).
	 * @param zoomFactor true scale, that is window pixel over model unit
	 * @see ClcCanvas#setZoom(double)
	 */
	public void setZoomFactor(double zoomFactor)
	{
		canvas.setZoom(zoomFactor);
	}
		
	/**
	 * Return the "viewport" View object of this ClcScrollPane.
	 * @return the second view along each direction that has more than one view bounds, else the first
	 */
	public ClcCanvasView getViewport()
	{
		int index = 0;
		if (boundsListX.size() > 1) 
		{
			index++;
		}
		if (boundsListY.size() > 1)
		{
			index += boundsListX.size();
		}
		return views.get(index);
	}

	/**
	 * Return the view rectangle that is visible by calculating the translation offset.
	 * This is related to the views that belong to this scrollpane and not the visible area.
	 */
	public Rectangle getVisibleViewRectangle()
	{
	    double scaleFactor = canvas.getZoomFactor();
	    ViewBounds boundsX = boundsListX.get(0);
	    int offsetX = (int) (boundsX.getPosition() * scaleFactor);
	    
	    ViewBounds boundsY = boundsListY.get(0);
	    int offsetY = (int) (boundsY.getPosition() * scaleFactor);
	    
	    ClcCanvasView view = views.get(0);
	    int width = view.getWidth();
	    int height = view.getHeight();
	    return new Rectangle(offsetX, offsetY, width, height);
	}

	/**
	 * Sets the cursor of this scroll pane on all of its views.
	 */
	@Override
	public void setCursor(Cursor cursor)
	{
		this.cursor = cursor;
		for (ClcCanvasView view : views)
		{
			view.setCursor(cursor);
		}
		
	}
	
	public void setMouseMode(MouseMode mode)
	{
		mouseMode = mode;
		removeMouseListener(panListener);
		removeMouseMotionListener(panListener);
		if (mode == MouseMode.PAN_MODE)
		{
			addMouseListener(panListener);
			addMouseMotionListener(panListener);
		}
		removeMouseListener(stretchListener);
		removeMouseMotionListener(stretchListener);
		if (mode != null && mode.isAnyZoomMode())
		{
			addMouseListener(stretchListener);
			addMouseMotionListener(stretchListener);
		}
		removeMouseListener(exportGraphicsToClipboardListener);
		removeMouseMotionListener(exportGraphicsToClipboardListener);
		if (mode == MouseMode.EXPORT_GRAPHICS_MODE)
		{
			stopAutoPan();
			addMouseListener(exportGraphicsToClipboardListener);
			addMouseMotionListener(exportGraphicsToClipboardListener);
		}
	}
	
   public List<ViewBounds> getBoundsListX()
   {
       return boundsListX;
   }
   public List<ViewBounds> getBoundsListY()
   {
       return boundsListY;
   }

	private ViewBounds getBoundsX(MouseEvent e)
	{
		int x = e.getX();
		return getBoundsX(x);
	}
	private ViewBounds getBoundsY(MouseEvent e)
	{
		int y = e.getY();
		return getBoundsY(y);
	}
    private ViewBounds getBoundsX(int x)
    {
        for (int i = 0; i < boundsListX.size(); i++)
        {
            ViewBounds result = boundsListX.get(i);
            JScrollBar scrollBar = result.scrollBar;
            int right = scrollBar.getX() + scrollBar.getWidth();
            if (right >= x)
            {
                return result;
            }
        }
        return boundsListX.get(boundsListX.size() - 1);
    }
    private ViewBounds getBoundsY(int y)
    {
        for (int i = 0; i < boundsListY.size(); i++)
        {
            ViewBounds result = boundsListY.get(i);
            JScrollBar scrollBar = result.scrollBar;
            int bottom = scrollBar.getY() + scrollBar.getHeight();
            if (bottom >= y)
            {
                return result;
            }
        }
        return boundsListY.get(boundsListY.size() - 1);
    }
	public void centerStretch(double factor)
	{
        int x = getSize().width / 2;
		int y = getSize().height / 2;
		ViewBounds boundsX = getBoundsX(x);
		ViewBounds boundsY = getBoundsY(y);
		double distanceX = x - boundsX.scrollBar.getX();
		double mouseFloatX = boundsX.getPosition() + distanceX / canvas.getZoomFactor();
		double distanceY = y - boundsY.scrollBar.getY();
		double mouseFloatY = boundsY.getPosition() + distanceY / canvas.getZoomFactor();
		stretch(boundsX, boundsY, mouseFloatX, mouseFloatY, factor, factor);
	}
	
	/**
	 * Stretch so that the model area between the start and end points fills the views
	 * of the given bounds. The points may be given in any order.
	 */
	final void stretchTo(ViewBounds boundsX, ViewBounds boundsY, double startX, double startY, double endX, double endY)
	{
		double factor1;
		if (endX < startX)
		{
			factor1 = endX;
			endX = startX;
			startX = factor1;
		}
		if (endY < startY)
		{
			factor1 = endY;
			endY = startY;
			startY = factor1;
		}
		factor1 = canvas.getZoomFactor();
		double startXplusWidth = boundsX.getPosition() + boundsX.scrollBar.getWidth()/factor1;
		double factorX = (startXplusWidth - boundsX.getPosition()) / (endX - startX);
		double positionX = - (
			(boundsX.getPosition() - startX) * endX - (startXplusWidth - endX) * startX)
			  / 
			(startXplusWidth - endX - (boundsX.getPosition() - startX));
		double startYplusHeight = boundsY.getPosition() + boundsY.scrollBar.getHeight()/factor1;
		double factorY = (startYplusHeight - boundsY.getPosition()) / (endY - startY);
		double positionY = - (
			(boundsY.getPosition() - startY) * endY - (startYplusHeight - endY) * startY)
			  / 
			(startYplusHeight - endY - (boundsY.getPosition() - startY));
		stretch(boundsX, boundsY, positionX, positionY, factorX, factorY);
	}

	/**
	 * Stretch the node closest to a given point.
	 * 
	 * @param boundsX the horizontal view bounds
	 * @param boundsY the vertical view bounds
	 * @param fx horizontal model coordinate of the point to stretch around
	 * @param fy vertical model coordinate of the point to stretch around
	 * @param factorX horizontal scale factor to apply
	 * @param factorY vertical scale factor to apply
	 */
	final void stretch(ViewBounds boundsX, ViewBounds boundsY,
			double fx, double fy, double factorX, double factorY)
    {
		final RootDrawingNode factory = canvas.getClosestObject(fx, fy);
		if (factory == null)
		{
			return;
		}
	    
        // Let the node adjust the requested factors
        factorX = factory.adjustFactorX(factorX, factorY)*1.000001;
        factorY = factory.adjustFactorY(factorX, factorY)*1.000001;

		double currentFactorX = factory.getScaleX();
		// Keep the horizontal scale from crossing 1 in either direction
		if (currentFactorX < 0.99)
		{
			if (currentFactorX * factorX > 1)
			{
				factorX = 1.000001 / currentFactorX;
			}
		}
		else if (currentFactorX > 1.01)
		{
			if (currentFactorX * factorX < 1)
			{
				factorX = 1.000001 / currentFactorX;
			}
		}
		if (factorX == 1.000001 && factorY == 1.000001)
		{
            return;
        }
		startSuspendDrawing();
		factory.stretchStart(boundsX, boundsY, fx, fy, factorX, factorY);
		factory.stretchWithFriends(factorX, factorY);
		factory.stretchEnd(boundsX, boundsY, fx, fy, factorX, factorY);
		endSuspendDrawing();
    }
	
	/**
	 * Invalidate all views of this object. 
	 */
	public void invalidateViews()
	{
		for (ClcCanvasView view : views)
		{
			view.invalidateBuffer();
		}
	}
	
	/**
	 * Class that glues together the functionality for a specific auto pan
	 * (and really this is just a set of fields, and methods to change these).
	 */
	private class AutoPanListener implements ActionListener
	{		
		private long lastTime;
		private ViewBounds boundsX;
		private ViewBounds boundsY;
		private MouseMotionListener mouseListener;
		private double distX;
		private double distY;
		private double multiplier;
		private double movedX;
		private double movedY;
		public void actionPerformed(ActionEvent e)
		{
			long time = System.currentTimeMillis();
			long delta = time - lastTime;
			if (distX != 0)
			{
				movedX -= boundsX.getPosition();
				boundsX.setPosition(boundsX.getPosition() 
							+ delta / 10.0 * distX / 10.0);
				movedX += boundsX.getPosition();
			}
			if (distY != 0)
			{
				movedY -= boundsY.getPosition();
				boundsY.setPosition(boundsY.getPosition() 
							+ delta / 10.0 * distY / 10.0);
				movedY += boundsY.getPosition();
			}
			if (distX != 0)
			{
				mouseListener.mouseDragged(null);
			}
			else if (distY != 0)
			{
				mouseListener.mouseDragged(null);
			}
			lastTime = System.currentTimeMillis();
		}
		public void setViewBounds(MouseEvent e, MouseMotionListener mouseListener)
		{
			boundsX = getBoundsX(e);
			boundsY = getBoundsY(e);
			this.mouseListener = mouseListener;
			movedX = 0;
			movedY = 0;
		}
		public void setDistances(MouseEvent e)
		{
			if (e == null)
			{
				distX = 0;
				distY = 0;
				return;
			}
			int x = e.getX();
			int y = e.getY();
			int border = 10;
			double distX1 = 0;
			double distY1 = 0;
            int left = boundsX.scrollBar.getX();
            int right = left + boundsX.scrollBar.getWidth();
			if (x < left)
			{
                distX1 = left - x + border;
            }
			else if (x > right)
			{
                distX1 = right - x - border;
            }
            int top = boundsY.scrollBar.getY();
            int bottom = top + boundsY.scrollBar.getHeight();
			if (y < top)
			{
                distY1 = top - y + border;
            }
			else if (y > bottom)
			{
                distY1 = bottom - y - border;
            }
			this.distX = distX1 * multiplier;
			this.distY = distY1 * multiplier;
		}
		public void init(MouseEvent e, MouseMotionListener mouseListener, double multiplier)
		{
			setViewBounds(e, mouseListener);
			setMultiplier(multiplier);
			setDistances(null);
			this.lastTime = System.currentTimeMillis();
		}
		public void setMultiplier(double multiplier)
        {
            this.multiplier = multiplier;
        }
		public double getMovedX()
        {
        	return movedX;
        }

		public double getMovedY()
        {
        	return movedY;
        }

		public double getDistX()
        {
        	return distX;
        }
		
		public double getDistY()
        {
        	return distY;
        }
	}
	/**
	 * Start an autopan move in the x and/or y directions, driven by a timer.
	 * 
	 * @param e the mouse event that selects the view bounds to pan
	 * @param listener the listener notified after each pan step
	 * @param multiplier factor applied to the pan distances
	 */
	public void startAutoPan(
				MouseEvent e,
				MouseMotionListener listener,
				double multiplier
	) {
		autoPanListener.init(e, listener, multiplier);
		panTimer.start();
	}
	
	/**
	 * Stop an autopan move in the x and/or y directions if one is in progress.
	 */
	public void stopAutoPan()
	{
		panTimer.stop();
	}
	
	public boolean isAutoPanMovingX()
	{
		return (autoPanListener.getDistX() != 0);
	}
		
	public boolean isAutoPanMovingY()
	{
		return (autoPanListener.getDistY() != 0);
	}

	/**
	 * Get the distance the horizontal view bounds have moved during the current auto pan.
	 */
	public double getAutoPanMovedX() {
		return autoPanListener.getMovedX();
	}
	public double getAutoPanMovedY() {
		return autoPanListener.getMovedY();
	}
	public void setAutoPanDistances(MouseEvent e)
	{
		autoPanListener.setDistances(e);
	}
	
	/**
	 * Restores the state of the scroll pane.
	 * 
	 * The state information is:
	 * [position, weight]+ : for the horizontal scrollbars
	 * [position, weight]+ : for the vertical scrollbars
	 * 
	 * @param state a map containing the parameters as returned by {@link #getState()}.
	 */
	public void setState(HashMap<String, Object> state)
	{
	    {
	        if (state == null)
	        {
                return;
            }
	        double[] valueList = (double[]) state.get(KEY_HORIZONTAL_POSITIONS);
	        if (valueList != null)
	        {
	            for (int i = 0; i < valueList.length; i++)
	            {
	                if (i >= boundsListX.size())
	                {
                        break;
                    }
	                ViewBounds bounds = boundsListX.get(i);
	                bounds.setPosition(valueList[i]);
	            }
	        }
	        valueList = (double[]) state.get(KEY_HORIZONTAL_WEIGHTS);
            if (valueList != null)
            {
                for (int i = 0; i < valueList.length; i++)
                {
                    if (i >= boundsListX.size())
                    {
                        break;
                    }
                    ViewBounds bounds = boundsListX.get(i);
                    bounds.setWeight(valueList[i]);
                }
            }
	        valueList = (double[]) state.get(KEY_VERTICAL_POSITIONS);
	        if (valueList != null)
	        {
	            for (int i = 0; i < valueList.length; i++)
	            {
	                if (i >= boundsListY.size())
	                {
                        break;
                    }
	                ViewBounds bounds = boundsListY.get(i);
	                bounds.setPosition(valueList[i]);
	            }
	        }
            valueList = (double[]) state.get(KEY_VERTICAL_WEIGHTS);
            if (valueList != null)
            {
                for (int i = 0; i < valueList.length; i++)
                {
                    if (i >= boundsListY.size())
                    {
                        break;
                    }
                    ViewBounds bounds = boundsListY.get(i);
                    bounds.setWeight(valueList[i]);
                }
            }
	    }
	}

   public HashMap<String, Object> getState()
   {
       HashMap<String, Object> state = new HashMap<String, Object>();
       {
           double[] valueList = new double[boundsListX.size()];
           double[] weightList = new double[boundsListX.size()];
           for (int i = 0; i < valueList.length; i++)
           {
               valueList[i] = boundsListX.get(i).getPosition();
               weightList[i] = boundsListX.get(i).getWeight();
           }
           state.put(KEY_HORIZONTAL_POSITIONS, valueList);
           state.put(KEY_HORIZONTAL_WEIGHTS, weightList);
           valueList = new double[boundsListY.size()];
           weightList = new double[boundsListY.size()];
           for (int i = 0; i < valueList.length; i++)
           {
               valueList[i] = boundsListY.get(i).getPosition();
               weightList[i] = boundsListY.get(i).getWeight();
           }
           state.put(KEY_VERTICAL_POSITIONS, valueList);
           state.put(KEY_VERTICAL_WEIGHTS, weightList);
       }
       return state;
   }
	
   /** Open to the mouse listeners of this package, which pass on synthetic motion events. */
   @Override
   public void processMouseMotionEvent(MouseEvent e)
   {
       super.processMouseMotionEvent(e);
   }

   public MouseInputListener getParentListener()
   {
       return parentListener;
   }

   public void createGraphics(Graphics2D g2d, PrintSetting setting, Activity measurer) 
   {
	   createGraphics(g2d, setting, null, measurer);
   }
	
	public void createGraphics(Graphics2D g2d, PrintSetting setting, SVGParameters param, Activity measurer) 
	{
        if (measurer.shouldStop())
        {
            return;
        }
	    if (setting == PrintSetting.VIEW)
	    {
    		double zoomFactor = getCanvas().getZoomFactor();
    		List<ViewBounds> dimensionsY = getVerticalViewBounds();
            List<ViewBounds> dimensionsX = getHorizontalViewBounds();
            Rectangle2D[][] canvasBounds = new Rectangle2D[dimensionsX.size()][dimensionsY.size()];
            int index = 0;
    		for (ViewBounds dimensionY : dimensionsY)
            {
                if (measurer.shouldStop())
                {
                    return;
                }
                for (ViewBounds dimensionX : dimensionsX)
                {
                    if (measurer.shouldStop())
                    {
                        return;
                    }
                    double x1 = dimensionX.getPosition() * zoomFactor;
                    double x2 = dimensionX.scrollBar.getWidth();
                    double y1 = dimensionY.getPosition() * zoomFactor;
                    double y2 = dimensionY.scrollBar.getHeight();
                    Rectangle2D.Double rec = new Rectangle2D.Double(x1, y1, x2, y2);
                    canvasBounds[index % dimensionsX.size()][index / dimensionsX.size()] = rec;
                    index++;
                }
            }
    		paintGraphics(g2d, canvasBounds, param, measurer);
			return;
	    }
        int sumX = (int) ((getCanvas().maxX - getCanvas().minX) * getCanvas().getZoomFactor());
        int sumY = (int) ((getCanvas().maxY - getCanvas().minY) * getCanvas().getZoomFactor());
        double zoomFactor = getCanvas().getZoomFactor();
		Rectangle[][] rectangles = new Rectangle[1][1];
		rectangles[0][0] = new Rectangle(
                (int) (getCanvas().minX * zoomFactor), 
                (int) (getCanvas().minY * zoomFactor), 
                sumX, 
				sumY);
        paintGraphics(g2d, rectangles, param, measurer);
	}

	
	/**
	 * Paints the contents of this ClcScrollPane in the Graphics2D object passed
	 * as parameter.
	 * 
	 * @param g2d the Graphics2D object in which to draw this ClcScrollPane.
	 * @param grid the bounds of all views of this ClcScrollPane, indexed by horizontal
	 * and vertical view.
	 * @param param the part of the image to draw, or null for all of it
	 * @param measurer checked for cancellation
	 */
	public void paintGraphics(Graphics2D g2d, Rectangle2D[][] grid, SVGParameters param, Activity measurer)
	{
	    // calculate size
		double sumX = 0;
		for (int i = 0; i < grid.length; i++)
		{
			sumX += grid[i][0].getWidth();
		} 
		double sumY = 0;
        for (int i = 0; i < grid[0].length; i++)
        {
            sumY += grid[0][i].getHeight();
        }
		double xOffset = 0;
		double yOffset = 0;
		if (param != null)
		{
			sumX /= param.getCountX();
			sumY /= param.getCountY();
			xOffset = sumX * param.getIndexX();
			yOffset = sumY * param.getIndexY();
		}
		// init graphics
		g2d.setBackground(Color.WHITE);
		g2d.clearRect(
				(int) xOffset - 1,
				(int) yOffset - 1,
				(int) sumX + 25,
				(int) sumY + 25);
		{
			// Change the size of the underlying svg document	
			Dimension size = new Dimension((int) sumX, (int) sumY);
			Rectangle2D.Double journalClip = new Rectangle2D.Double(
					xOffset, 
					yOffset, 
					sumX, 
					sumY);
	
			if (g2d instanceof SVGGraphics2D)
			{
				((SVGGraphics2D) g2d).setSVGCanvasSize(size);
			}
	
			if (param != null)
			{
				// scale and translate in order to display the selected part of the image
				g2d.scale(param.getScaleX(), param.getScaleY());
				g2d.translate(-xOffset, -yOffset);
			}
			// Saving the transform in order to return to its original state before each clip is set
			AffineTransform transform = (AffineTransform) g2d.getTransform().clone();
			xOffset = 0;
			yOffset = 0;
			for (int dimensionX = 0; dimensionX < grid.length; dimensionX++)
			{
				if (measurer.shouldStop())
                {
                    return;
                }
				yOffset = 0;
				for (int dimensionY = 0; dimensionY < grid[dimensionX].length; dimensionY++)
				{				
				    if (measurer.shouldStop())
				    {
				        return;
				    }
					final Rectangle2D clip = new Rectangle2D.Double(
							xOffset, 
							yOffset, 
							grid[dimensionX][dimensionY].getWidth(), 
							grid[dimensionX][dimensionY].getHeight());
					g2d.setClip(
							(param == null)
							? clip
							: clip.createIntersection(journalClip));
					g2d.translate(
							xOffset - grid[dimensionX][dimensionY].getX(), 
							yOffset - grid[dimensionX][dimensionY].getY());
                    double tx = canvas.minX * canvas.getZoomFactor();
                    double ty = canvas.minY * canvas.getZoomFactor();
                    g2d.translate(tx, ty);
					canvas.paint(g2d);
					g2d.setTransform(transform);
					yOffset += grid[dimensionX][dimensionY].getHeight();
				}
				xOffset += grid[dimensionX][0].getWidth();
			}
		}
	}

    public int getViewWidth()
    {
        if (getBorder() == null)
        {
            return getWidth();
        }
        return getWidth() - getBorder().getBorderInsets(this).left - getBorder().getBorderInsets(this).right;
    }
    
    /**
     * 
     * @return the width of the viewport area. It will only take into account the main ViewBounds, ignoring the subscrollbars
     */
    public int getViewPortWidth()
    {
        return getViewWidth() - boundsListY.get(0).scrollBar.getPreferredSize().width;
    }
    
    /**
     * 
     * @return the height of the viewport area. It will only take into account the main ViewBounds, ignoring the subscrollbars
     */
    public int getViewPortHeight()
    {
        return getViewHeight() - boundsListX.get(0).scrollBar.getPreferredSize().height;
    }

	public int getViewHeight()
	{
		if (getBorder() == null)
        {
            return getHeight();
        }
        return getHeight() - getBorder().getBorderInsets(this).top - getBorder().getBorderInsets(this).bottom;
	}

	/**
	 * Paints the contents of this ClcScrollPane in the Graphics2D object passed
	 * as parameter.
	 * 
	 * @param g2d the Graphics2D object in which to draw this ClcScrollPane.
	 * @param pageView the page with the rectangles to draw and the scale to draw them at.
	 */
	public void paintGraphics(Graphics2D g2d, PageView pageView)
	{
		// init graphics
		double sumX = 0;
		for (int i = 0; i < pageView.getHorizontalRectangleCount(); i++)
		{
			sumX += pageView.getRectangle(i, 0).getWidth();
		} 
		double sumY = 0;
        for (int i = 0; i < pageView.getVerticalRectangleCount(); i++)
        {
            sumY += pageView.getRectangle(0, i).getHeight();
        }
        double scale = pageView.getScale();
        g2d.scale(scale, scale);
		// Change the size of the underlying svg document	
		Dimension size = new Dimension((int) sumX, (int) sumY);

		if (g2d instanceof SVGGraphics2D)
		{
			((SVGGraphics2D) g2d).setSVGCanvasSize(size);
		}
		g2d.setClip(0, 0, (int) sumX, (int) sumY);
		{
			// Saving the transform in order to return to its original state before each clip is set

			AffineTransform transform = (AffineTransform) g2d.getTransform().clone();
			double xOffset = 0;
			double yOffset = 0;
            for (int dimensionX = 0; dimensionX < pageView.getHorizontalRectangleCount(); dimensionX++)
               
			{
				yOffset = 0;
				for (int dimensionY = 0; dimensionY < pageView.getVerticalRectangleCount(); dimensionY++)
				{
                    final Rectangle2D clip = new Rectangle2D.Double(xOffset, yOffset, pageView.getRectangle(dimensionX, dimensionY).getWidth(), pageView.getRectangle(dimensionX, dimensionY).getHeight());
                    g2d.setClip(clip);
					g2d.translate(-(pageView.getRectangle(dimensionX, dimensionY).getX() - xOffset), -(pageView.getRectangle(dimensionX, dimensionY).getY() - yOffset));
					double zoomFactor = 1d/canvas.getZoomFactor();
					g2d.scale(zoomFactor, zoomFactor);
					// take the minimum x and y of the canvas into account
                    double tx = canvas.minX * canvas.getZoomFactor();
                    double ty = canvas.minY * canvas.getZoomFactor();
                    g2d.translate(tx, ty);
                    canvas.paint(g2d);
					g2d.setTransform(transform);
					yOffset += pageView.getRectangle(dimensionX, dimensionY).getHeight();
				}
				xOffset += pageView.getRectangle(dimensionX, 0).getWidth();
			}
		}
	}

    /** Pages that show what the views show now, for printing the view. */
    public PageCollection createViewPage(PrintParameters parameters)
    {
        return Pager.createViewPage(parameters, boundsListX, boundsListY, canvas.getZoomFactor());
    }

    /** Pages that show the whole canvas, for printing all of it. */
    public PageCollection createFullCanvasPaging(PrintParameters parameters, PrintController controller)
    {
        return Pager.createFullCanvasPaging(parameters, controller, boundsListX, boundsListY);
    }

    public PageCollection getViewCollection(PrintParameters parameters)
    {
        Rectangle2D.Double[][] array = new Rectangle2D.Double[boundsListX.size()][boundsListY.size()];
    
        double totalPositionalXRange = 0;
        double totalPositionalYRange = 0;
        double zoomFactor = canvas.getZoomFactor();
        for (int i = 0; i < boundsListX.size(); i++)
        {
            double startX;
            double endX;
            double rangeX;
            {
                ViewBounds viewBounds = boundsListX.get(i);
                startX = viewBounds.getPosition();
                endX = viewBounds.scrollBar.getWidth()/zoomFactor + startX;
                rangeX = endX - startX;
                totalPositionalXRange += rangeX;
    
            }
            for (int j = 0; j < boundsListY.size(); j++)
            {
                double startY;
                double endY;
                {
                    ViewBounds viewBounds = boundsListY.get(j);
                    startY = viewBounds.getPosition();
                    endY = viewBounds.scrollBar.getHeight()/zoomFactor + startY;
                    {
                        double rangeY = endY - startY;
                        if (i == 0)
                        {
                            totalPositionalYRange += rangeY;
                        }
                    }
                }
                array[i][j] = new Rectangle2D.Double(startX, startY, endX - startX, endY - startY);
            }
        }
        double scale = parameters.getPageWidth() / totalPositionalXRange;
        scale = Math.min(scale, parameters.getPageHeight() / totalPositionalYRange);
        if (MAX_SCALE < scale)
        {
            scale = MAX_SCALE;
        }
        PageCollection processedCollection = new PageCollection();
        processedCollection.addPage(new PageView(array, scale));
        return processedCollection;
    }

    public PageCollection getPageCollection(PrintParameters parameters, PrintController controller)
    {
        /*
         * Count the used view bounds and sum the extents of the used ones other than the main one
         */
        double totalMinorWidth = 0;
        int mainIndexX = controller.getMainHorizontalViewBounds();
        int horizontalRectangleCount = 0;
        for (int i = 0; i < boundsListX.size(); i++)
        {
            if (!controller.useHorizontalViewBounds(i))
            {
                continue;
            }
            horizontalRectangleCount++;
            if (i == mainIndexX)
            {
                continue;
            }
            ViewBounds viewBounds = boundsListX.get(i);
            totalMinorWidth += viewBounds.getMaxLimit() - viewBounds.getMinLimit();
        }
        
        double totalMinorHeight = 0;
        int mainIndexY = controller.getMainVerticalViewBounds();
        int verticalRectangleCount = 0;
        for (int i = 0; i < boundsListY.size(); i++)
        {
            if (!controller.useVerticalViewBounds(i))
            {
                continue;
            }
            verticalRectangleCount++;
            if (i == mainIndexY)
            {
                continue;
            }
            ViewBounds viewBounds = boundsListY.get(i);
            totalMinorHeight += viewBounds.getMaxLimit() - viewBounds.getMinLimit();
        }
        
        /*
         * Calculate scale
         */
        ViewBounds mainViewBoundsX = boundsListX.get(mainIndexX);
        
        ViewBounds mainViewBoundsY = boundsListY.get(mainIndexY);
        
        double scale;
        int fitPagesX = parameters.getFitPagesX();
        int fitPagesY = parameters.getFitPagesY();
        
        double[] xs = null;
        double[] ys = null;
        
        double mainX = parameters.getPageWidth();
        double mainY = parameters.getPageHeight();
        
        if (fitPagesX > 0 || fitPagesY > 0)
        {
            scale = 1.05;
            // Bisect for the largest scale that fits the requested number of pages
            double scaleCorrection = 0.475;
            for (int i = 0; i < 20; i++)
            {
                boolean acceptedSolution = true;
                if (fitPagesX > 0)
                {
                    double mainWidth = mainX/scale - totalMinorWidth;
                    if (mainWidth < totalMinorWidth)
                    {
                        acceptedSolution = false;
                    }
                    else
                    {
                        xs = controller.getHorizontalPositionRanges(mainViewBoundsX.getMinLimit(), mainViewBoundsX.getMaxLimit(), mainWidth);
                        acceptedSolution = !((xs.length / 2) > fitPagesX);
                    }
                }
                if (acceptedSolution && fitPagesY > 0)
                {
                    double mainHeight = mainY/scale - totalMinorHeight;
                    if (mainHeight < totalMinorHeight)
                    {
                        acceptedSolution = false;
                    }
                    else
                    {
                        ys = controller.getVerticalPositionRanges(mainViewBoundsY.getMinLimit(), mainViewBoundsY.getMaxLimit(), mainHeight);
                        acceptedSolution = !((ys.length / 2) > fitPagesY);
                    }
                }
                
                if (acceptedSolution)
                {
                    scale += scaleCorrection;
                }
                else
                {
                    scale -= scaleCorrection;
                }
                scaleCorrection /= 2;
            }
            scale -= 2 * scaleCorrection;
        }
        else
        {
            scale = parameters.getScale();
        }
        double totalWidth = mainX / scale - totalMinorWidth;
        if (totalWidth < totalMinorWidth)
        {
            totalWidth = totalMinorWidth;
            scale = mainX / (totalWidth + totalMinorWidth);
        }
        xs = controller.getHorizontalPositionRanges(mainViewBoundsX.getMinLimit(), mainViewBoundsX.getMaxLimit(), totalWidth);
        double totalHeight = parameters.getPageHeight() / scale - totalMinorHeight;
        if (totalHeight < totalMinorHeight)
        {
            totalHeight = totalMinorHeight;
            scale = mainY / (totalHeight + totalMinorHeight);
            xs = controller.getHorizontalPositionRanges(mainViewBoundsX.getMinLimit(), mainViewBoundsX.getMaxLimit(), mainX / scale - totalMinorWidth);
        }
        ys = controller.getVerticalPositionRanges(mainViewBoundsY.getMinLimit(), mainViewBoundsY.getMaxLimit(), totalHeight);
        
        /*
         * Build one page for each pair of horizontal and vertical ranges
         */
        PageCollection processedCollection = new PageCollection();
        for (int j = 0; j * 2 < ys.length; j++)
        {
            for (int i = 0; i * 2 < xs.length; i++)
            {
                Rectangle2D.Double[][] array = new Rectangle2D.Double[horizontalRectangleCount][verticalRectangleCount];
                for (int t = 0, count = 0; t < boundsListX.size(); t++)
                {
                    if (!controller.useHorizontalViewBounds(t))
                    {
                        continue;
                    }
                    double x1;
                    double x2;
                    if (t == mainIndexX)
                    {
                        x1 = xs[i * 2];
                        x2 = xs[i * 2 + 1];
                    }
                    else
                    {
                        ViewBounds viewBounds = boundsListX.get(t);
                        x1 = viewBounds.getMinLimit();
                        x2 = viewBounds.getMaxLimit();
                    }
                    for (int n = 0, count2 = 0; n < boundsListY.size(); n++)
                    {
                        if (!controller.useVerticalViewBounds(n))
                        {
                            continue;
                        }
                        double y1;
                        double y2;
                        if (n == mainIndexY)
                        {
                            y1 = ys[j * 2];
                            y2 = ys[j * 2 + 1];
                        }
                        else
                        {
                            ViewBounds viewBounds = boundsListY.get(n);
                            y1 = viewBounds.getMinLimit();
                            y2 = viewBounds.getMaxLimit();
                        }
                        array[count][count2++] = new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
                    }
                    count++;
                }
                processedCollection.addPage(new PageView(array, scale));
            }
        }
        
        return processedCollection;
    }

	public boolean isReserveSpaceForHorizontalScrollBars()
	{
		return reserveSpaceForHorizontalScrollBars;
	}

	public boolean isReserveSpaceForVerticalScrollBars()
	{
		return reserveSpaceForVerticalScrollBars;
	}

	public void setReserveSpaceForHorizontalScrollBars(boolean reserveSpace)
	{
		reserveSpaceForHorizontalScrollBars = reserveSpace;
	}

	public void setReserveSpaceForVerticalScrollBars(boolean reserveSpace)
	{
		reserveSpaceForVerticalScrollBars = reserveSpace;
	}

	public boolean canDoClipOperation(String actionID)
	{
		if (clipComponentStrategy == null)
		{
			return false;
		}
		return clipComponentStrategy.canDoClipOperation(actionID);
	}

	public void deleteSelection()
	{
		if (clipComponentStrategy == null)
		{
			return;
		}
		clipComponentStrategy.deleteSelection();
	}

	public void setClipComponentStrategy(ClipComponent clipComponentStrategy)
	{
		this.clipComponentStrategy = clipComponentStrategy;
	}

	@Override
	public final void setTransferHandler(TransferHandler newHandler) 
	{
	    super.setTransferHandler(newHandler);
	}

	static ViewBounds boundsXOf(ClcScrollPane pane, MouseEvent e)
	{
		return pane.getBoundsX(e);
	}

	static ViewBounds boundsYOf(ClcScrollPane pane, MouseEvent e)
	{
		return pane.getBoundsY(e);
	}

	static MouseMode mouseModeOf(ClcScrollPane pane)
	{
		return pane.mouseMode;
	}

}
