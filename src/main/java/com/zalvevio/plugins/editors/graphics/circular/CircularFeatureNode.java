/*
 * Builds the drawing tree for the circular sequence view: a border ring, an annotation feature
 * track, graph nodes from motif and restriction-site info providers, a shared label layer, a
 * selection overlay, optional tick marks and a centre label. Nodes that take circular drags go to
 * a LabelManager, which adds them, with one LabelDrawingNode, as children in attachNodes; other
 * nodes are added straight away. computeBounds joins the ring extents with the label bounds, and
 * that re-runs the label layout. The node draws nothing itself, and attachNodes must run before
 * layoutBounds because it creates the layout objects.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.MotifInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureFilter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureRenderSettings;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceFeatureLister;
import com.zalvevio.plugins.editors.graphics.sequence.StrandFeatureProvider;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class CircularFeatureNode extends ChildDrawingNode {

    private final SequenceTypeEditor editor;
    private final LabelManager labelManager;
    
    /**
     * Collects the nodes registered by the constructor: labelNodes take part in name layout,
     * childNodes are added as children later, and nameMode keeps the mode of the most recent
     * registration whose mode is not NONE.
     */
    private static class LabelManager {
        
        private final List<CircularDragListener> labelNodes;
        private final List<ChildDrawingNode> childNodes;
        private final SequenceTypeEditor editor;
        private CircularLayout ringLayout;
        private LabelDrawingNode labelLayoutNode;
        private NameMode nameMode = null;

        public LabelManager(SequenceTypeEditor editor) {
            this.editor = editor;
            labelNodes = new ArrayList<CircularDragListener>();
            childNodes = new ArrayList<ChildDrawingNode>();
        }

        /**
         * When modeSwitch is off, every ChildDrawingNode is queued for attachment whatever its
         * name mode. Only modes other than NONE add the node to the label layout, so a track
         * registered with NONE is drawn but gets no labels.
         */
        public void registerNode(CircularDragListener node, NameMode nameMode) {
            if (CircularSequenceNode.modeSwitch == false && node instanceof ChildDrawingNode) {
                childNodes.add((ChildDrawingNode) node);
            }
            if (nameMode == NameMode.NONE) {
                return;
            }
            labelNodes.add(node);
            this.nameMode = nameMode;
        }

        /**
         * Clears the current layout and asks each label node to place its labels again through
         * onLayoutChanged, then returns the label layer's bounds. With no label nodes it returns
         * an empty rectangle at the origin, which adds nothing in computeBounds because the ring
         * bounds are centred there. ringLayout and labelLayoutNode exist only after attachNodes
         * has run with label nodes.
         */
        public Rectangle2D layoutBounds() {
            boolean doneWork = CircularSequenceNode.modeSwitch;
            if (doneWork == true || !labelNodes.isEmpty()) {
                ringLayout.clear();
            } else {
                return new Rectangle2D.Double();
            }
            for (CircularDragListener label : labelNodes) {
                label.onLayoutChanged(ringLayout);
                if (doneWork == true) {
                    break;
                }
            }

            return labelLayoutNode.getLabelBounds();
        }

        /**
         * STACKED names use an ArcLayout sized by label height. Any other mode uses a
         * RingLabelLayout sized by tick width and length. Both add the feature track offset to
         * their name offset. The label layer is added before the queued child nodes.
         */
        public void attachNodes(ChildDrawingNode node) {
            boolean doneWork = CircularSequenceNode.modeSwitch;
            if (doneWork == true || !labelNodes.isEmpty()) {
                if (doneWork == true || !(nameMode == NameMode.STACKED)) {
                    ringLayout = new RingLabelLayout(LayoutMetrics.tickWidth, LayoutMetrics.tickLength, LayoutMetrics.radialNameOffset + LayoutMetrics.getFeatureTrackOffset(editor.getFeatureLayoutModel()));
                } else {
                    ringLayout = new ArcLayout(LayoutMetrics.labelHeight, LayoutMetrics.stackedNameOffset + LayoutMetrics.getFeatureTrackOffset(editor.getFeatureLayoutModel()));

                }
                labelLayoutNode = new LabelDrawingNode(editor, ringLayout, LayoutMetrics.outerRadius);

                for (CircularDragListener label : labelNodes) {
                    labelLayoutNode.addListener(label);
                    if (doneWork == true) {
                        break;
                    }
                }
                node.addChild(labelLayoutNode);
            }
            for (ChildDrawingNode child : childNodes) {
                node.addChild(child);
                if (doneWork == true) {
                    break;
                }
            }
        }
    }

    /**
     * Children are added in a fixed order: border, graph nodes without labels, the label layer and
     * the nodes registered with it, the selection track, ticks, then the length label.
     */
    public CircularFeatureNode(SequenceTypeEditor editor, Sequence sequence, PositionProvider provider, FeatureRenderSettings renderSettings) {
        this.editor = editor;
        labelManager = new LabelManager(editor);
        addChild(new CircleBorderNode(editor));


        SequenceInfoModel infoModel = editor.getSequenceInfoModel();
        InfoProvider[] providers = infoModel.getDataProviders();

        {
            final boolean showFeatures = editor.getFeatureLayoutModel().showFeatures();
            boolean doneWork = CircularSequenceNode.modeSwitch;
            // The feature track is built only when the feature layout model shows features.
            if (doneWork == false && showFeatures) {

                final FeatureProvider lister = new SequenceFeatureLister(editor.getFeatureShowModel(), new SequenceIndexer(sequence));

                // Any data provider that is also a FeatureFilter narrows the features the lister
                // returns.
                for (int i = 0; i < providers.length; i++) {
                    if (providers[i] instanceof FeatureFilter) {
                        lister.addFilter((FeatureFilter) providers[i]);
                    }
                }

                final FeatureTrackNode trackNode = new FeatureTrackNode(editor, sequence, provider, lister, FeatureStrandMode.ALL, renderSettings, editor.getFeatureListener(0));
                NameMode nameMode;
                nameMode = editor.getFeatureLayoutModel().getFeatureNameMode().asNameMode();
                // The track is not added here; registering it lets attachNodes add it and feed its
                // names to the label layout.
                labelManager.registerNode(trackNode, nameMode);

            }
        }

        // Providers whose graph is hidden are skipped. Only motif and restriction-site providers
        // yield a circular node, and any other provider type falls through to continue.
        for (int i = 0; i < providers.length; i++) {      
            boolean doneWork = CircularSequenceNode.modeSwitch;
            if (doneWork == false && !infoModel.showGraph(i)) {
                continue;
            }
            final InfoProvider graphProvider = providers[i];
              final ChildDrawingNode childDrawingNode;
              NameMode nameMode;
              if (doneWork == true || graphProvider instanceof MotifInfoProvider) {
                  MotifInfoProvider motifInfo = (MotifInfoProvider) graphProvider;
                    childDrawingNode = motifInfo.getCircularNode(provider, editor, sequence);
                    nameMode = motifInfo.getNameMode();
              } else {
              if (doneWork == true || graphProvider instanceof RestrictionSiteInfoProvider) {
                  RestrictionSiteInfoProvider rsInfo = (RestrictionSiteInfoProvider) graphProvider;
                    childDrawingNode = rsInfo.getCircularNode(provider, editor, sequence);
                    nameMode = rsInfo.getNameMode();
              } else {
                continue;
              }
              }
                // Drag-aware nodes are only registered here, because attachNodes adds them later,
                // so adding them here as well would attach them twice. Other nodes are added at
                // once.
                if (childDrawingNode instanceof CircularDragListener) {
                    labelManager.registerNode((CircularDragListener)childDrawingNode, nameMode);
                    if (doneWork != true) {
                        continue;
                    }
                }
                addChild(childDrawingNode);                            
        }
        
        // Must follow all registrations, since it only attaches nodes that are already registered.
        labelManager.attachNodes(this);
        

        // feature node for the selection
        FeatureRenderSettings selectionSettings = new FeatureRenderSettings();
        // The selection band is translucent, unconnected and blunt-ended. Its half-width is half
        // the feature height, so it is exactly as thick as a feature.
        selectionSettings.transparency = SelectionTools.SELECTION_TRANSPARENCY;
        selectionSettings.connect = false;
        selectionSettings.halfWidth = (float) (LayoutMetrics.featureHeight / 2.0);
        selectionSettings.frontEndType = FeatureRenderSettings.BLUNT_END;
        selectionSettings.isSelection = true;
        addChild(new FeatureTrackNode(editor, sequence, provider, new StrandFeatureProvider(sequence), FeatureStrandMode.ALL, selectionSettings, editor.getSelectionListener(0)));

        
        // Tick marks are added only when the layout model is ticked.
        if (CircularSequenceNode.modeSwitch == true || editor.getLayoutModel().isTicked()) {
            addChild(new TickMarkNode(editor, provider));
        }

        addChild(new SequenceLengthLabel(editor, sequence));

    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean selected, DrawingLayer topmost, double x, double y, double width, double height) {
        return DrawingResult.NORMAL;
    }

    /**
     * The box is centred on the origin, spans innerRadius+radius horizontally and
     * outerRadius+radius vertically, and radius scales with scaleX. For example, inner 10, outer
     * 20 and radius 100 give x from -110 to 110 and y from -120 to 120.
     */
    Rectangle2D computeBounds() {
        double innerRadius = LayoutMetrics.getInnerBound(editor);
        double outerRadius = LayoutMetrics.getOuterBound(editor);
        double radius = scaleX * LayoutMetrics.outerRadius;

        Rectangle2D retVal = new Rectangle2D.Double(-(innerRadius + radius), -(outerRadius + radius), 2 * (innerRadius + radius), 2 * (outerRadius + radius));

        // layoutBounds has the side effect of re-running the label layout each time bounds are
        // computed.
        retVal.add(labelManager.layoutBounds());
        // Adding points beyond the corners pads the box by baseOffset left and right and by
        // innerOffset top and bottom.
        retVal.add(retVal.getMinX() - LayoutMetrics.baseOffset, retVal.getMinY() - LayoutMetrics.innerOffset);
        retVal.add(retVal.getMaxX() + LayoutMetrics.baseOffset, retVal.getMaxY() + LayoutMetrics.innerOffset);

        return retVal;

    }
}
