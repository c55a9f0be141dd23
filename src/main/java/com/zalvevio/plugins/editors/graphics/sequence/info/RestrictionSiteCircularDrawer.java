/*
 * Draws cut positions of one sequence as small triangles around a circular sequence view, and
 * turns mouse activity on them into hover highlighting and selection. internalDraw asks the info
 * provider for one hit list per cutter and paints in three passes: plain hits first, then selected
 * hits, then the hovered hit, so the later ones end up on top. onLayoutChanged gives a
 * CircularLayout one name label per shown hit. Each label carries a CutMarker, which the
 * drag-listener callbacks read back. CutMouseHandler maps pointer positions near the circle to the
 * nearest cut through CutMarkers.findCut. The editor's highlighted and selected objects are shared
 * state, and one path object is reused for every marker.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.plugins.editors.graphics.circular.CircularDragListener;
import com.zalvevio.plugins.editors.graphics.circular.CircularLayout;
import com.zalvevio.plugins.editors.graphics.circular.RadialItem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RestrictionSiteCircularDrawer extends ChildDrawingNode implements CircularDragListener {

	private final SequenceTypeEditor editor;
	private final PositionProvider positionProvider;
	private final RestrictionSiteInfoProvider infoProvider;
	private final Sequence sequence;
	/**
	 * When false, single clicks on labels leave the editor selection untouched; the flag is also
	 * handed to the mouse adapter.
	 */
	private final boolean selectOnClick;
	/**
	 * Acts as this drawer's token with the editor: release and move events from labels are handled
	 * only while the editor reports this highlighter as its highlight source.
	 */
	private final SiteMouseListener highlighter;
	/**
	 * Reused for every marker drawn, so drawCutMarker resets it before building each marker's
	 * triangles.
	 */
	private final GeneralPath path = new GeneralPath();

	private static final Stroke lineStroke = new BasicStroke(1);

	public RestrictionSiteCircularDrawer(PositionProvider positionProvider, SequenceTypeEditor editor,
			RestrictionSiteInfoProvider infoProvider, Sequence sequence, boolean selectOnClick) {
		super();
		this.positionProvider = positionProvider;
		this.editor = editor;
		this.infoProvider = infoProvider;
		this.sequence = sequence;
		this.selectOnClick = selectOnClick;
		highlighter = new RestrictionHighlighter(editor, infoProvider);
		addMouseInputListener(new CutMouseHandler());
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean mustPrepareForRepaint, DrawingLayer drawingLayer,
			double y1, double y2, double width, double height) {
		// All three factors stay zero, which in drawCutMarker puts the triangle tips exactly on
		// the circle and adds a one-unit margin.
		float markerLengthFactor = 0, markerWidthFactor = 0, toneFactor = 0;
		List<RestrictionHit>[] allCuts = infoProvider.getCuts(sequence);
		if (allCuts == null)
			return DrawingResult.NORMAL;
		// A hovered RestrictionSite is matched to a hit by identity of its wrapped hit, because
		// the mouse handlers build fresh RestrictionSite wrappers on each event.
		Object mob = editor.getHighlightedObject();
		RestrictionHit selected2 = null;
		int selectedIndex = -1;
		Color selectionColor = SelectionTools.getSelectionFrameColor(editor);
		List<RestrictionSite> selected = editor.getSelectedObjects(RestrictionSite.class);
		List<Pair<Integer, RestrictionHit>> restrictionSelectionToShowLater = null;
		int i = 0;
		while (i < allCuts.length) {
			// Index i links the cut list, cutter, colour and show flag, so the provider's arrays
			// must share one order.
			if (allCuts[i] != null && infoProvider.shouldShow(i)) {
				SequenceCutter sc = infoProvider.getCutters()[i];
				Color color = infoProvider.getColor(i);
				for (Iterator<RestrictionHit> it = allCuts[i].iterator(); it.hasNext();) {
					RestrictionHit hit = it.next();
					boolean isMouseOver = (mob instanceof RestrictionSite) && ((RestrictionSite)mob).hit == hit;
					boolean selectIt = isHitSelected(sc, hit, selected);
					// First pass: plain hits are drawn now, while hovered and selected ones are
					// held back so they are painted over the rest.
					if (!isMouseOver && !selectIt)
						drawCutMarker(g, sc, hit, markerLengthFactor, markerWidthFactor, toneFactor, color,
								false, false, selectionColor);
					if (isMouseOver) {
						selectedIndex = i;
						selected2 = hit;
					}
					if (selectIt) {
						if (restrictionSelectionToShowLater == null) {
							restrictionSelectionToShowLater = new ArrayList<Pair<Integer, RestrictionHit>>();
						}
						restrictionSelectionToShowLater.add(Pair.of(Integer.valueOf(i), hit));
					}
				}
			}
			i++;
		}
		/* selected sites are drawn on top of the others */
		if (restrictionSelectionToShowLater != null) {
			for (Pair<Integer, RestrictionHit> p : restrictionSelectionToShowLater) {
				int si = p.left();
				RestrictionHit hit = p.right();
				Color color = infoProvider.getColor(si);
				drawCutMarker(g, infoProvider.getCutters()[si], hit, markerLengthFactor, markerWidthFactor,
						toneFactor, color, selected2 == hit, true, selectionColor);
				// A hit that is both hovered and selected is drawn here with the hover highlight
				// and selection frame, then cleared so the final pass does not paint it twice.
				if (selected2 == hit) {
					selectedIndex = -1;
					selected2 = null;
				}
			}
		}
		/* the highlighted site is drawn last */
		if (selected2 != null) {
			// selectedIndex still holds the list index recorded when the hover was found, which
			// gives the hit its own cutter and colour.
			Color color = infoProvider.getColor(selectedIndex);
			SequenceCutter sc = infoProvider.getCutters()[selectedIndex];
			drawCutMarker(g, sc, selected2, markerLengthFactor, markerWidthFactor, toneFactor, color, true, false,
					selectionColor);
		}
		return DrawingResult.NORMAL;
	}

	/**
	 * Matches on the same sequence object, the same cutter object and an equal hit; an empty
	 * selection list yields false.
	 */
	private boolean isHitSelected(SequenceCutter cutter, RestrictionHit hit, List<RestrictionSite> selected) {
		for (RestrictionSite site : selected) {
			if (site.sequence != sequence)
				continue;
			if (site.cutter != cutter)
				continue;
			if (site.hit.equals(hit)) {
				return true;
			}
		}
		return false;
	}

	private void drawCutMarker(Graphics2D g, SequenceCutter cutter, RestrictionHit hit, float radiusOffset,
			float lengthFactor, float widthFactor, Color color, boolean mobOver, boolean isSelected,
			Color selectionColor) {
		float cutMarkerHalfWidth = 3;
		// With half width 3 and height 3·√3 ≈ 5.2, each marker is an equilateral triangle of side
		// 6.
		float cutMarkerHeight = (float)Math.sqrt(3) * 3.0f;

		int pos = hit.getPos();
		int[] plus = cutter.getCutsOnPlusStrand();
		int[] minus = cutter.getCutsOnMinusStrand();
		// Example: pattern length 6 with plus offsets {1} and minus offsets {5} becomes plus {6−5}
		// = {1} and minus {6−1} = {5}, before pos is added.
		if (!hit.isOnPosStrand()) {
			/* reverse strand: mirror the cut offsets within the pattern and swap the strands */
			int length = cutter.getPattern().length();
			int[] p = new int[plus.length];
			int j = 0;
			while (j < p.length) {
				p[j] = length - plus[j];
				j++;
			}
			int[] m = new int[minus.length];
			j = 0;
			while (j < m.length) {
				m[j] = length - minus[j];
				j++;
			}
			minus = p;
			plus = m;
		} else {
			// Cloned so that adding pos in place below never writes into the arrays the cutter
			// returned.
			plus = plus.clone();
			minus = minus.clone();
		}
		for (int j = 0; j < plus.length; j++) {
			plus[j] += pos;
		}
		for (int j = 0; j < minus.length; j++) {
			minus[j] += pos;
		}
		path.reset();

		float margin = 0;
		// From internalDraw both values are zero, so margin is 1 and each triangle base sits one
		// unit further from the circle.
		if (radiusOffset == widthFactor)
			margin = 1;
		/* radius of the sequence circle */
		float markerHeight = 100.0f * (float)scaleX;

		for (int j = 0; j < plus.length; j++) {
			int p = plus[j];
			// The angle a = π − θ maps to the point (r·sinθ, −r·cosθ). So θ = 0 lies straight
			// above the centre and, with Java2D's downward y axis, grows clockwise.
			double angle = Math.PI - positionProvider.getCoordinate(p, 1.0);
			float outR = markerHeight + radiusOffset;
			float sina = sinOf(angle);
			float cosa = cosOf(angle);
			// Plus-strand triangles have their tip on the circle and their base outside it. The
			// base corners are offset along the tangent (cos a, −sin a).
			path.moveTo(sina * outR, cosa * outR);
			path.lineTo(sina * (outR + cutMarkerHeight + margin) + cosa * cutMarkerHalfWidth,
					cosa * (outR + cutMarkerHeight + margin) - sina * cutMarkerHalfWidth);
			path.lineTo(sina * (outR + cutMarkerHeight + margin) - cosa * cutMarkerHalfWidth,
					cosa * (outR + cutMarkerHeight + margin) + sina * cutMarkerHalfWidth);
			path.closePath();
		}
		for (int j = 0; j < minus.length; j++) {
			int p = minus[j];
			double angle = Math.PI - positionProvider.getCoordinate(p, 1.0);
			float outR = markerHeight + radiusOffset;
			float sina = sinOf(angle);
			float cosa = cosOf(angle);
			// Minus-strand triangles mirror this inward, with the base inside the circle.
			path.moveTo(sina * outR, cosa * outR);
			path.lineTo(sina * (outR - cutMarkerHeight - margin) + cosa * cutMarkerHalfWidth,
					cosa * (outR - cutMarkerHeight - margin) - sina * cutMarkerHalfWidth);
			path.lineTo(sina * (outR - cutMarkerHeight - margin) - cosa * cutMarkerHalfWidth,
					cosa * (outR - cutMarkerHeight - margin) + sina * cutMarkerHalfWidth);
			path.closePath();
		}

		// The highlight is painted before the fill and the outline, so both are drawn over it.
		if (mobOver)
			HighlightTools.highlight(g, path, 1.0f);
		/* graphics settings */
		g.setStroke(lineStroke);
		g.setColor(color);
		g.fill(path);
		g.setColor(isSelected ? selectionColor : Color.BLACK);
		g.draw(path);
	}

	/**
	 * Blends each RGB component 70% toward white and keeps alpha; pure red (1, 0, 0) becomes (1,
	 * 0.7, 0.7).
	 */
	private Color lighten(Color c) {
		float[] comp = c.getRGBComponents(null);
		return new Color(0.7f + 0.3f * comp[0], 0.7f + 0.3f * comp[1], 0.7f + 0.3f * comp[2], comp[3]);
	}

	private float sinOf(double angle) {
		return (float)Math.sin(angle);
	}

	private float cosOf(double angle) {
		return (float)Math.cos(angle);
	}

	@Override
	public void onLayoutChanged(CircularLayout layout) {
		// With name mode NONE the layout gets no items from this drawer.
		if (infoProvider.getNameMode() == NameMode.NONE)
			return;
		List<RestrictionHit>[] allCuts = infoProvider.getCuts(sequence);
		if (allCuts == null)
			return;
		for (int i = 0; i < allCuts.length; i++) {
			if (allCuts[i] != null)
			{
				if (!infoProvider.shouldShow(i))
					continue;
				SequenceCutter cutter = infoProvider.getCutters()[i];
				for (Iterator<RestrictionHit> it = allCuts[i].iterator(); it.hasNext();) {
					RestrictionHit hit = it.next();
					int pos = hit.getPos();
					int[] plus = cutter.getCutsOnPlusStrand();
					int[] minus = cutter.getCutsOnMinusStrand();
					// Same strand mirroring as drawCutMarker, so each label points at the same cut
					// that a marker shows.
					if (!hit.isOnPosStrand()) {
						int length = cutter.getPattern().length();
						int[] p = new int[plus.length];
						int j = 0;
						while (j < p.length) {
							p[j] = length - plus[j];
							j++;
						}
						int[] m = new int[minus.length];
						j = 0;
						while (j < m.length) {
							m[j] = length - minus[j];
							j++;
						}
						minus = p;
						plus = m;
					} else {
						plus = plus.clone();
						minus = minus.clone();
					}
					for (int j = 0; j < plus.length; j++) {
						plus[j] += pos;
					}
					for (int j = 0; j < minus.length; j++) {
						minus[j] += pos;
					}
					// The label is anchored at the first plus-strand cut; a cutter with no
					// plus-strand cuts gets no label for this hit.
					int cutPosition;
					if (plus.length > 0)
						cutPosition = plus[0];
					else {
						continue;
					}
					// Label angles use π/2 − θ and get one 2π added when negative; θ = π gives
					// −π/2, which is stored as 3π/2.
					double angle = Math.PI / 2 - positionProvider.getCoordinate(cutPosition, 1.0);
					if (angle < 0)
						angle += 2 * Math.PI;
					// The CutMarker stored as item data is what the callbacks below read back to
					// rebuild the RestrictionSite.
					layout
							.addItem(new RadialItem(new RestrictionSite(cutter, hit, sequence),
									new CutMarkers.CutMarker(cutter, i, hit, 0.0, false), cutter.getName(),
									lighten(infoProvider.getColor(i)), Color.BLACK, editor.getTextLayoutModel()
											.getFont().deriveFont(Font.ITALIC), angle, 0.0));
				}
			}
		}
	}

	@Override
	public void onMouseReleased(RadialItem item, MouseEvent event) {
		// Releases count only while this drawer's highlighter is the highlight source and the
		// default mouse mode is active.
		if (editor.isHighlightSource(highlighter)) {
			if (editor.getMouseMode() == MouseMode.PLATFORM_DEFAULT_MODE) {
				if (!(item.getData() instanceof CutMarkers.CutMarker))
					return;
				if (event.getButton() == MouseEvent.BUTTON1) {
					if (event.getClickCount() == 1) {
						CutMarkers.CutMarker cm = (CutMarkers.CutMarker)item.getData();
						if (selectOnClick)
							editor.updateSelection(new RestrictionSite(cm.cutter, cm.hit, sequence), event);
						return;
					}
					// A double click selects the recognition pattern: a hit at 10 with a 6-letter
					// pattern gives the region 10 to 16. On circular sequences that region is
					// passed through getCircularized with the sequence length.
					if (event.getClickCount() == 2) {
						CutMarkers.CutMarker cm = (CutMarkers.CutMarker)item.getData();
						boolean isLinear = sequence.isLinear();
						int seqLength = sequence.getLength();
						Region region = (new Region(cm.hit.getPos(), cm.hit.getPos() + cm.cutter.getPattern().length(),
								Region.STRAND_UNDEFINED));
						if (!isLinear)
							region = RegionTools.getCircularized(region, seqLength);

						sequence.getSelection().setRegion(region);
					}
				}
			}
		}
	}

	@Override
	public void onMouseDragged(RadialItem item, MouseEvent event) {
		if (item.getData() instanceof CutMarkers.CutMarker)
			highlighter.onObjectSelected(this);
	}

	@Override
	public void onMousePressed(RadialItem item, MouseEvent event) {
		if (item.getData() instanceof CutMarkers.CutMarker) {
			highlighter.onSiteMouseEvent(this, toRestrictionSite((CutMarkers.CutMarker)item.getData()), event);
			event.consume();
		}
	}

	@Override
	public void onMouseMoved(RadialItem item, MouseEvent event) {
		if (editor.isHighlightSource(highlighter)) {
			if (item.getData() instanceof CutMarkers.CutMarker) {
				highlighter.onSiteMouse(toRestrictionSite((CutMarkers.CutMarker)item.getData()), event);
				event.consume();
			}
		}
	}

	/**
	 * Builds a new wrapper on each call, which is why internalDraw compares the wrapped hit rather
	 * than the site object.
	 */
	private RestrictionSite toRestrictionSite(CutMarkers.CutMarker cm) {
		return new RestrictionSite(cm.cutter, cm.hit, sequence);
	}

	private final class CutMouseHandler extends AbstractSequenceMouseAdapter {
		public CutMouseHandler() {
			super(sequence, editor, highlighter, selectOnClick);
		}

		@Override
		protected CutMarkers.CutMarker findTarget(MouseEvent e) {
			// Target search uses a wider tolerance than region search: at scaleX 1 it is π/90 (2°)
			// against π/120 (1.5°), and both shrink as scaleX grows.
			return findNearestCut(e, Math.PI / (scaleX * 90.0)).marker;
		}

		@Override
		protected CutMarkers.CutHit findRegion(MouseEvent e) {
			return findNearestCut(e, Math.PI / (scaleX * 120.0));
		}

		/**
		 * Expects a ClcMouseEvent whose coordinates are offsets from the circle centre. Points
		 * more than 7.5 units from the circle of radius 100·scaleX give an empty CutHit.
		 */
		private CutMarkers.CutHit findNearestCut(MouseEvent e, double posRange) {
			ClcMouseEvent event = (ClcMouseEvent)e;
			double dx = event.getDoubleX();
			double dy = event.getDoubleY();
			double radialDist = Math.abs(Math.sqrt(dx * dx + dy * dy) - scaleX * 100.0);
			if (radialDist > 7.5) {
				/* too far from the sequence circle */
				return new CutMarkers.CutHit(null, false, null, null, false);
			}
			// Inverts the drawing mapping: for a point (r·sinθ, −r·cosθ), atan2(dx, dy) is π − θ,
			// so this recovers θ in the range [0, 2π).
			double angle = Math.PI - Math.atan2(dx, dy);
			return CutMarkers.findCut(sequence, true, infoProvider, positionProvider, 1.0, angle, posRange);
		}

		@Override
		protected boolean isRelevant(MouseEvent e) {
			return true;
		}

		@Override
		protected boolean isRegionSelection(MouseEvent e) {
			ClcMouseEvent event = (ClcMouseEvent)e;
			double dx = event.getDoubleX();
			double dy = event.getDoubleY();
			double rDist = Math.abs(Math.sqrt(dx * dx + dy * dy) - scaleX * 100.0);
			// Three-way comparison with 7.5 that returns true for distances up to and including
			// 7.5, the same bound findNearestCut accepts; 7.5 gives 0 and true, and 8 gives +1 and
			// false.
			int i = (rDist < 7.5) ? -1 : (rDist == 7.5 ? 0 : +1);
			return i <= 0;
		}
	}
}
