/*
 * Draws the annotations of a circular sequence as arcs on rings outside the sequence circle, one
 * ring per annotation rank. It also passes their names to a circular label layout as radial items.
 * Drawing and naming both ask the feature provider for the whole sequence at scale 1, and turn
 * positions into angles through the position provider. Mouse events on the name items come back
 * through the drag listener methods and go to the feature listener or to the editor's highlight.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.FeatureListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.FeatureOnSequence;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureRenderSettings;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.util.Iterator;
import java.util.List;

/**
 * Draws the features of a circular sequence as arcs on rings around the sequence circle, one ring
 * per rank, and hands their names to the circular label layout.
 */
public class FeatureTrackNode extends ChildDrawingNode implements CircularDragListener {

    private final SequenceTypeEditor editor;
    private final Sequence sequence;
    private final PositionProvider positionProvider;
    private final FeatureProvider lister;
    private final FeatureStrandMode strandMode;
    private final FeatureRenderSettings renderSettings;
    private final FeatureListener featureListener;

    public FeatureTrackNode(SequenceTypeEditor editor, Sequence sequence, PositionProvider positionProvider, FeatureProvider lister,
            FeatureStrandMode strandMode, FeatureRenderSettings renderSettings, FeatureListener featureListener) {
        this.editor = editor;
        this.sequence = sequence;
        this.positionProvider = positionProvider;
        this.lister = lister;
        this.strandMode = strandMode;
        this.renderSettings = renderSettings;
        this.featureListener = featureListener;
    }

    private List<FeatureInfo> features() {
        // Requests positions 0 to the sequence length at scale 1, so each call lists the
        // annotations of the whole sequence.
        return lister.getFeatures(editor.getFeatureShowModel(), strandMode, 0, sequence.getLength(), 1.0);
    }

    /** The radius of the ring a feature of the given rank is drawn on. */
    private double radiusOf(int rank) {
        // In selection mode, every annotation sits on the outer circle itself. Otherwise the rings
        // step outward by one box height plus one gap per rank: with a height of 8 and a gap of 2,
        // rank 0 is centred 6 beyond the outer radius and rank 1 is 16 beyond it.
        double r = LayoutMetrics.outerRadius * scaleX;
        if (renderSettings.isSelection) {
            return r;
        }
        return r + LayoutMetrics.featureHeight / 2.0 + LayoutMetrics.featureGap + rank * (LayoutMetrics.featureHeight + LayoutMetrics.featureGap);
    }

    /** The arc covering the interval, in degrees as Arc2D counts them, on a circle of the radius. */
    private Shape arcOf(Interval interval, double radius) {
        int first = interval.getFirstPos().getMin();
        int last = interval.getLastPos().getMax();
        // The provider's coordinate is used as an angle in radians, clockwise from the top.
        // Subtracting it from π/2 turns it into Arc2D's counter-clockwise angle from three
        // o'clock.
        double a0 = Math.PI / 2 - positionProvider.getCoordinate(first, 1.0);
        double a1 = Math.PI / 2 - positionProvider.getCoordinate(last, 1.0);
        double extent = Math.toDegrees(a1 - a0);
        // The extent is kept at zero or below, so the arc runs clockwise from the first position
        // to the last. For example, a start at 90 degrees and an end at 100 degrees gives 10,
        // which becomes -350: the long way round, through the origin.
        if (extent > 0) {
            extent -= 360;
        }
        return new Arc2D.Double(-radius, -radius, 2 * radius, 2 * radius, Math.toDegrees(a0), extent, Arc2D.OPEN);
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean mustPrepareForRepaint, DrawingLayer layer, double x, double y, double width, double height) {
        Object highlighted = editor.getHighlightedObject();
        Composite composite = g.getComposite();
        // A transparency below 1 draws every arc with alpha blending; the saved composite is put
        // back at the end.
        if (renderSettings.transparency < 1) {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, renderSettings.transparency));
        }
        float halfWidth = renderSettings.halfWidth;
        for (FeatureInfo info : features()) {
            double radius = radiusOf(info.rank);
            boolean isHighlighted = highlighted instanceof FeatureOnSequence && ((FeatureOnSequence) highlighted).feature == info.feature;
            Color color = info.color != null ? info.color : Color.GRAY;
            for (Iterator<Interval> it = info.region.getIntervalIterator(); it.hasNext();) {
                Shape arc = arcOf(it.next(), radius);
                if (isHighlighted) {
                    // The highlight is a band 2 units wider than the arc's stroke, drawn first so
                    // the arc lies on top of it.
                    HighlightTools.highlight(g, new BasicStroke(2 * halfWidth + 2).createStrokedShape(arc));
                }
                g.setColor(color);
                // Butt caps keep the band from reaching past the ends of the interval.
                g.setStroke(new BasicStroke(2 * halfWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
                g.draw(arc);
                if (renderSettings.drawFrame && !renderSettings.isSelection) {
                    g.setColor(Color.BLACK);
                    g.setStroke(new BasicStroke(1f));
                    // The frame is the outline of the stroked band, drawn as a thin black line, so
                    // both edges and both ends of the arc get a border.
                    g.draw(new BasicStroke(2 * halfWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER).createStrokedShape(arc));
                }
            }
        }
        g.setComposite(composite);
        return DrawingResult.NORMAL;
    }

    /** Hands each shown feature's name to the layout, at the middle of its first interval. */
    public void onLayoutChanged(CircularLayout layout) {
        // No names are given for the selection ring, or when the name mode is none.
        if (renderSettings.isSelection || editor.getFeatureLayoutModel().getFeatureNameMode().asNameMode() == NameMode.NONE) {
            return;
        }
        Font font = editor.getTextLayoutModel().getFont();
        for (FeatureInfo info : features()) {
            Region region = info.region;
            // The name goes at the midpoint of the region's full span, rounded down: positions 10
            // to 15 give 12.
            int middle = (region.getFirstPos().getMin() + region.getLastPos().getMax()) / 2;
            double angle = Math.PI / 2 - positionProvider.getCoordinate(middle, 1.0);
            // Angles are brought into 0 to 2π; a coordinate of 3π/4 gives -π/4, which becomes
            // 7π/4.
            if (angle < 0) {
                angle += 2 * Math.PI;
            }
            String name = info.feature.getName();
            // An annotation without a name is labelled by its type; the last argument is how far
            // its ring lies outside the outer circle.
            layout.addItem(new RadialItem(new FeatureOnSequence(sequence, info.feature), info, name == null ? info.feature.getType() : name,
                    info.color, Color.BLACK, font, angle, radiusOf(info.rank) - LayoutMetrics.outerRadius * scaleX));
        }
    }

    /**
     * On press, only popup triggers on annotation items act, and the event is then consumed.
     */
    public void onMousePressed(RadialItem item, MouseEvent event) {
        if (item.getData() instanceof FeatureInfo && event.isPopupTrigger() && featureListener != null) {
            featureListener.popup(sequence, (FeatureInfo) item.getData(), event);
            event.consume();
        }
    }

    public void onMouseDragged(RadialItem item, MouseEvent event) {
    }

    public void onMouseReleased(RadialItem item, MouseEvent event) {
        if (!(item.getData() instanceof FeatureInfo) || featureListener == null) {
            return;
        }
        // A release that is not a popup trigger counts as a click.
        if (event.isPopupTrigger()) {
            featureListener.popup(sequence, (FeatureInfo) item.getData(), event);
        } else {
            featureListener.mouseClicked(sequence, (FeatureInfo) item.getData(), event);
        }
        event.consume();
    }

    public void onMouseMoved(RadialItem item, MouseEvent event) {
        // Only items owned by an annotation highlight it, with this node given as the source of
        // the highlight.
        if (item.getOwner() instanceof FeatureOnSequence) {
            editor.highlightObject(item.getOwner(), this);
        }
    }
}
