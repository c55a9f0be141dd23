/*
 * Draws a sequence as a ring and lets the user select arcs of it by clicking and dragging,
 * including arcs that wrap across position zero. The constructor builds the view through refresh
 * and registers listeners on the editor's side panel models, sequence info model and canvas. Each
 * visual model change rebuilds the position provider and feature child through refresh, which
 * saves the view center in polar form and restores it afterwards. getPositionRange,
 * computeDirection and the nested drag handler share the direction field. A wrapped selection is
 * held as two intervals, one ending at the sequence length and one starting at zero, which
 * findEdgeInterval pairs up.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.editors.graphics.sequence.DefaultPositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoAdapter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureRenderSettings;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelNoVisualChangeEvent;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractMouseDragHandler;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentContainer;
import com.zalvevio.plugins.editors.graphics.sequence.LocatorRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Root of the circular drawing tree. Its position provider spreads 2π radians evenly over the
 * sequence, and pointer coordinates relative to the feature child's offset are read as angles
 * clockwise from the top of the ring.
 */
public class CircularSequenceNode extends RootDrawingNode implements AlignmentContainer,Cleanupable {

	//
	// Fields
	//
	
	private final AbstractSequenceTypeEditor editor;
	/**
	 * Package-private so the nested drag handler can read the selection. Its length sets both the
	 * angle step and the wrap point for every selection computation.
	 */
	final Sequence sequence;
	
	/**
	 * Replaced on every refresh and never set back to null, so setSize and getMouseAngle see null
	 * only before the first refresh assigns it.
	 */
	private CircularFeatureNode featureNode;
	
						
	/**
	 * One settings object is reused across refreshes. refresh overwrites its end type, gradient,
	 * spread, position and name mode from the feature layout model before handing it to the new
	 * feature node.
	 */
	private FeatureRenderSettings renderSettings;
	
	/**
	 * Maps angles to sequence positions. It is replaced on each refresh, and the drag handler
	 * reads its end position as the sequence length.
	 */
	PositionProvider positionProvider;

	// Needed for finding a selection direction
	private double pressAngle = Double.NaN;
	/**
	 * null means no gesture is in progress, and DIRECTION_NO means a press was seen but the
	 * pointer has not yet moved far enough to decide. FORWARD or BACKWARD set which way the
	 * selection grows; clearSelection, selectRange and the drag handler reset or set it.
	 */
	RenderPosition.RenderPositionDirection direction = null;

	/**
	 * The listener instances are kept in fields so cleanup can remove exactly the ones registered
	 * here.
	 */
	private SidePanelListener sidePanelListener;
	private SequenceInfoListener sequenceInfoListener;
	private MouseAdapter mouseListener;
	
	//
	// Constructor
	//
	
	public CircularSequenceNode( AbstractSequenceTypeEditor editor, Sequence sequence ) {
		this.editor = editor;
		this.sequence = sequence;

		setMinScaleRatio(1.0);
		setMaxScaleRatio(1.0);
		renderSettings = new FeatureRenderSettings();
		// Builds the first provider and feature node before any listener exists. It passes false
		// so nothing is revalidated or repainted during construction.
		refresh(false);
				
		// Register for model changes
		sidePanelListener = new SidePanelListener() {
			@Override
			public void modelChanged( SidePanelModel model, SidePanelEvent event ) {
				// Events marked as causing no visual change are skipped, so they do not trigger a
				// full rebuild.
				if(event instanceof SidePanelNoVisualChangeEvent) {
					return;
				}
				refresh(true);
			}
		};
		// The same listener goes on five models, so a visual change in any of them rebuilds the
		// whole view.
		editor.getTextLayoutModel().addSidePanelListener(sidePanelListener,false);
		editor.getLayoutModel().addSidePanelListener(sidePanelListener,false);
		editor.getFeatureLayoutModel().addSidePanelListener(sidePanelListener,false);
		editor.getFeatureShowModel().addSidePanelListener(sidePanelListener,false);
		editor.getSequenceInfoModel().addSidePanelListener(sidePanelListener,false);
		sequenceInfoListener = new SequenceInfoAdapter() {
			@Override
			public void showGraphChanged(int index, boolean visibility) {
				refresh(true);
			}
			
			@Override
			public void graphChanged() {
				refresh(true);
			}
			
		};
		editor.getSequenceInfoModel().addListener(sequenceInfoListener);
		
		// Register for a mouse clicked
		mouseListener = new MouseAdapter() {
			@Override
			public void mousePressed( MouseEvent e ) {
				boolean changeSelection = isSelectionClick(e);
				if(!changeSelection) {
					return;
				}
				// Reuses the flag: with shift held the existing selection is kept, otherwise
				// clearSelection empties it and resets direction to null.
				changeSelection = e.isShiftDown();
				if(!changeSelection) {
					clearSelection();
				}
			}
		};
		editor.getCanvas().addCanvasMouseListener(mouseListener);
		
		// Register for selection by draging the mouse
		SelectionEndpointDragHandler selectionListener = new SelectionEndpointDragHandler(this,this,editor);
		addMouseInputListener(selectionListener);
	}
		
	@Override
	public void setScale( double scaleX, double scaleY ) {
		double oldScale = getScaleX();
		super.setScale(scaleX,scaleY);
		// A change that leaves the x scale equal skips the rebuild. Any change in x rebuilds,
		// because the ring radius in view units is outerRadius times the x scale.
		if(oldScale == getScaleX()) {
			return;
		}
		refresh(true);
	}
	
	//
	// Methods
	//

	private PolarPoint centerPoint;
	/**
	 * Stores the view center only if none is stored yet, so a nested capture keeps the first one.
	 * refresh pairs this call with clearCenter so the same spot of the ring stays centered after a
	 * rebuild.
	 */
	public void captureCenter() {
		if(centerPoint != null) {
			return;
		}
		centerPoint = computeViewCenter();
	}
	
	/**
	 * The viewport center in content coordinates is the scroll position plus half the visible
	 * width or height divided by the zoom factor. For example, position 300, scroll bar width 800
	 * and zoom 2 give 300 + 200 = 500. Before the main bounds exist it returns null, and
	 * clearCenter then has nothing to restore.
	 */
	private PolarPoint computeViewCenter() {
		if(editor.getMainHorizontalBounds() == null) {
			return null;
		}
		double zoomFactor = editor.getCanvas().getZoomFactor();
		ViewBounds horizontalBounds = editor.getMainHorizontalBounds();
		ViewBounds verticalBounds = editor.getMainVerticalBounds();
		double centerX = horizontalBounds.getPosition() + 0.5 * horizontalBounds.scrollBar.getWidth() / zoomFactor;
		double centerY = verticalBounds.getPosition() + 0.5 * verticalBounds.scrollBar.getHeight() / zoomFactor;
		return toPolar(centerX, centerY);
	}

	/**
	 * The angle is π minus atan2(x, y), which gives 0 straight up, π/2 to the right, π straight
	 * down and 3π/2 to the left, all within [0, 2π]. The radius is divided by outerRadius and the
	 * x scale, so 1.0 means on the ring at any scale. With outerRadius times scale equal to 200,
	 * the point (0, -100) becomes angle 0 and radius 0.5.
	 */
	private PolarPoint toPolar(double x, double y) {
		double radius = Math.sqrt( x*x + y*y );
		// Angle measured clockwise from the top of the circle
		double angle = Math.PI - Math.atan2(x,y);
		radius = radius / LayoutMetrics.outerRadius / getScaleX();
		return new PolarPoint(angle,radius);
	}
	
	/**
	 * Moves the view so the stored polar point sits in the middle of the viewport again, then
	 * forgets it so the next capture measures afresh.
	 */
	public void clearCenter() {
		if(centerPoint == null) {
			return;
		}
		moveViewTo(centerPoint,true,0,0);
		centerPoint = null;
	}
	
	/**
	 * Polar anchor of a stretch gesture and its offset from the viewport corner. stretchStart
	 * records them and stretchEnd replays them.
	 */
	private PolarPoint stretchStartPoint;
	private double stretchOffsetX;
	private double stretchOffsetY;

	@Override
	public void stretchStart(ViewBounds horizontalBounds, ViewBounds verticalBounds, double centerX, double centerY, double x, double y, boolean stretching) {
		if(editor.isScalingChangedFromEditor()) {
			return;
		}
		// Once an anchor is stored, calls without the stretching flag leave it unchanged; only a
		// stretching call replaces it.
		if(!stretching && stretchStartPoint != null) {
			return;
		}
		stretchOffsetX = centerX - horizontalBounds.getPosition();
		stretchOffsetY = centerY - verticalBounds.getPosition();
		// The anchor is kept in polar form relative to the ring radius, so it maps back to the
		// same spot of the sequence after the scale has changed.
		stretchStartPoint = toPolar(centerX, centerY);
	}
	
	@Override
	public void stretchEnd(ViewBounds horizontalBounds, ViewBounds verticalBounds, double centerX, double centerY, double x, double y) {
		if(editor.isScalingChangedFromEditor()) {
			return;
		}
		// Places the stored polar point back at the same offset from the viewport corner, and
		// drops any center that refresh captured.
		moveViewTo(stretchStartPoint,false,stretchOffsetX,stretchOffsetY);
		centerPoint = null;
	}

	/**
	 * Inverts toPolar: x is outerRadius·scale·r·sin(a) and y is −outerRadius·scale·r·cos(a), so
	 * angle 0 lands above the center. Subtracting the anchor puts that point at the anchor offset,
	 * or at the viewport middle when centerAsAnchor is set. Example: a = π/2, r = 1 and
	 * outerRadius·scale 200 give (200, 0); with anchor (400, 300) the scroll positions become −200
	 * and −300.
	 */
	private void moveViewTo(PolarPoint stretchStartPoint, boolean centerAsAnchor, double anchorX, double anchorY) {
		double centerX = LayoutMetrics.outerRadius * getScaleX() * stretchStartPoint.radius * Math.sin(stretchStartPoint.angle);
		double centerY = LayoutMetrics.outerRadius * getScaleY() * -stretchStartPoint.radius * Math.cos(stretchStartPoint.angle);

		double zoomFactor = editor.getCanvas().getZoomFactor();
		ViewBounds horizontalBounds = editor.getMainHorizontalBounds();
		ViewBounds verticalBounds = editor.getMainVerticalBounds();
		if(centerAsAnchor) {
			anchorX = 0.5 * horizontalBounds.scrollBar.getWidth() / zoomFactor;
			anchorY = 0.5 * verticalBounds.scrollBar.getHeight() / zoomFactor;
		}
		centerX -= anchorX;
		centerY -= anchorY;

		horizontalBounds.setPosition(centerX);
		verticalBounds.setPosition(centerY);
	}
	
	/**
	 * Passes a length as the signed offset: positive values grow the selection forward and
	 * negative values grow it backward. The returned direction is kept for the next call.
	 */
	public void updateDirection(int length) {
		direction = computeDirection(sequence, length, direction);
	}
	
	/**
	 * Moves the moving edge of the active selection by offset positions around the circle and
	 * rebuilds the selection region, with direction deciding which edge moves. An undecided
	 * direction takes its sign from offset. With no selection region or no last interval, it only
	 * returns the direction.
	 */
	static RenderPosition.RenderPositionDirection computeDirection( Sequence sequence, int offset, RenderPosition.RenderPositionDirection direction ) {
		if(direction == RenderPosition.DIRECTION_NO) {
			if(offset == 0) {
				// Ignore zero offsets
			} else if(offset > 0) {
				direction = RenderPosition.DIRECTION_FORWARD;
			} else {
				direction = RenderPosition.DIRECTION_BACKWARD;
			}
		}

		SequenceSelection selection = sequence.getSelection();
		Region selectionRegion = selection.getRegion();
		if(selectionRegion == null) {
			return direction;
		}
		Interval activeInterval = selection.getLastInterval();
		if(activeInterval == null) {
			return direction;
		}
		
		// For a selection wrapped across zero this is the other half of the pair; otherwise it is
		// the active interval itself.
		Interval edgeInterval = findEdgeInterval(selection,activeInterval);

		// Find bounds for actual selection (and ignore double direction interval)
		int selectionMin = activeInterval.getFirstPos().getMin();
		// If the active half starts at zero it is the tail of the wrap, so the halves are swapped.
		// Afterwards selectionMin is the start of the arc and selectionMax its end, read
		// clockwise: on length 100 with halves [90,100] and [0,5], min is 90 and max is 5.
		if(selectionMin == 0) {
			Interval tmpInterval = activeInterval;
			activeInterval = edgeInterval;
			edgeInterval = tmpInterval;
		}

		selectionMin = activeInterval.getFirstPos().getMin();
		int selectionMax = edgeInterval.getLastPos().getMax();
		
		// increase is true only for positive offsets, so a zero offset counts as a decrease here.
		boolean increase = offset>0;
		if(selectionMin == selectionMax && increase != (direction == RenderPosition.DIRECTION_FORWARD)) {
			// Empty selection moved against the current direction: turn the direction around
			if(direction == RenderPosition.DIRECTION_BACKWARD) {
				direction = RenderPosition.DIRECTION_FORWARD;
			} else {
				direction = RenderPosition.DIRECTION_BACKWARD;
			}
		} else if(direction == RenderPosition.DIRECTION_BACKWARD) {
			// Going backwards the minimum is the moving edge
			int tmp = selectionMin;
			selectionMin = selectionMax;
			selectionMax = tmp;
		} else {
			direction = RenderPosition.DIRECTION_FORWARD;
		}
		
		// Adds offset to the moving edge and wraps once into the sequence. With length 100, edge
		// 95 and offset 10, the sum 105 becomes 5. One correction covers sums from −length to
		// twice the length.
		int selectionEnd = selectionMax + offset;
		if(selectionEnd < 0) {
			selectionEnd += sequence.getLength();
		}
		if(selectionEnd > sequence.getLength()) {
			selectionEnd -= sequence.getLength();
		}

		// The active position marks the moving edge together with the direction it travels.
		selection.setActivePosition(new RenderPosition(selectionEnd,direction));

		Region.Strand strand = selection.getRegion().getStrand();
		List<Interval> intervals = new ArrayList<>();
		// Every interval other than the active one and its wrap partner is carried over unchanged.
		for(Iterator it = selectionRegion.getIntervalIterator(); it.hasNext(); ) {
			Interval interval = (Interval) it.next();
			if(interval == activeInterval || interval == edgeInterval) {
				// Active selection or edge selection.
				continue;
			}
			intervals.add(interval);
		}
		// Find new selection
		if(direction == RenderPosition.DIRECTION_BACKWARD) {
			if(selectionMin < selectionEnd) {
				// Add portion after end
				if(selectionEnd < sequence.getLength()) {
					intervals.add(new SimpleInterval(selectionEnd,sequence.getLength(),strand));
				}
				if(selectionMin > 0) {
					intervals.add(new SimpleInterval(0,selectionMin,strand));
				}
			} else {
				intervals.add(new SimpleInterval(Math.min(selectionMin,selectionEnd),Math.max(selectionMin,selectionEnd),strand));	
			}
		} else {
			if(selectionMin > selectionEnd) {
				// Add portion before start at start again
				if(selectionMin < sequence.getLength()) {
					intervals.add(new SimpleInterval(selectionMin,sequence.getLength(),strand));
				}
				if(selectionEnd > 0) {
					intervals.add(new SimpleInterval(0,selectionEnd,strand));	
				}
			} else {
				intervals.add(new SimpleInterval(Math.min(selectionMin,selectionEnd),Math.max(selectionMin,selectionEnd),strand));	
			}
		}
		
		// The rebuilt region replaces the whole selection.
		Region newRegion = new Region(intervals);
		selection.setRegion(newRegion);
		return direction;
	}
	
	/**
	 * Pairs the two halves of a selection wrapped across zero: an interval touching exactly one
	 * end looks for an interval touching the opposite end. With length 100, [0,5] finds an
	 * interval ending at 100 such as [90,100]. An interval touching both ends or neither end, or
	 * one with no partner, gives back itself, and a null interval gives null.
	 */
	static Interval findEdgeInterval(SequenceSelection selection, Interval activeInterval) {
		if(activeInterval == null) {
			return null;
		}
		int length = selection.getSequence().getLength();
		int firstMin = activeInterval.getFirstPos().getMin();
		int lastMax = activeInterval.getLastPos().getMax();
		boolean firstPositive = firstMin == 0;
		boolean lastPositive = lastMax == length;
		if(firstPositive==lastPositive) {
			// The interval does not touch exactly one end of the sequence
			return activeInterval;
		}
		Interval edgeInterval = null;
		// The first matching interval in the region's iteration order wins.
		for(Iterator it = selection.getRegion().getIntervalIterator(); it.hasNext(); ) {
			Interval interval = (Interval) it.next();
			if(firstPositive) {
				if(interval.getLastPos().getMax()==length) {
					edgeInterval = interval;
					break;
				}
			} else if(lastPositive) {
				if(interval.getFirstPos().getMin()==0) {
					edgeInterval = interval;
					break;
				}
			}
		}
		if(edgeInterval == null) {
			// Fall back to the active interval
			edgeInterval = activeInterval;
		}
		return edgeInterval;
	}

	/**
	 * Only a left-button press while the editor is in select mode counts.
	 */
	protected boolean isSelectionClick(MouseEvent event) {
		int button = event.getButton();
		if(button != MouseEvent.BUTTON1) {
			return false;
		}
		if(editor.getMouseMode() != MouseMode.SELECT_MODE) {
			return false;
		}
		return true;
	}
	
	/**
	 * Rebuilds the view from the current sequence and side panel settings, between a center
	 * capture and a restore so the same part of the ring stays in view. Mouse activities other
	 * than selection are cancelled first, leaving any selection activity running.
	 */
	public void refresh(boolean redraw) {
		// Compute the new position provider
		editor.cancelActivities(EnumSet.complementOf(EnumSet.of(DrawingContext.MouseActivity.SELECTION)));
		captureCenter();
		int length = sequence.getLength(); 
		RenderPosition startPosition = new RenderPosition(0,RenderPosition.DIRECTION_FORWARD);
		RenderPosition endPosition = new RenderPosition(length,RenderPosition.DIRECTION_BACKWARD);
		// Each position spans 2π/length radians, so a 360-position sequence gets one degree per
		// position. An empty sequence uses 2π to avoid dividing by zero.
		if(length == 0) {
			positionProvider = new DefaultPositionProvider(startPosition,endPosition,SpacingMode.NO_SPACING,2*Math.PI);	
		} else {
			positionProvider = new DefaultPositionProvider(startPosition,endPosition,SpacingMode.NO_SPACING,2*Math.PI/length);
		}

		// Update feature node
		removeAllChildren();
		
		// Feature end style
		if(!editor.getFeatureLayoutModel().showArrows()){
			renderSettings.frontEndType = FeatureRenderSettings.BLUNT_END;
		}else{
			renderSettings.frontEndType = FeatureRenderSettings.ARROW_END;
		}

		renderSettings.gradient = editor.getFeatureLayoutModel().showGradients();
		renderSettings.spread = editor.getFeatureLayoutModel().getFeatureSpread();
		renderSettings.position = editor.getFeatureLayoutModel().getFeaturePositionMode();
		renderSettings.nameMode = editor.getFeatureLayoutModel().getFeatureNameMode();
				
		featureNode = new CircularFeatureNode(editor,sequence,positionProvider,renderSettings);
		addChild(featureNode);

		// Update size
		setSize();
		
		// In this class, redraw is false only for the call from the constructor.
		if(redraw) {
			editor.revalidate();
			editor.repaint();	
		}
		clearCenter();
	}
	
	/**
	 * Sizes the node to the feature node's computed bounds. Before any feature node exists, it
	 * leaves the size unchanged.
	 */
	@Override
	protected void setSize() {
		if(featureNode == null) {
			return;
		}
		Rectangle2D bounds = featureNode.computeBounds();
		setSize(bounds.getMinX(),bounds.getMaxX(),bounds.getMinY(),bounds.getMaxY());
	}
	
	public SequenceTypeEditor getEditor() {
		return editor;
	}
	
	/**
	 * Also resets direction to null, so the next gesture decides its direction afresh.
	 */
	public void clearSelection() {
		sequence.getSelection().clear();
		direction = null;
	}

	/**
	 * Turns a mouse event into a single position, with both bounds equal. The first call of a
	 * gesture stores the press angle and sets direction to DIRECTION_NO; later calls while
	 * undecided compare the current angle with the press angle. Off the ring it returns the whole
	 * range from 0 to the length.
	 */
	public LocationRange getPositionRange( MouseEvent event ) {
		LocatorRange lower = new LocatorRange(SequenceIndexer.LOCATOR, 0, 0 );
		LocatorRange upper = new LocatorRange(SequenceIndexer.LOCATOR, 0, sequence.getLength() );
		double angle = getMouseAngle(event);
		if(!Double.isNaN(angle)) {
			int position;
			if(direction == null) {
				direction = RenderPosition.DIRECTION_NO;
				pressAngle = angle;
				position = positionProvider.getPosition(angle,1.0);
			} else if(direction == RenderPosition.DIRECTION_NO) {
				// Figure out direction
				double deviation = angle - pressAngle;

				if(deviation > Math.PI) {
					deviation -= 2.0*Math.PI;
				}
				if(deviation < -Math.PI) {
					deviation += 2.0*Math.PI;
				}
				if(Math.abs(deviation) > Math.PI/8) {
					if(deviation > 0) {
						direction = RenderPosition.DIRECTION_FORWARD;
					} else {
						direction = RenderPosition.DIRECTION_BACKWARD;
					}
				}
				position = positionProvider.getPosition(angle,1.0);	
			} else {
				position = positionProvider.getPosition(angle,1.0);
			}
			lower = new LocatorRange(SequenceIndexer.LOCATOR, 0, position );
			upper = new LocatorRange(SequenceIndexer.LOCATOR, 0, position );
		}
		return new LocationRange( lower, upper );
	}
	
	/**
	 * The range spans length/(2·outerRadius·x scale) positions on each side of the pointer. For
	 * length 1000 and outerRadius·scale 100 that is 5, giving [p−5, p+5]. The bounds are not
	 * wrapped, so near zero or near the length they can lie outside the sequence; off the ring the
	 * method returns null.
	 */
	public MousePositionRange getMousePositionRange( MouseEvent event ) {
		double angle = getMouseAngle(event);
		if(Double.isNaN(angle)) {
			return null;
		}
		int position = positionProvider.getPosition(angle,1.0);
		int margin = (int)(sequence.getLength()/(2.0*LayoutMetrics.outerRadius*scaleX));
		return new MousePositionRange(this,SequenceIndexer.LOCATOR, 0, Region.STRAND_UNDEFINED, position-margin, position+margin );
	}

	//
	// Helper methods
	//
	
	private double getMouseAngle( MouseEvent event ) {
		// The event must be a ClcMouseEvent. Coordinates are taken relative to the feature node's
		// full offset, which serves as the ring center.
		ClcMouseEvent clcEvent = (ClcMouseEvent) event;
		double mouseX = clcEvent.getDoubleX();
		double mouseY = clcEvent.getDoubleY();
		
		double centerX = featureNode.getFullOffsetX();
		double centerY = featureNode.getFullOffsetY();
		mouseX -= centerX;
		mouseY -= centerY;
		
		double mouseRadius = Math.sqrt( mouseX*mouseX + mouseY*mouseY );
		
		// The pointer counts as on the ring within 50 units on either side of its radius. With
		// outerRadius·scale 200, distances from 150 to 250 give an angle and anything else gives
		// NaN.
		double selectionMargin = 50.0;
		double innerRadius = LayoutMetrics.outerRadius*scaleX - selectionMargin;
		if(innerRadius > mouseRadius || mouseRadius > LayoutMetrics.outerRadius*scaleX + selectionMargin) {
			return Double.NaN;
		}
		
		// Uses the same clockwise-from-top angle as toPolar.
		double angle = Math.PI - Math.atan2( mouseX, mouseY );
		
		return angle;
	}

	/**
	 * Adds the span between the two end values, in either order, as a new region on the start's
	 * strand. It then resets direction for the next gesture.
	 */
	public void selectRange(LocationRange positionRange) {
		sequence.getSelection().addRegion(new Region(Math.min(positionRange.start.end, positionRange.end.end),
				Math.max(positionRange.start.end, positionRange.end.end), positionRange.start.strand));
		direction = null;
	}

	@Override
	public void cleanup() {
		editor.getCanvas().removeCanvasMouseListener(mouseListener);
		editor.getFeatureLayoutModel().removeSidePanelListener(sidePanelListener);
		editor.getTextLayoutModel().removeSidePanelListener(sidePanelListener);
		editor.getLayoutModel().removeSidePanelListener(sidePanelListener);
		editor.getFeatureLayoutModel().removeSidePanelListener(sidePanelListener);
		editor.getFeatureShowModel().removeSidePanelListener(sidePanelListener);
		editor.getSequenceInfoModel().removeSidePanelListener(sidePanelListener);
		editor.getSequenceInfoModel().removeListener(sequenceInfoListener);
	}
	
	/**
	 * Angle in radians clockwise from the top, and radius as a fraction of the ring radius at the
	 * scale in effect when the point was made.
	 */
	private static class PolarPoint {
		final double angle;
		final double radius;
		
		PolarPoint(double angle, double radius) {
			this.angle = angle;
			this.radius = radius;
		}

		@Override
		public String toString() {
			return ""+angle+""+radius+"";
		}
	}
	
	/**
	 * Drags either end of an existing selection interval around the ring. findEndpoint picks the
	 * interval and its stationary anchor and sets the node's direction. updateSelection then takes
	 * the anchor and the current position and rebuilds that interval.
	 */
	private static final class SelectionEndpointDragHandler extends AbstractMouseDragHandler {
		final AbstractSequenceTypeEditor editor;
		final CircularSequenceNode sequenceNode;

		SelectionEndpointDragHandler(CircularSequenceNode sequenceNode, AlignmentContainer container, AbstractSequenceTypeEditor editor) {
			super(container);
			this.sequenceNode = sequenceNode;
			this.editor = editor;
		}

		/**
		 * Shows a resize cursor when the pointer range covers the first or last position of a
		 * selected interval. For a wrapped pair, the start of the half at zero and the end of the
		 * half at the length form the seam rather than real ends, so they get no cursor.
		 */
		@Override
		protected Cursor cursorFor(MousePositionRange range) {
			SequenceSelection selection = this.sequenceNode.sequence.getSelection();
			Region region = selection.getRegion();
			if (region == null) {
				return null;
			}
			Iterator iterator = region.iterator();

			while (iterator.hasNext()) {
				Interval interval = (Interval) iterator.next();
				int min = interval.getFirstPos().getMin();
				int max = interval.getLastPos().getMax();
				// True when findEdgeInterval returns a different interval, that is, when this
				// interval has a wrap partner.
				boolean noneOrNotLastInterval = CircularSequenceNode.findEdgeInterval(selection, interval) != interval;
				if (range.containsFirstPosition(interval) && (!noneOrNotLastInterval || min != 0)) {
					return this.cursorAt(min, false);
				}
				if (range.containsLastPosition(interval)
						&& (!noneOrNotLastInterval || max != this.sequenceNode.sequence.getLength())) {
					return this.cursorAt(max, true);
				}
			}
			return null;
		}

		@Override
		protected boolean isOverHandle(MousePositionRange range) {
			return false;
		}

		/**
		 * Grabbing an interval's start anchors at the end of the arc (the partner's end for a
		 * wrapped pair) and sets direction backward. Grabbing its end anchors at the arc's start
		 * and sets direction forward. The grabbed interval becomes the last interval so
		 * updateSelection replaces it. On length 100 with [90,100] and [0,5], grabbing 90 anchors
		 * at 5; if nothing is grabbed, direction is reset to null.
		 */
		@Override
		protected EndpointInfo findEndpoint(MousePositionRange range) {
			SequenceSelection selection = this.sequenceNode.sequence.getSelection();
			Region region = selection.getRegion();
			if (region == null) {
				this.sequenceNode.direction = null;
				return null;
			}
			Iterator iterator = region.iterator();

			while (iterator.hasNext()) {
				Interval interval = (Interval) iterator.next();
				int min = interval.getFirstPos().getMin();
				int max = interval.getLastPos().getMax();
				boolean noneOrNotLastInterval = CircularSequenceNode.findEdgeInterval(selection, interval) != interval;
				if (range.containsFirstPosition(interval) && (!noneOrNotLastInterval || min != 0)) {
					// Dragging the start of the interval: anchor at its end
					selection.makeLastInterval(interval);
					LocatorRange sortedRange = new LocatorRange(SequenceIndexer.LOCATOR, 0,
							CircularSequenceNode.findEdgeInterval(selection, interval).getLastPos().getMax(),
							interval.getStrand());
					this.sequenceNode.direction = RenderPosition.DIRECTION_BACKWARD;
					return new EndpointInfo(0.0, new LocationRange(sortedRange, sortedRange));
				}
				if (range.containsLastPosition(interval)
						&& (!noneOrNotLastInterval || max != this.sequenceNode.sequence.getLength())) {
					// Dragging the end of the interval: anchor at its start
					selection.makeLastInterval(interval);
					LocatorRange sortedRange = new LocatorRange(SequenceIndexer.LOCATOR, 0,
							CircularSequenceNode.findEdgeInterval(selection, interval).getFirstPos().getMin(),
							interval.getStrand());
					this.sequenceNode.direction = RenderPosition.DIRECTION_FORWARD;
					return new EndpointInfo(0.0, new LocationRange(sortedRange, sortedRange));
				}
			}
			this.sequenceNode.direction = null;
			return null;
		}

		// Chooses a resize cursor from the sector of the circle that the position lies in.
		private Cursor cursorAt(int pos, boolean endpoint) {
			// The length is cut into 16 slices and each cursor covers two, giving 45° sectors
			// centered on the compass points, with the top sector spanning the origin. Ends get
			// the cursor pointing clockwise along the ring and starts get the opposite one. With
			// length 1600, position 150 gives SE for an end and NW for a start, and 1550 gives E
			// or W.
			double interval = this.sequenceNode.sequence.getLength() / 16.0;
			int cursor;
			if (1.0 * interval <= pos && pos < 3.0 * interval) {
				cursor = endpoint ? Cursor.SE_RESIZE_CURSOR : Cursor.NW_RESIZE_CURSOR;
			} else if (3.0 * interval <= pos && pos < 5.0 * interval) {
				cursor = endpoint ? Cursor.S_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR;
			} else if (5.0 * interval <= pos && pos < 7.0 * interval) {
				cursor = endpoint ? Cursor.SW_RESIZE_CURSOR : Cursor.NE_RESIZE_CURSOR;
			} else if (7.0 * interval <= pos && pos < 9.0 * interval) {
				cursor = endpoint ? Cursor.W_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR;
			} else if (9.0 * interval <= pos && pos < 11.0 * interval) {
				cursor = endpoint ? Cursor.NW_RESIZE_CURSOR : Cursor.SE_RESIZE_CURSOR;
			} else if (11.0 * interval <= pos && pos < 13.0 * interval) {
				cursor = endpoint ? Cursor.N_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR;
			} else if (13.0 * interval <= pos && pos < 15.0 * interval) {
				cursor = endpoint ? Cursor.NE_RESIZE_CURSOR : Cursor.SW_RESIZE_CURSOR;
			} else {
				cursor = endpoint ? Cursor.E_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR;
			}

			return Cursor.getPredefinedCursor(cursor);
		}

		@Override
		protected void updateSelection(LocatorRange beginRange, LocatorRange endRange) {
			int begin = beginRange.end;
			int end = endRange.end;
			if (this.editor.getMouseMode() == MouseMode.DRAG_SEQUENCE_TYPE_ENDPOINT_MODE) {
				((AbstractGraphicsEditor) this.editor).setCursor(
						this.cursorAt(end, this.sequenceNode.direction == RenderPosition.DIRECTION_FORWARD));
			}

			SequenceSelection selection = this.sequenceNode.sequence.getSelection();
			boolean selectionWraps = false;
			// A forward drag whose end has fallen below the anchor, or a backward drag whose end
			// has risen above it, has crossed zero. Undecided drags wrap when the points are more
			// than half the length apart, taking the shorter arc: on length 100, 10 and 80 give
			// [80,100] and [0,10].
			if (this.sequenceNode.direction == RenderPosition.DIRECTION_FORWARD && begin > end) {
				selectionWraps = true;
			} else if (this.sequenceNode.direction == RenderPosition.DIRECTION_BACKWARD && begin < end) {
				selectionWraps = true;
			} else if (this.sequenceNode.direction == RenderPosition.DIRECTION_NO) {
				if (Math.abs(end - begin) > this.sequenceNode.positionProvider.getEndPosition().position / 2) {
					selectionWraps = true;
				}
			}

			// The active position keeps the unsorted end, marked backward when it lies below the
			// anchor. begin and end are then sorted so the new intervals run from low to high.
			int activeEnd = end;
			RenderPosition.RenderPositionDirection activeDirection = RenderPosition.DIRECTION_FORWARD;
			if (begin > end) {
				int tmp = end;
				end = begin;
				begin = tmp;
				activeDirection = RenderPosition.DIRECTION_BACKWARD;
			}

			selection.setActivePosition(new RenderPosition(activeEnd, activeDirection));
			List<Interval> intervals = new ArrayList<>();
			Interval lastInterval = selection.getLastInterval();
			Interval edgeInterval = CircularSequenceNode.findEdgeInterval(selection, lastInterval);
			Region.Strand strand = lastInterval == null ? Region.STRAND_UNDEFINED : lastInterval.getStrand();
			Region region = selection.getRegion();
			if (region != null) {
				Iterator it = region.getIntervalIterator();

				while (it.hasNext()) {
					Interval interval = (Interval) it.next();
					// The dragged interval and its wrap partner are replaced, and all others are
					// kept.
					if (interval != lastInterval && interval != edgeInterval) {
						intervals.add(interval);
					}
				}
			}

			// A wrapped arc is stored as its two halves, from end to the sequence length and from
			// zero to begin.
			if (selectionWraps) {
				intervals.add(new SimpleInterval(end, this.sequenceNode.positionProvider.getEndPosition().position, strand));
				intervals.add(new SimpleInterval(0, begin, strand));
			} else {
				intervals.add(new SimpleInterval(begin, end, strand));
			}

			region = new Region(intervals);
			selection.setRegion(region);
		}
	}
}
