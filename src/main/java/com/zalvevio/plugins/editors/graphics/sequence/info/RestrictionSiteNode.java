/*
 * Draws restriction enzyme cut sites on a sequence track as stems with triangular strand arrows.
 * It labels them either as flags above the track or through a stacked label track, and turns mouse
 * events on them into highlight and selection calls. Layout sets the vertical extent from the
 * height source and, in stacked name mode, builds a LabelLayout and LabelTrackNode filled through
 * addCuts, placeHit, placeHitAt and addLabel. Each draw recomputes LayoutBounds, rebuilds stacked
 * labels when the range, scale, font or cut lists change, then paints hits through drawHit: plain
 * hits first, selected hits over them, the highlighted hit last. The paths and label box are
 * shared fields reset or overwritten on each use, and the latest LayoutBounds goes to the mouse
 * adapter for its hit tests.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.graphics.util.HorizontalAlignment;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.plugins.editors.graphics.sequence.LabelLayout;
import com.zalvevio.plugins.editors.graphics.sequence.LabelTrackNode;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceMouseHandler;
import com.zalvevio.plugins.editors.graphics.sequence.TextLabel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ScalingSensitiveLayouter so layout runs at the current horizontal scale, and
 * SequenceMouseHandler so the LabelTrackNode built here, which gets this node as its listener, has
 * label callbacks to call.
 */
public class RestrictionSiteNode extends SequentialChildNode implements ScalingSensitiveLayouter, SequenceMouseHandler
{
    /**
     * Height of each strand arrow. The arrow is a triangle with base 6 (x-3 to x+3), and 3·√3 ≈
     * 5.196 is the height of an equilateral triangle with side 6. The same value pads the node's
     * vertical extent and the mouse hit band.
     */
    private static final float markerSize = (float) Math.sqrt(3.0) * 3.0f;
    /**
     * Stems are stroked 2 wide with butt caps and miter joins (BasicStroke constants 0 and 0).
     * Arrow outlines use the 1-wide thin stroke.
     */
    private static final Stroke thickStroke;
    private static final Stroke thinStroke;
    private final SequenceTypeEditor editor;
    private final RestrictionSiteInfoProvider infoProvider;
    private final Sequence sequence;
    /**
     * Read on every layout. Zero means the track has no height of its own, which collapses top,
     * center and bottom in computeBounds unless letter positions are in use.
     */
    private final Source<Double> heightSource;
    /**
     * Receives site mouse events and selection notices from the label callbacks, and is also
     * handed to the mouse adapter.
     */
    private final RestrictionHighlighter siteListener;
    private final SiteMouseAdapter mouseAdapter;
    private final boolean labelsHidden;
    private final boolean singleClickSelect;
    private final ChildSizeTracker sizeTracker;
    /**
     * Non-null only while stacked name mode is active and labels are not hidden. It is replaced on
     * every layout and refilled from internalDraw when the view changes.
     */
    private LabelTrackNode labelTrack;
    private LabelLayout labelModel;
    /**
     * Set in doLayoutWithPresentScaling and read by computeBounds, so a draw before the first
     * layout sees false and 0.
     */
    private boolean hasHeight;
    private float halfHeight;
    /**
     * Cache key for the stacked labels: the draw range, scale, font and cut-list array of the last
     * rebuild. The font and the array are compared by reference, not by equals.
     */
    private int lastStart;
    private int lastEnd;
    private double lastScale;
    private Font lastFont;
    private List<RestrictionHit>[] lastCuts;
    /**
     * Scratch geometry reused for every hit. drawHit resets both paths before building a hit, so
     * they hold only the hit being painted.
     */
    private final GeneralPath cutPath;
    private final GeneralPath cutHeadPath;
    /**
     * Reused by drawLabel, which overwrites the box with setRect and resets the leader before each
     * label.
     */
    private final Rectangle2D labelBox;
    private final GeneralPath labelLeader;
    /**
     * Italic variant of the editor's text font, refreshed whenever stacked labels are rebuilt.
     */
    private Font labelFont;
    
    /**
     * Assignment order matters: SiteMouseAdapter's constructor reads sequence, editor,
     * siteListener and singleClickSelect, so it is created only after all four are set, and
     * initFont needs editor first. No layout happens here; labelTrack stays null until
     * doLayoutWithPresentScaling runs.
     */
    public RestrictionSiteNode(final PositionProvider currentPositionProvider, final PositionProvider letterPositionProvider, final ChildSizeTracker sizeTracker, final SequenceTypeEditor editor, final RestrictionSiteInfoProvider restrictionSiteInfoProvider, final Sequence sequence, final Source<Double> heightSource, final boolean labelsHidden, final boolean singleClickSelect) {
        super(currentPositionProvider, letterPositionProvider);
        this.cutPath = new GeneralPath();
        this.cutHeadPath = new GeneralPath();
        this.labelBox = new Rectangle2D.Float();
        this.labelLeader = new GeneralPath();
        this.editor = editor;
        this.siteListener = new DefaultRestrictionHighlighter(editor, restrictionSiteInfoProvider);
        this.singleClickSelect = singleClickSelect;
        this.sizeTracker = sizeTracker;
        this.heightSource = heightSource;
        this.initFont();
        this.infoProvider = restrictionSiteInfoProvider;
        this.sequence = sequence;
        this.labelsHidden = labelsHidden;
        this.mouseAdapter = new SiteMouseAdapter();
        this.addMouseInputListener(this.mouseAdapter);
    }
    
    /**
     * The old label track is cleaned up and removed first, so repeated layouts never accumulate
     * children. Example with height 10: halfHeight = 5 + 7.5 = 12.5 and maxY ≈ 12.5 + 5.196 ≈
     * 17.7. minY is ≈ -17.7, or ≈ -40.2 when any name mode is set, leaving 22.5 above for labels.
     */
    @Override
    public void doLayoutWithPresentScaling(final boolean fullLayout) {
        if (this.labelTrack != null) {
            this.labelTrack.cleanup();
            this.removeChild(this.labelTrack);
            this.labelModel = null;
        }
        final double height = this.heightSource.get();
        if (height != 0.0) {
            this.hasHeight = true;
        }
        else {
            this.hasHeight = false;
        }
        // The extra 7.5 gives stems half-length 7.5 even for a zero-height track.
        this.halfHeight = (float)(height / 2.0 + 7.5);
        if (this.infoProvider.getNameMode() != NameMode.NONE) {
            this.setMinY(-22.5 - this.halfHeight - markerSize);
        }
        else {
            this.setMinY(-this.halfHeight - markerSize);
        }
        this.setMaxY(this.halfHeight + markerSize);
        // Flag labels are painted directly by drawLabel, so only stacked mode with labels shown
        // needs a label track.
        if (this.labelsHidden || this.infoProvider.getNameMode() != NameMode.STACKED) {
            return;
        }
        // The label layout's top offset is -32.5 only when the layout is ticked and numbers are
        // not locked; otherwise it is -20.
        final boolean ticked = this.editor.getLayoutModel().isTicked();
        double topOffset;
        if (!ticked) {
            topOffset = -20.0;
        }
        else if (!this.editor.getLayoutModel().isNumbersLocked()) {
            topOffset = -32.5;
        }
        else {
            topOffset = -20.0;
        }
        // The label layout spans the horizontal coordinates of the current start and end positions
        // at the current scale.
        this.labelModel = new LabelLayout(10.0, -17.0, topOffset, this.currentPositionProvider.getStartCoordinate(this.scaleX), this.currentPositionProvider.getEndCoordinate(this.scaleX));
        this.labelTrack = new LabelTrackNode(this.editor, this.labelModel, this.letterPositionProvider, this.linePositionProvider);
        this.labelTrack.addListener(this);
        this.addChild(this.labelTrack);
        // Labels can be added only after labelModel exists, since addLabel writes into it. A full
        // layout fills them for the whole current position range with offset 0; otherwise
        // internalDraw fills them on the next paint. The track is laid out after filling, and minY
        // grows to include it.
        if (fullLayout) {
            this.addCuts(this.computeBounds(), this.currentPositionProvider.getStartPosition().position, this.currentPositionProvider.getEndPosition().position, 0.0);
        }
        this.labelTrack.doLayoutWithPresentScaling(fullLayout);
        this.setMinY(Math.min(this.getMinY(), this.labelTrack.getMinY()));
    }
    
    /**
     * With a height, or when drawing on the letter positions, top and bottom are ±halfHeight;
     * otherwise all three stay 0 and LayoutBounds adds a 1-unit marker offset. With letter
     * positions but no height, center equals bottom, for example top -7.5, center 7.5, bottom 7.5.
     */
    private LayoutBounds computeBounds() {
        float bottom = 0.0f;
        float center = 0.0f;
        float top = 0.0f;
        if (this.currentPositionProvider == this.letterPositionProvider || this.hasHeight) {
            bottom = this.halfHeight;
            top = -this.halfHeight;
            if (!this.hasHeight) {
                center = bottom;
            }
        }
        return new LayoutBounds(top, center, bottom);
    }
    
    /**
     * Nothing is added when the provider has no cut lists. The cut array is indexed in parallel
     * with getCutters, getColor and shouldShow; null, empty or hidden entries are skipped.
     */
    private void addCuts(final LayoutBounds layoutBounds, final int start, final int end, final double offset) {
        final List<RestrictionHit>[] cuts = this.infoProvider.getCuts(this.sequence);
        if (cuts == null) {
            return;
        }
        for (int i = 0; i < cuts.length; ++i) {
            final List<RestrictionHit> list = cuts[i];
            if (list != null) {
                if (list.size() != 0) {
                    if (this.infoProvider.shouldShow(i)) {
                        final SequenceCutter sequenceCutter = this.infoProvider.getCutters()[i];
                        // Plus-strand cut positions for the cutter, plus a mirrored set used for
                        // hits not on the positive strand. Both are built once per cutter and
                        // shared by all its hits.
                        final CutMarkers.CutPositions cutPositions = new CutMarkers.CutPositions(sequenceCutter, sequenceCutter.getCutsOnPlusStrand(), sequenceCutter.getCutsOnMinusStrand());
                        final CutMarkers.CutPositions mirrored = CutMarkers.mirrored(cutPositions);
                        final Color color = this.infoProvider.getColor(i);
                        final Iterator<RestrictionHit> iterator = cuts[i].iterator();
                        while (iterator.hasNext()) {
                            this.placeHit(start, end, offset, iterator.next(), cutPositions, mirrored, layoutBounds, color);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Computes label anchors for one hit by the same cases as drawHit, without drawing. A hit
     * outside all three windows (unshifted, one sequence length back, one length forward) is
     * skipped. Example: length 100, site 0..4 and pos 98 span 98..102. For view 0..10 only the
     * copy at -2..2 overlaps, so the second wrapped test (102 ≥ 100, 0 ≤ 2) places it with shift
     * -2.
     */
    private void placeHit(final int start, final int end, final double offset, final RestrictionHit restrictionHit, final CutMarkers.CutPositions cutPositions, final CutMarkers.CutPositions mirroredPositions, final LayoutBounds layoutBounds, final Color color) {
        final int pos = restrictionHit.getPos();
        CutMarkers.CutPositions positions = cutPositions;
        if (!restrictionHit.isOnPosStrand()) {
            positions = mirroredPositions;
        }
        final int length = this.sequence.getLength();
        // the site may also be visible shifted by one sequence length
        if ((positions.end + pos < start || end < positions.start + pos)
                && (positions.end + pos - length < start || end < positions.start + pos - length)
                && (positions.end + pos + length < start || end < positions.start + pos + length)) {
            return;
        }
        final SequenceCutter cutter = cutPositions.cutter;
        // All cuts fall at one position. On a circular sequence, a cut at position length also
        // gets a label at 0 when the view starts at 0, and a cut at 0 also gets one at length when
        // the view ends at length.
        if (positions.start == positions.end) {
            if (positions.start + pos <= end && start <= positions.end + pos) {
                this.addLabel(restrictionHit, color, offset, cutter, layoutBounds, (float)(this.currentPositionProvider.getCoordinate(positions.start + pos, this.scaleX) - offset));
            }
            if (!this.sequence.isLinear() && positions.start + pos == length && start == 0) {
                this.addLabel(restrictionHit, color, offset, cutter, layoutBounds, (float)(this.currentPositionProvider.getCoordinate(0, this.scaleX) - offset));
            }
            if (!this.sequence.isLinear() && positions.start + pos == 0 && end == length) {
                this.addLabel(restrictionHit, color, offset, cutter, layoutBounds, (float)(this.currentPositionProvider.getCoordinate(length, this.scaleX) - offset));
            }
        }
        else {
            // Pixel span of the site, position width times its length. Below 0.2 the label goes to
            // the midpoint of start and end; for example, 0.01 per position over 4 positions gives
            // 0.04.
            final double width = this.currentPositionProvider.getPositionWidth(this.scaleX) * Math.abs(positions.end - positions.start);
            if (width < 0.2) {
                if (positions.start + pos <= end && start <= positions.end + pos) {
                    this.addLabel(restrictionHit, color, offset, cutter, layoutBounds, ((float)(this.currentPositionProvider.getCoordinate(positions.start + pos, this.scaleX) - offset) + (float)(this.currentPositionProvider.getCoordinate(positions.end + pos, this.scaleX) - offset)) / 2.0f);
                }
                if (!this.sequence.isLinear() && positions.end + pos >= length && start <= positions.end + pos - length) {
                    this.addLabel(restrictionHit, color, offset, cutter, layoutBounds, ((float)(this.currentPositionProvider.getCoordinate(positions.start + pos - length, this.scaleX) - offset) + (float)(this.currentPositionProvider.getCoordinate(positions.end + pos - length, this.scaleX) - offset)) / 2.0f);
                }
                if (!this.sequence.isLinear() && positions.start + pos <= 0 && end >= positions.start + pos + length) {
                    this.addLabel(restrictionHit, color, offset, cutter, layoutBounds, ((float)(this.currentPositionProvider.getCoordinate(positions.start + pos + length, this.scaleX) - offset) + (float)(this.currentPositionProvider.getCoordinate(positions.end + pos + length, this.scaleX) - offset)) / 2.0f);
                }
            }
            else {
                // Wide enough to resolve separate cuts, so placeHitAt anchors the label at the
                // first visible plus-strand cut. This applies to the unshifted site and, on
                // circular sequences, to its copies shifted by one length either way.
                if (positions.start + pos <= end && start <= positions.end + pos) {
                    this.placeHitAt(restrictionHit, color, offset, positions, layoutBounds, pos);
                }
                if (!this.sequence.isLinear() && positions.end + pos >= length && start <= positions.end + pos - length) {
                    this.placeHitAt(restrictionHit, color, offset, positions, layoutBounds, pos - length);
                }
                if (!this.sequence.isLinear() && positions.start + pos <= 0 && end >= positions.start + pos + length) {
                    this.placeHitAt(restrictionHit, color, offset, positions, layoutBounds, pos + length);
                }
            }
        }
    }
    
    /**
     * Clamps the shifted site to minPos..maxPos, converts the clamped ends back to site-relative
     * offsets and labels the first plus-strand cut inside them; with no visible plus cut, no label
     * is added. Example: shift 98, site 0..4, maxPos 100 gives to = 100 and relativeTo 2, so plus
     * cuts at 0..2 qualify.
     */
    private void placeHitAt(final RestrictionHit restrictionHit, final Color color, final double offset, final CutMarkers.CutPositions positions, final LayoutBounds layoutBounds, final int shift) {
        final int minPos = layoutBounds.minPos;
        final int maxPos = layoutBounds.maxPos;
        int from = positions.start + shift;
        if (from < minPos) {
            from = minPos;
        }
        int to = positions.end + shift;
        if (to > maxPos) {
            to = maxPos;
        }
        final int relativeFrom = from - shift;
        final int relativeTo = to - shift;
        int[] plusCuts = this.valuesInRange(relativeFrom + 1, relativeTo - 1, positions.plusCuts);
        plusCuts = this.valuesInRange(relativeFrom, relativeTo, positions.plusCuts);
        if (plusCuts.length == 0) {
            return;
        }
        final float x = (float)(this.currentPositionProvider.getCoordinate(plusCuts[0] + shift, this.scaleX) - offset);
        this.addLabel(restrictionHit, color, offset, positions.cutter, layoutBounds, x);
    }
    
    /**
     * Flag-mode label: a lightened box 15 high from top-30 to top-15 holding the cutter name,
     * joined by a leader to the base of the top arrow. Box width is the glyph run's logical right
     * edge plus 4, so the text, drawn at x+2, has 2 units of padding each side and is centred
     * vertically on top-22.5. Nothing is drawn unless the name mode is FLAG and labels are shown.
     */
    private void drawLabel(final Graphics2D graphics2D, final Color color, final Color lineColor, final double offset, final SequenceCutter sequenceCutter, final LayoutBounds layoutBounds, float x, final boolean highlighted) {
        if (!layoutBounds.flagNameMode || this.labelsHidden) {
            return;
        }
        final String name = sequenceCutter.getName();
        final GlyphVector glyphVector = this.labelFont.createGlyphVector(graphics2D.getFontRenderContext(), name);
        final float labelWidth = (float)glyphVector.getLogicalBounds().getMaxX() + 4.0f;
        this.labelLeader.reset();
        if (x + labelWidth > this.currentPositionProvider.getEndCoordinate(this.scaleX) - offset) {
            // the label would run past the end, so move it left and bend the leader towards it
            float labelX = (float)(this.currentPositionProvider.getEndCoordinate(this.scaleX) - offset) - labelWidth;
            // Clamping at 0 means a label wider than the whole track still starts at the left edge
            // and overflows to the right.
            if (labelX < 0.0f) {
                labelX = 0.0f;
            }
            // The leader starts at the base of the top arrow, markerSize plus markerOffset above
            // top, and ends at the box's bottom edge at top-15.
            this.labelLeader.moveTo(x, layoutBounds.top - markerSize - layoutBounds.markerOffset);
            this.labelLeader.curveTo(x, layoutBounds.top - 15.0f, labelX, layoutBounds.top - markerSize - layoutBounds.markerOffset, labelX, layoutBounds.top - 15.0f);
            x = labelX;
        }
        else {
            this.labelLeader.moveTo(x, layoutBounds.top - markerSize - layoutBounds.markerOffset);
            this.labelLeader.lineTo(x, layoutBounds.top - 15.0f);
        }
        this.labelBox.setRect(x, layoutBounds.top - 30.0f, labelWidth, 15.0);
        // The highlight glow goes down before the fill and outlines so they paint over it.
        if (highlighted) {
            HighlightTools.highlight(graphics2D, this.labelLeader, 1.0f);
            HighlightTools.highlight(graphics2D, this.labelBox, 1.0f);
        }
        graphics2D.setColor(this.lighten(color));
        graphics2D.fill(this.labelBox);
        graphics2D.setColor(lineColor);
        graphics2D.draw(this.labelLeader);
        graphics2D.draw(this.labelBox);
        graphics2D.setColor(Color.BLACK);
        graphics2D.drawGlyphVector(glyphVector, x + 2.0f, layoutBounds.top - 22.5f - (float)glyphVector.getLogicalBounds().getCenterY());
    }
    
    /**
     * Wraps the hit in a CutMarker, which the label callbacks check for to recover cutter and hit,
     * and in a RestrictionSite. It hands the label to the layout at absolute x (offset added back)
     * and at the y of the top arrow's base, in the lightened cutter colour with black.
     */
    private void addLabel(final RestrictionHit restrictionHit, final Color color, final double offset, final SequenceCutter sequenceCutter, final LayoutBounds layoutBounds, final float x) {
        final CutMarkers.CutMarker cutMarker = new CutMarkers.CutMarker(sequenceCutter, this.infoProvider.getCutterIndex(sequenceCutter), restrictionHit, 0.0, false);
        this.labelModel.setSource(new TextLabel(new RestrictionSite(sequenceCutter, restrictionHit, this.sequence), cutMarker, sequenceCutter.getName(), HorizontalAlignment.LEFT, this.lighten(color), Color.BLACK, this.labelFont, offset + x, layoutBounds.top - markerSize - layoutBounds.markerOffset));
    }
    
    /**
     * Single-position site: one full stem from top to bottom, with arrows on both strands.
     */
    private void drawCutStem(final GeneralPath stemPath, final GeneralPath headPath, final CutMarkers.CutPositions cutPositions, final LayoutBounds layoutBounds, final float x) {
        final float top = layoutBounds.top;
        final float bottom = layoutBounds.bottom;
        stemPath.moveTo(x, top);
        stemPath.lineTo(x, bottom);
        this.addBottomArrow(headPath, layoutBounds, x);
        this.addTopArrow(headPath, layoutBounds, x);
    }
    
    /**
     * Collapsed stem for a site too narrow to resolve. A strand counts as visible when its shifted
     * cut range, minPlus..maxPlus or minMinus..maxMinus, overlaps minPos..maxPos. Both visible
     * gives a full stem; one gives only that strand's half, stopping 1 short of center. Only
     * visible strands get arrows.
     */
    private void drawCutStemAt(final GeneralPath stemPath, final GeneralPath headPath, final CutMarkers.CutPositions cutPositions, final int shift, final LayoutBounds layoutBounds, final float x) {
        final int minPos = layoutBounds.minPos;
        final int maxPos = layoutBounds.maxPos;
        final float top = layoutBounds.top;
        final float center = layoutBounds.center;
        final float bottom = layoutBounds.bottom;
        boolean plusVisible;
        if (minPos <= shift + cutPositions.maxPlus && shift + cutPositions.minPlus <= maxPos) {
            plusVisible = true;
        }
        else {
            plusVisible = false;
        }
        boolean minusVisible;
        if (minPos <= shift + cutPositions.maxMinus && shift + cutPositions.minMinus <= maxPos) {
            minusVisible = true;
        }
        else {
            minusVisible = false;
        }
        if (minusVisible && plusVisible) {
            stemPath.moveTo(x, top);
            stemPath.lineTo(x, bottom);
        }
        else if (minusVisible) {
            stemPath.moveTo(x, center + 1.0f);
            stemPath.lineTo(x, bottom);
        }
        else if (plusVisible) {
            stemPath.moveTo(x, top);
            stemPath.lineTo(x, center - 1.0f);
        }
        if (minusVisible) {
            this.addBottomArrow(headPath, layoutBounds, x);
        }
        if (plusVisible) {
            this.addTopArrow(headPath, layoutBounds, x);
        }
    }
    
    /**
     * Draws the staggered cut shape: stems at the clipped ends, a run along center between them,
     * half stems for inner cuts (plus up from center, minus down), arrows for every visible cut,
     * and the flag label at the first visible plus cut. Example: plus cut at 0, minus cut at 4,
     * site 0..4 unclipped. The start gets a top-to-center stem, and the center run goes to 4 and
     * turns down to bottom.
     */
    private void drawCutSegments(final Graphics2D graphics2D, final Color color, final Color lineColor, final boolean highlighted, final GeneralPath stemPath, final GeneralPath headPath, final double offset, final CutMarkers.CutPositions cutPositions, final LayoutBounds layoutBounds, final int shift) {
        final int minPos = layoutBounds.minPos;
        final int maxPos = layoutBounds.maxPos;
        final int[] plusCuts = cutPositions.plusCuts;
        final int[] minusCuts = cutPositions.minusCuts;
        final float top = layoutBounds.top;
        final float center = layoutBounds.center;
        final float bottom = layoutBounds.bottom;
        int from = cutPositions.start + shift;
        boolean plusAtFrom = false;
        boolean minusAtFrom = false;
        if (from < minPos) {
            // clipped at the visible start: only cuts exactly at the edge get a stem
            from = minPos;
            for (int i = 0; i < plusCuts.length; ++i) {
                if (plusCuts[i] + shift == from) {
                    plusAtFrom = true;
                    break;
                }
            }
            for (int i = 0; i < minusCuts.length; ++i) {
                if (minusCuts[i] + shift == from) {
                    minusAtFrom = true;
                    break;
                }
            }
        }
        else {
            // Unclipped, an edge is a stem end only if the site's first position is that strand's
            // lowest cut.
            plusAtFrom = (cutPositions.start == cutPositions.minPlus);
            minusAtFrom = (cutPositions.start == cutPositions.minMinus);
        }
        final float fromX = (float)(this.currentPositionProvider.getCoordinate(from, this.scaleX) - offset);
        if (plusAtFrom) {
            if (minusAtFrom) {
                stemPath.moveTo(fromX, top);
                stemPath.lineTo(fromX, bottom);
                stemPath.moveTo(fromX, center);
            }
            else {
                stemPath.moveTo(fromX, top);
                stemPath.lineTo(fromX, center);
            }
        }
        else if (minusAtFrom) {
            stemPath.moveTo(fromX, bottom);
            stemPath.lineTo(fromX, center);
        }
        else {
            // No cut at this edge, so the center run starts 1 unit before it, and the end extends
            // 1 past in the same case, so the run visibly reaches the edge.
            stemPath.moveTo(fromX - 1.0f, center);
        }
        int to = cutPositions.end + shift;
        boolean plusAtTo = false;
        boolean minusAtTo = false;
        if (to > maxPos) {
            // clipped at the visible end: only cuts exactly at the edge get a stem
            to = maxPos;
            for (int i = 0; i < plusCuts.length; ++i) {
                if (plusCuts[i] + shift == to) {
                    plusAtTo = true;
                    break;
                }
            }
            for (int i = 0; i < minusCuts.length; ++i) {
                if (minusCuts[i] + shift == to) {
                    minusAtTo = true;
                    break;
                }
            }
        }
        else {
            // Unclipped, the end edge carries a stem only if it is that strand's highest cut.
            plusAtTo = (cutPositions.end == cutPositions.maxPlus);
            minusAtTo = (cutPositions.end == cutPositions.maxMinus);
        }
        // A zero-length visible span leaves only the stem at the start edge.
        if (to != from) {
            final float toX = (float)(this.currentPositionProvider.getCoordinate(to, this.scaleX) - offset);
            if (plusAtTo) {
                if (minusAtTo) {
                    stemPath.lineTo(toX, center);
                    stemPath.moveTo(toX, top);
                    stemPath.lineTo(toX, bottom);
                }
                else {
                    stemPath.lineTo(toX, center);
                    stemPath.lineTo(toX, top);
                }
            }
            else if (minusAtTo) {
                stemPath.lineTo(toX, center);
                stemPath.lineTo(toX, bottom);
            }
            else {
                stemPath.lineTo(toX + 1.0f, center);
            }
        }
        final int relativeFrom = from - shift;
        final int relativeTo = to - shift;
        // Inner cuts exclude both ends, which already got stems above; the arrow loops below
        // include the ends.
        final int[] innerPlusCuts = this.valuesInRange(relativeFrom + 1, relativeTo - 1, cutPositions.plusCuts);
        final int[] innerMinusCuts = this.valuesInRange(relativeFrom + 1, relativeTo - 1, cutPositions.minusCuts);
        for (int i = 0; i < innerPlusCuts.length; ++i) {
            final float x = (float)(this.currentPositionProvider.getCoordinate(innerPlusCuts[i] + shift, this.scaleX) - offset);
            stemPath.moveTo(x, top);
            stemPath.lineTo(x, center);
        }
        for (int i = 0; i < innerMinusCuts.length; ++i) {
            final float x = (float)(this.currentPositionProvider.getCoordinate(innerMinusCuts[i] + shift, this.scaleX) - offset);
            stemPath.moveTo(x, bottom);
            stemPath.lineTo(x, center);
        }
        final int[] visiblePlusCuts = this.valuesInRange(relativeFrom, relativeTo, cutPositions.plusCuts);
        final int[] visibleMinusCuts = this.valuesInRange(relativeFrom, relativeTo, cutPositions.minusCuts);
        for (int i = 0; i < visiblePlusCuts.length; ++i) {
            final float x = (float)(this.currentPositionProvider.getCoordinate(visiblePlusCuts[i] + shift, this.scaleX) - offset);
            this.addTopArrow(headPath, layoutBounds, x);
            // Only the first visible plus cut gets a flag label, so a site has at most one label
            // per copy drawn.
            if (i == 0) {
                this.drawLabel(graphics2D, color, lineColor, offset, cutPositions.cutter, layoutBounds, x, highlighted);
            }
        }
        for (int i = 0; i < visibleMinusCuts.length; ++i) {
            this.addBottomArrow(headPath, layoutBounds, (float)(this.currentPositionProvider.getCoordinate(visibleMinusCuts[i] + shift, this.scaleX) - offset));
        }
    }
    
    /**
     * Counts values within min..max inclusive and returns the input array itself when all qualify;
     * otherwise it returns a new array in the original order. Example: {2, 5, 9} with 3..9 gives
     * {5, 9}. A range with min above max yields an empty array.
     */
    private int[] valuesInRange(final int min, final int max, final int[] values) {
        int count = 0;
        for (int i = 0; i < values.length; ++i) {
            if (min <= values[i] && values[i] <= max) {
                ++count;
            }
        }
        if (count == values.length) {
            return values;
        }
        final int[] result = new int[count];
        int index = 0;
        for (int j = 0; j < values.length; ++j) {
            if (min <= values[j] && values[j] <= max) {
                result[index++] = values[j];
            }
        }
        return result;
    }
    
    /**
     * Adds a triangle whose tip sits at top minus markerOffset and whose 6-wide base lies
     * markerSize further up, so it points down at the stem. addBottomArrow mirrors it below
     * bottom.
     */
    private void addTopArrow(final GeneralPath subject, final LayoutBounds layoutBounds, final float x) {
        final float top = layoutBounds.top;
        final float markerOffset = layoutBounds.markerOffset;
        subject.moveTo(x, top - markerOffset);
        subject.lineTo(x - 3.0f, top - markerSize - markerOffset);
        subject.lineTo(x + 3.0f, top - markerSize - markerOffset);
        subject.closePath();
    }
    
    private void addBottomArrow(final GeneralPath subject, final LayoutBounds layoutBounds, final float x) {
        final float bottom = layoutBounds.bottom;
        final float markerOffset = layoutBounds.markerOffset;
        subject.moveTo(x, bottom + markerOffset);
        subject.lineTo(x - 3.0f, bottom + markerSize + markerOffset);
        subject.lineTo(x + 3.0f, bottom + markerSize + markerOffset);
        subject.closePath();
    }
    
    // blends the color 70% towards white, keeping its alpha
    private Color lighten(final Color color) {
        // Example: pure red (1, 0, 0) becomes (1, 0.7, 0.7), and white stays white.
        final float[] components = color.getRGBComponents(null);
        return new Color(0.7f + 0.3f * components[0], 0.7f + 0.3f * components[1], 0.7f + 0.3f * components[2], components[3]);
    }
    
    private RestrictionSite toRestrictionSite(final CutMarkers.CutMarker cutMarker) {
        return new RestrictionSite(cutMarker.cutter, cutMarker.hit, this.sequence);
    }
    
    /**
     * Label callbacks act only on labels whose secondary object is a CutMarker, as addLabel
     * creates. A press reports the site to the highlighter as a RestrictionSite built for this
     * node's sequence.
     */
    @Override
    public void mousePressed(final TextLabel textLabel, final MouseEvent mouseEvent) {
        if (textLabel.getSecondary() instanceof CutMarkers.CutMarker) {
            this.siteListener.onSiteMouseEvent(this, this.toRestrictionSite((CutMarkers.CutMarker)textLabel.getSecondary()), mouseEvent);
        }
    }
    
    /**
     * Only button 1 clicks on cut labels are passed to the adapter's click handling, which
     * receives the raw marker.
     */
    @Override
    public void mouseClicked(final TextLabel textLabel, final MouseEvent mouseEvent) {
        if (mouseEvent.getButton() == 1 && textLabel.getSecondary() instanceof CutMarkers.CutMarker) {
            this.mouseAdapter.handleClick((CutMarkers.CutMarker)textLabel.getSecondary(), mouseEvent);
        }
    }
    
    /**
     * A drag on a cut label hands the marker to the adapter's handlePopup.
     */
    @Override
    public void mouseDragged(final TextLabel textLabel, final MouseEvent mouseEvent) {
        if (textLabel.getSecondary() instanceof CutMarkers.CutMarker) {
            this.mouseAdapter.handlePopup((CutMarkers.CutMarker)textLabel.getSecondary(), mouseEvent);
        }
    }
    
    /**
     * A release on a cut label reports this node to the highlighter's onObjectSelected.
     */
    @Override
    public void mouseReleased(final TextLabel textLabel, final MouseEvent mouseEvent) {
        if (textLabel.getSecondary() instanceof CutMarkers.CutMarker) {
            this.siteListener.onObjectSelected(this);
        }
    }
    
    /**
     * The label track, when one was built, is cleaned up after the node itself.
     */
    @Override
    public void cleanup() {
        super.cleanup();
        if (this.labelTrack == null) {
            return;
        }
        this.labelTrack.cleanup();
    }
    
    /**
     * deriveFont(2) applies the Font.ITALIC style to the editor's current font.
     */
    private void initFont() {
        this.labelFont = this.editor.getTextLayoutModel().getFont().deriveFont(2);
    }
    
    /**
     * Paints all shown hits for positions start..end, with x shifted left by offset. An empty
     * range or missing cut lists draw nothing. The bounds computed here are also given to the
     * mouse adapter, so its hit tests match what was painted.
     */
    @Override
    protected DrawingResult internalDraw(final Graphics2D graphics2D, final boolean flag, final DrawingLayer drawingLayer, final int start, final int end, final double offset) {
        if (start == end) {
            return DrawingResult.NORMAL;
        }
        final LayoutBounds bounds = this.computeBounds();
        this.mouseAdapter.bounds = bounds;
        final List<RestrictionHit>[] cuts = this.infoProvider.getCuts(this.sequence);
        if (cuts == null) {
            return DrawingResult.NORMAL;
        }
        int highlightedIndex = -1;
        RestrictionHit highlightedHit = null;
        if (this.labelModel != null) {
            // the stacked labels are rebuilt only when the view, the font or the cuts changed
            if (start != this.lastStart || end != this.lastEnd || this.scaleX != this.lastScale || this.editor.getTextLayoutModel().getFont() != this.lastFont || cuts != this.lastCuts) {
                this.initFont();
                this.labelModel.clear();
                this.addCuts(bounds, start, end, offset);
                this.labelTrack.doLayoutWithPresentScaling(this.sizeTracker != null);
                this.lastStart = start;
                this.lastEnd = end;
                this.lastFont = this.editor.getTextLayoutModel().getFont();
                this.lastCuts = cuts;
                this.lastScale = this.scaleX;
                // If the rebuilt labels reach above the node, minY grows. With a size tracker the
                // parent is told and drawing stops with REVALIDATED so it can lay out again;
                // without one, drawing continues at the new size.
                final double min = Math.min(this.getMinY(), this.labelTrack.getMinY());
                if (min < this.getMinY()) {
                    this.setMinY(min);
                    if (this.sizeTracker != null) {
                        this.sizeTracker.sizeOfChildChanged(this);
                        return DrawingResult.REVALIDATED;
                    }
                }
            }
        }
        // Highlight is matched by identity of the hit object, selection via isHitSelected. Hits
        // that are neither are drawn at once; the others are remembered for later passes, and with
        // several highlighted hits the last one found wins.
        final Object highlightedObject = this.editor.getHighlightedObject();
        final Color selectionFrameColor = SelectionTools.getSelectionFrameColor(this.editor);
        final List<RestrictionSite> selectedObjects = this.editor.getSelectedObjects(RestrictionSite.class);
        ArrayList<Pair<Integer, RestrictionHit>> selectedHits = null;
        for (int i = 0; i < cuts.length; ++i) {
            if (cuts[i] != null) {
                if (cuts[i].size() != 0) {
                    if (this.infoProvider.shouldShow(i)) {
                        final SequenceCutter sequenceCutter = this.infoProvider.getCutters()[i];
                        final CutMarkers.CutPositions cutPositions = new CutMarkers.CutPositions(sequenceCutter, sequenceCutter.getCutsOnPlusStrand(), sequenceCutter.getCutsOnMinusStrand());
                        final CutMarkers.CutPositions mirrored = CutMarkers.mirrored(cutPositions);
                        final Color color = this.infoProvider.getColor(i);
                        for (final RestrictionHit hit : cuts[i]) {
                            boolean isHighlighted;
                            if (highlightedObject instanceof RestrictionSite) {
                                isHighlighted = (((RestrictionSite)highlightedObject).hit == hit);
                            }
                            else {
                                isHighlighted = false;
                            }
                            final boolean isSelected = this.isHitSelected(sequenceCutter, hit, selectedObjects);
                            if (!isHighlighted && !isSelected) {
                                this.drawHit(graphics2D, start, end, offset, hit, cutPositions, mirrored, bounds, color, false, false, selectionFrameColor);
                            }
                            if (isHighlighted) {
                                highlightedIndex = i;
                                highlightedHit = hit;
                            }
                            if (isSelected) {
                                if (selectedHits == null) {
                                    selectedHits = new ArrayList<Pair<Integer, RestrictionHit>>();
                                }
                                selectedHits.add(Pair.of(i, hit));
                            }
                        }
                    }
                }
            }
        }
        // selected hits are drawn above the others and the highlighted hit last
        if (selectedHits == null) {
            if (highlightedHit == null) {
                return DrawingResult.NORMAL;
            }
            // No selected hits, so only the highlighted hit remains. Its cutter, positions and
            // colour are looked up again by its cutter index.
            final SequenceCutter highlightedCutter = this.infoProvider.getCutters()[highlightedIndex];
            final CutMarkers.CutPositions highlightedPositions = new CutMarkers.CutPositions(highlightedCutter, highlightedCutter.getCutsOnPlusStrand(), highlightedCutter.getCutsOnMinusStrand());
            final CutMarkers.CutPositions highlightedMirrored = CutMarkers.mirrored(highlightedPositions);
            this.drawHit(graphics2D, start, end, offset, highlightedHit, highlightedPositions, highlightedMirrored, bounds, this.infoProvider.getColor(highlightedIndex), true, false, selectionFrameColor);
            return DrawingResult.NORMAL;
        }
        final Iterator<Pair<Integer, RestrictionHit>> iterator = selectedHits.iterator();
        while (iterator.hasNext()) {
            final Pair<Integer, RestrictionHit> pair = iterator.next();
            final SequenceCutter selectedCutter = this.infoProvider.getCutters()[(int)pair.left()];
            final CutMarkers.CutPositions selectedPositions = new CutMarkers.CutPositions(selectedCutter, selectedCutter.getCutsOnPlusStrand(), selectedCutter.getCutsOnMinusStrand());
            final CutMarkers.CutPositions selectedMirrored = CutMarkers.mirrored(selectedPositions);
            final RestrictionHit selectedHit = pair.right();
            final Color selectedColor = this.infoProvider.getColor((int)pair.left());
            // A selected hit that is also the highlighted one is drawn once here with both flags.
            // Clearing highlightedHit then prevents a second drawing below.
            this.drawHit(graphics2D, start, end, offset, selectedHit, selectedPositions, selectedMirrored, bounds, selectedColor, highlightedHit == selectedHit, true, selectionFrameColor);
            if (highlightedHit != selectedHit) {
                continue;
            }
            highlightedHit = null;
            highlightedIndex = -1;
        }
        if (highlightedHit == null) {
            return DrawingResult.NORMAL;
        }
        final SequenceCutter highlightedCutter = this.infoProvider.getCutters()[highlightedIndex];
        final CutMarkers.CutPositions highlightedPositions = new CutMarkers.CutPositions(highlightedCutter, highlightedCutter.getCutsOnPlusStrand(), highlightedCutter.getCutsOnMinusStrand());
        final CutMarkers.CutPositions highlightedMirrored = CutMarkers.mirrored(highlightedPositions);
        this.drawHit(graphics2D, start, end, offset, highlightedHit, highlightedPositions, highlightedMirrored, bounds, this.infoProvider.getColor(highlightedIndex), true, false, selectionFrameColor);
        return DrawingResult.NORMAL;
    }
    
    /**
     * A selected RestrictionSite matches only with the same sequence and cutter objects, compared
     * by reference, and an equal hit.
     */
    private boolean isHitSelected(final SequenceCutter sequenceCutter, final RestrictionHit restrictionHit, final List<RestrictionSite> list) {
        for (final RestrictionSite restrictionSite : list) {
            if (restrictionSite.sequence != this.sequence) {
                continue;
            }
            if (restrictionSite.cutter != sequenceCutter) {
                continue;
            }
            if (restrictionSite.hit.equals(restrictionHit)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Uses the plus-strand positions or the mirrored ones for other hits, and skips the hit if no
     * unshifted or ±length copy overlaps the range. It then builds cutPath and cutHeadPath through
     * drawCutStem, drawCutStemAt or drawCutSegments by the same cases as placeHit. Selected hits
     * are outlined in the selection colour, others in black.
     */
    private void drawHit(final Graphics2D graphics2D, final int start, final int end, final double offset, final RestrictionHit restrictionHit, final CutMarkers.CutPositions cutPositions, final CutMarkers.CutPositions mirroredPositions, final LayoutBounds layoutBounds, final Color color, final boolean highlighted, final boolean selected, final Color selectionColor) {
        final int pos = restrictionHit.getPos();
        CutMarkers.CutPositions positions;
        if (restrictionHit.isOnPosStrand()) {
            positions = cutPositions;
        }
        else {
            positions = mirroredPositions;
        }
        final int length = this.sequence.getLength();
        // the site may also be visible shifted by one sequence length
        if ((positions.end + pos < start || end < positions.start + pos)
                && (positions.end + pos - length < start || end < positions.start + pos - length)
                && (positions.end + pos + length < start || end < positions.start + pos + length)) {
            return;
        }
        this.cutPath.reset();
        this.cutHeadPath.reset();
        final SequenceCutter cutter = cutPositions.cutter;
        Color lineColor;
        if (selected) {
            lineColor = selectionColor;
        }
        else {
            lineColor = Color.BLACK;
        }
        if (positions.start == positions.end) {
            if (positions.start + pos <= end && start <= positions.end + pos) {
                final float x = (float)(this.currentPositionProvider.getCoordinate(positions.start + pos, this.scaleX) - offset);
                this.drawCutStem(this.cutPath, this.cutHeadPath, positions, layoutBounds, x);
                this.drawLabel(graphics2D, color, lineColor, offset, cutter, layoutBounds, x, highlighted);
            }
            if (!this.sequence.isLinear() && positions.start + pos == length && start == 0) {
                final float x = (float)(this.currentPositionProvider.getCoordinate(0, this.scaleX) - offset);
                this.drawCutStem(this.cutPath, this.cutHeadPath, positions, layoutBounds, x);
                this.drawLabel(graphics2D, color, lineColor, offset, cutter, layoutBounds, x, highlighted);
            }
            if (!this.sequence.isLinear() && positions.start + pos == 0 && end == length) {
                final float x = (float)(this.currentPositionProvider.getCoordinate(length, this.scaleX) - offset);
                this.drawCutStem(this.cutPath, this.cutHeadPath, positions, layoutBounds, x);
                this.drawLabel(graphics2D, color, lineColor, offset, cutter, layoutBounds, x, highlighted);
            }
        }
        else {
            final double width = this.currentPositionProvider.getPositionWidth(this.scaleX) * Math.abs(positions.end - positions.start);
            if (width < 0.2) {
                // too narrow to show the separate cuts, a single stem is drawn in the middle
                if (positions.start + pos <= end && start <= positions.end + pos) {
                    final float startX = (float)(this.currentPositionProvider.getCoordinate(positions.start + pos, this.scaleX) - offset);
                    final float endX = (float)(this.currentPositionProvider.getCoordinate(positions.end + pos, this.scaleX) - offset);
                    // The collapsed stem gets the midpoint of the site's start and end
                    // coordinates, and the flag label, if any, is anchored at the same x.
                    this.drawCutStemAt(this.cutPath, this.cutHeadPath, positions, pos, layoutBounds, (startX + endX) / 2.0f);
                    this.drawLabel(graphics2D, color, lineColor, offset, cutter, layoutBounds, (startX + endX) / 2.0f, highlighted);
                }
                if (!this.sequence.isLinear() && positions.end + pos >= length && start <= positions.end + pos - length) {
                    final float startX = (float)(this.currentPositionProvider.getCoordinate(positions.start + pos - length, this.scaleX) - offset);
                    final float endX = (float)(this.currentPositionProvider.getCoordinate(positions.end + pos - length, this.scaleX) - offset);
                    this.drawCutStemAt(this.cutPath, this.cutHeadPath, positions, pos, layoutBounds, (startX + endX) / 2.0f);
                    this.drawLabel(graphics2D, color, lineColor, offset, cutter, layoutBounds, (startX + endX) / 2.0f, highlighted);
                }
                if (!this.sequence.isLinear() && positions.start + pos <= 0 && end >= positions.start + pos + length) {
                    final float startX = (float)(this.currentPositionProvider.getCoordinate(positions.start + pos + length, this.scaleX) - offset);
                    final float endX = (float)(this.currentPositionProvider.getCoordinate(positions.end + pos + length, this.scaleX) - offset);
                    this.drawCutStemAt(this.cutPath, this.cutHeadPath, positions, pos, layoutBounds, (startX + endX) / 2.0f);
                    this.drawLabel(graphics2D, color, lineColor, offset, cutter, layoutBounds, (startX + endX) / 2.0f, highlighted);
                }
            }
            else {
                // Each visible copy, unshifted or shifted by one length on a circular sequence,
                // appends its segments to the same two paths, so all copies are stroked together
                // below.
                if (positions.start + pos <= end && start <= positions.end + pos) {
                    this.drawCutSegments(graphics2D, color, lineColor, highlighted, this.cutPath, this.cutHeadPath, offset, positions, layoutBounds, pos);
                }
                if (!this.sequence.isLinear() && positions.end + pos >= length && start <= positions.end + pos - length) {
                    this.drawCutSegments(graphics2D, color, lineColor, highlighted, this.cutPath, this.cutHeadPath, offset, positions, layoutBounds, pos - length);
                }
                if (!this.sequence.isLinear() && positions.start + pos <= 0 && end >= positions.start + pos + length) {
                    this.drawCutSegments(graphics2D, color, lineColor, highlighted, this.cutPath, this.cutHeadPath, offset, positions, layoutBounds, pos + length);
                }
            }
        }
        // Order: glow, then stems with the thick stroke, then heads filled in the cutter colour
        // and outlined thin, so the outlines stay on top.
        if (highlighted) {
            HighlightTools.highlight(graphics2D, this.cutPath, 1.0f);
            HighlightTools.highlight(graphics2D, this.cutHeadPath, 1.0f);
        }
        graphics2D.setColor(lineColor);
        graphics2D.setStroke(RestrictionSiteNode.thickStroke);
        graphics2D.draw(this.cutPath);
        graphics2D.setColor(color);
        graphics2D.fill(this.cutHeadPath);
        graphics2D.setColor(lineColor);
        graphics2D.setStroke(RestrictionSiteNode.thinStroke);
        graphics2D.draw(this.cutHeadPath);
    }
    
    static {
        thickStroke = new BasicStroke(2.0f, 0, 0);
        thinStroke = new BasicStroke(1.0f);
    }
    
    /**
     * Vertical anchors and the visible position range for one layout or draw pass. minPos and
     * maxPos are read from the current position provider when the bounds are created.
     */
    private class LayoutBounds
    {
        final float top;
        final float center;
        float bottom;
        final float markerOffset;
        final boolean flagNameMode;
        final int minPos;
        final int maxPos;
        
        LayoutBounds(final float top, final float center, final float bottom) {
            this.top = top;
            this.center = center;
            this.bottom = bottom;
            // keeps the strand arrows apart when the track has no height
            if (bottom == top) {
                this.markerOffset = 1.0f;
            }
            else {
                this.markerOffset = 0.0f;
            }
            // Flag mode is captured per bounds, so a name-mode change takes effect at the next
            // layout or draw.
            this.flagNameMode = RestrictionSiteNode.this.infoProvider.getNameMode() == NameMode.FLAG;
            this.minPos = RestrictionSiteNode.this.currentPositionProvider.getStartPosition().position;
            this.maxPos = RestrictionSiteNode.this.currentPositionProvider.getEndPosition().position;
        }
        
        /**
         * True when y lies in the band covered by the stems and arrow heads. Example: top -12.5,
         * bottom 12.5, offset 0 gives about -17.7..17.7.
         */
        boolean contains(final double y) {
            final double upper = this.top - this.markerOffset - markerSize;
            final double lower = this.bottom + this.markerOffset + markerSize;
            return upper <= y && y <= lower;
        }
    }
    
    /**
     * Mouse handling on the stems. bounds is set by internalDraw and stays null until the first
     * draw; until then every y is accepted.
     */
    private class SiteMouseAdapter extends AbstractSequenceMouseAdapter
    {
        LayoutBounds bounds;
        
        public SiteMouseAdapter() {
            super(RestrictionSiteNode.this.sequence, RestrictionSiteNode.this.editor, RestrictionSiteNode.this.siteListener, RestrictionSiteNode.this.singleClickSelect);
        }
        
        /**
         * A target is searched with a tolerance of 5 around the event's x, a region with a tighter
         * 2.
         */
        @Override
        protected CutMarkers.CutMarker findTarget(final MouseEvent mouseEvent) {
            return this.hitAt(mouseEvent, 5.0).marker;
        }
        
        @Override
        protected CutMarkers.CutHit findRegion(final MouseEvent mouseEvent) {
            return this.hitAt(mouseEvent, 2.0);
        }
        
        /**
         * Irrelevant events yield an empty CutHit whose marker is null, so findTarget returns null
         * for them. Otherwise CutMarkers.findHit searches this sequence's cuts at the event's x
         * using the current position provider and scale.
         */
        private CutMarkers.CutHit hitAt(final MouseEvent mouseEvent, final double tolerance) {
            final double doubleX = ((ClcMouseEvent)mouseEvent).getDoubleX();
            if (!this.isRelevant(mouseEvent)) {
                return new CutMarkers.CutHit(null, false, null, null, false);
            }
            return CutMarkers.findHit(RestrictionSiteNode.this.sequence, false, RestrictionSiteNode.this.infoProvider, RestrictionSiteNode.this.currentPositionProvider, RestrictionSiteNode.this.scaleX, doubleX, tolerance);
        }
        
        /**
         * Accepts events with non-negative x whose y falls in the arrow band of the last drawn
         * bounds.
         */
        @Override
        protected boolean isRelevant(final MouseEvent mouseEvent) {
            final ClcMouseEvent clcMouseEvent = (ClcMouseEvent)mouseEvent;
            return 0.0 <= clcMouseEvent.getDoubleX() && (this.bounds == null || this.bounds.contains(clcMouseEvent.getDoubleY()));
        }
        
        /**
         * Every relevant event is treated as a region selection.
         */
        @Override
        protected boolean isRegionSelection(final MouseEvent mouseEvent) {
            return this.isRelevant(mouseEvent);
        }
    }
}
