/*
 * Builds and stacks the drawing layers of one sequence in an alignment row, and keeps a name label
 * beside its residues. layout() clears and rebuilds the layer list from the editor's layout,
 * feature and info models. It adds each layer as a child, stacks the layers with restack(), and
 * then places the name label at the y that restack() recorded for the forward residue layer. When
 * a layer reports a new size, sizeOfChildChanged() stacks again, moves the label and passes the
 * change on to the tracker given at construction. The containing row reads the stacked height and
 * the label's leftmost offset after layout().
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.ColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.SequenceColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureLineNode;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceFeatureLister;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceRuler;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceSymbolNode;
import com.zalvevio.plugins.editors.graphics.sequence.TranslationSequenceNode;
import com.zalvevio.plugins.editors.graphics.sequence.info.RestrictionSiteNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

/**
 * The layers of one sequence in a row: numbers, residues (and their complement on double
 * stranded views), the sequence line, the annotations, and the name to the left.
 */
public class AlignmentLayoutNode extends ChildDrawingNode implements ChildSizeTracker {

    /**
     * Height of one annotation box; FeatureNode adds a gap of 2 below it, so each annotation line
     * takes 12 units.
     */
    private static final double FEATURE_HEIGHT = 10;

    /**
     * Both providers are passed unchanged to every layer this node builds.
     */
    protected final PositionProvider letterPositionProvider;
    protected final PositionProvider linePositionProvider;
    protected final AbstractLinearSequenceTypeEditor editor;
    protected final AlignmentDrawingNode drawingNode;
    /**
     * The locator and child index pick this node's sequence out of drawingNode.indexer;
     * getSequence() and getBasicIndexer() look it up again on each call.
     */
    protected final SequenceLocator locator;
    protected final int childIndex;
    /**
     * Told about this node's size changes; when it is null, changes stop at this node.
     */
    protected final ChildSizeTracker sizeTracker;
    /**
     * The layers in top to bottom order; restack() walks this list, not the child list, so the
     * name label is never stacked with them.
     */
    protected final List<SequentialChildNode> layers = new java.util.ArrayList<SequentialChildNode>();
    /**
     * Offset of the forward residue layer, set by restack(); the name label is placed at it.
     */
    private double nameY;
    /**
     * Total stacked height from y = 0, which is the sum of all layer heights.
     */
    private double bottom;
    /**
     * Zero while names are hidden; otherwise the label's negative offset from its anchor.
     */
    private double minLabelOffset;
    /**
     * Null until the first layout(), which is why sizeOfChildChanged() checks it.
     */
    private NameLabelNode nameLabel;

    public AlignmentLayoutNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, AbstractLinearSequenceTypeEditor editor,
            AlignmentDrawingNode drawingNode, SequenceLocator locator, int childIndex, ChildSizeTracker sizeTracker) {
        this.letterPositionProvider = letterPositionProvider;
        this.linePositionProvider = linePositionProvider;
        this.editor = editor;
        this.drawingNode = drawingNode;
        this.locator = locator;
        this.childIndex = childIndex;
        this.sizeTracker = sizeTracker;
    }

    protected Sequence getSequence() {
        return drawingNode.indexer.getSequence(locator);
    }

    protected BasicIndexer getBasicIndexer() {
        // Each call builds a new indexer, so layout() calls this once and shares the result among
        // all its layers.
        return new DefaultBasicIndexer(drawingNode.indexer, locator, childIndex);
    }

    /** The provider of the line under the residues; the sequence's selection by default. */
    protected FeatureProvider createFeatureProvider(AlignmentDrawingNode drawingNode) {
        return new com.zalvevio.plugins.editors.graphics.sequence.StrandFeatureProvider(getSequence());
    }

    /** Builds the layers from the editor's settings and stacks them from y = 0 down. */
    public void layout() {
        // Both the children and the layer list are emptied, so a second layout() rebuilds the
        // layers instead of adding them twice.
        removeAllChildren();
        layers.clear();
        final Sequence sequence = getSequence();
        final BasicIndexer basicIndexer = getBasicIndexer();
        // Every layer built here gets the non-compact mode.
        Source<CompactnessMode> compactness = () -> CompactnessMode.NOT_COMPACT;
        SequenceInfoModel infoModel = editor.getSequenceInfoModel();
        // Without an info model, no restriction site or translation layers are added.
        InfoProvider[] providers = infoModel == null ? new InfoProvider[0] : infoModel.getDataProviders();
        for (int i = 0; i < providers.length; i++) {
            // showGraph takes the provider's index in this same array, so the loop runs by index
            // rather than over the elements.
            if (providers[i] instanceof RestrictionSiteInfoProvider && infoModel.showGraph(i)) {
                layers.add(new RestrictionSiteNode(letterPositionProvider, linePositionProvider, this, editor,
                        (RestrictionSiteInfoProvider) providers[i], sequence, () -> 0.0, editor.getLayoutModel().isNamesHidden(), true));
            }
        }
        // Layers are added in drawing order from the top: restriction sites, ruler, residues,
        // complement, translations, the feature line and the annotation boxes.
        if (editor.getLayoutModel().isTicked()) {
            layers.add(new SequenceRuler(letterPositionProvider, linePositionProvider, editor, basicIndexer));
        }
        layers.add(new ResidueNode(sequence, basicIndexer, false, compactness));
        // The complement row appears only for double stranded views of alphabets that can be
        // complemented.
        if (editor.getLayoutModel().isDoubleStranded() && sequence.getAlphabet().isComplementable()) {
            layers.add(new ResidueNode(sequence, basicIndexer, true, compactness));
        }
        for (int i = 0; i < providers.length; i++) {
            if (providers[i] instanceof AbstractTranslateInfoProvider && infoModel.showGraph(i)) {
                layers.add(new TranslationSequenceNode(letterPositionProvider, linePositionProvider, editor, drawingNode.indexer, locator, childIndex,
                        (AbstractTranslateInfoProvider) providers[i]));
            }
        }
        layers.add(new FeatureLineNode(letterPositionProvider, linePositionProvider, editor, sequence, createFeatureProvider(drawingNode), compactness));
        if (editor.getFeatureLayoutModel().showFeatures()) {
            layers.add(new FeatureNode(new SequenceFeatureLister(editor.getFeatureShowModel(), basicIndexer)));
        }
        for (SequentialChildNode layer : layers) {
            addChild(layer);
            // Scale-sensitive layers are laid out for the present scale before restack() reads
            // their minY and maxY, so the stack uses their current heights.
            if (layer instanceof ScalingSensitiveLayouter) {
                ((ScalingSensitiveLayouter) layer).doLayoutWithPresentScaling(true);
            }
        }
        // Must run before the label is placed, because it sets nameY.
        restack();
        NameLabelNode name = new NameLabelNode(editor, editor.getNameListener(), editor.getLayoutModel().getSelectedFormatter().getName(sequence), sequence);
        name.setOffset(0, nameY);
        addChild(name);
        nameLabel = name;
        // With names shown, a label 40 units wide gives -46 here, which tells the row how far left
        // of x = 0 the names reach.
        minLabelOffset = editor.getLayoutModel().isNamesHidden() ? 0 : name.getLabelOffset();
        // A hidden label stays a child, so nameLabel is still set for sizeOfChildChanged().
        name.setVisible(!editor.getLayoutModel().isNamesHidden());
    }

    /** Puts the layers under each other by their present heights; the name goes by the residues. */
    protected void restack() {
        double y = 0;
        for (SequentialChildNode layer : layers) {
            // Subtracting minY lines each layer's top edge up with the running y. For example, a
            // layer spanning -5 to 15 that starts at y = 0 is offset by 5, and y moves on to 20.
            layer.setOffset(0, y - layer.getMinY());
            // Only the forward residue row sets nameY, so the label lines up with the sequence
            // letters and not with the complement.
            if (layer instanceof ResidueNode && !((ResidueNode) layer).complement) {
                nameY = y - layer.getMinY();
            }
            y += layer.getMaxY() - layer.getMinY();
        }
        bottom = y;
    }

    /** A layer grew or shrank: stack again and let the row follow. */
    public void sizeOfChildChanged(ChildDrawingNode node) {
        // Layers are placed first, then the label follows the new nameY, and only then is the
        // change passed on, so the tracker sees final positions.
        restack();
        if (nameLabel != null) {
            nameLabel.setOffset(0, nameY);
        }
        if (sizeTracker != null) {
            sizeTracker.sizeOfChildChanged(this);
        }
    }

    public double getBottom() {
        return bottom;
    }

    public double getMinLabelOffset() {
        return minLabelOffset;
    }

    /**
     * Draws nothing itself; the layers and the label are children and draw themselves.
     */
    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        return DrawingResult.NORMAL;
    }

    /** The residues of the sequence, or their complement, coloured by the chosen colour provider. */
    private final class ResidueNode extends SequenceSymbolNode {
        private final Sequence sequence;
        private final BasicIndexer basicIndexer;
        /**
         * restack() reads this flag to skip the complement row when it places the name.
         */
        private final boolean complement;
        private ColorInfoProvider fg;
        private ColorInfoProvider bg;
        private Region selection;

        ResidueNode(Sequence sequence, BasicIndexer basicIndexer, boolean complement, Source<CompactnessMode> compactness) {
            // the base class draws the complement when its flag is false
            super(AlignmentLayoutNode.this.letterPositionProvider, AlignmentLayoutNode.this.linePositionProvider, AlignmentLayoutNode.this.editor, !complement, compactness);
            this.sequence = sequence;
            this.basicIndexer = basicIndexer;
            this.complement = complement;
        }

        protected Alphabet getAlphabet() {
            return sequence.getAlphabet();
        }

        /**
         * Maps a drawing position to a sequence position; positions outside 0 to length - 1 give
         * -1.
         */
        protected byte getSymbolIndex(int position) {
            int p = basicIndexer.getSequencePosition(position);
            if (p < 0 || p >= sequence.getLength()) {
                return -1;
            }
            return sequence.getSymbolIndexAt(p);
        }

        /**
         * Reads the colour providers and the selection into fields that getFillColor and
         * getTextColor use for each position; the fields keep these values until prepare() runs
         * again.
         */
        protected void prepare() {
            fg = editor.getSequenceInfoModel().getFgColorProvider();
            bg = editor.getSequenceInfoModel().getBgColorProvider();
            selection = sequence.getSelection().getRegion();
        }

        protected Color getFillColor(int position) {
            // Inside the selected region, the selection colour takes precedence over the
            // background provider.
            if (selection != null && selection.isInRegion(basicIndexer.getSequencePosition(position), false)) {
                return SelectionTools.getSelectionColor(editor, true);
            }
            // A background provider of any other type gives null.
            return bg instanceof SequenceColorInfoProvider ? ((SequenceColorInfoProvider) bg).getBgColor(basicIndexer, position, false) : null;
        }

        protected Color getTextColor(int position) {
            return fg instanceof SequenceColorInfoProvider ? ((SequenceColorInfoProvider) fg).getFgColor(basicIndexer, position, false) : null;
        }
    }

    /** The annotations of the sequence as boxes in their colour, one line per rank. */
    private final class FeatureNode extends SequentialChildNode {
        private final FeatureProvider lister;

        FeatureNode(FeatureProvider lister) {
            // The height spans three annotation lines, each a box plus its gap: 3 × 12 = 36.
            super(AlignmentLayoutNode.this.letterPositionProvider, AlignmentLayoutNode.this.linePositionProvider, 0, 3 * (FEATURE_HEIGHT + 2));
            this.lister = lister;
        }

        @Override
        protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, int from, int to, double offset) {
            // Lists, on all strands, only the annotations between from and to, at the present
            // horizontal scale.
            List<FeatureInfo> features = lister.getFeatures(editor.getFeatureShowModel(), FeatureStrandMode.ALL, from, to, getScaleX());
            for (FeatureInfo info : features) {
                // Ranks above 2 share the third line: rank 0 is drawn at y = 0, rank 1 at 12, and
                // ranks 2 and up at 24, which fits the height of 36.
                double y = Math.min(info.rank, 2) * (FEATURE_HEIGHT + 2);
                g.setColor(info.color != null ? info.color : Color.GRAY);
                for (Iterator<Interval> it = info.region.getIntervalIterator(); it.hasNext();) {
                    Interval interval = it.next();
                    // The box runs from the start of the interval's first position to the end of
                    // its last one; both ends are shifted by offset into the node's own
                    // coordinates.
                    double x0 = currentPositionProvider.getCoordinate(interval.getFirstPos().getMin(), getScaleX()) - offset;
                    double x1 = currentPositionProvider.getCoordinate(interval.getLastPos().getMax(), getScaleX()) - offset;
                    // The width is at least 1, so an interval narrower than one unit still shows
                    // as a box.
                    Rectangle2D box = new Rectangle2D.Double(x0, y, Math.max(1, x1 - x0), FEATURE_HEIGHT);
                    g.fill(box);
                    // After the black outline, the annotation colour is set again for the next
                    // interval of the same annotation.
                    g.setColor(Color.BLACK);
                    g.draw(box);
                    g.setColor(info.color != null ? info.color : Color.GRAY);
                }
            }
            return DrawingResult.NORMAL;
        }
    }
}
