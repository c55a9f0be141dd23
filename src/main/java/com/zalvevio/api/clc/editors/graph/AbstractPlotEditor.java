/*
 * Shows one plot, taken either from an object that holds it or given directly, as three canvas
 * nodes (frame, series content and overlay) plus side panels for the plot settings, the per-series
 * settings and the text layout. Initialisation builds the models and nodes first. It then adds the
 * nodes to the canvas, registers the content and frame nodes as stretch friends of the others, and
 * attaches one listener that redraws every node when any side panel model changes. Saved state
 * keeps each model under its own key, and loading runs inside a model update block so the redraw
 * happens once, when the block ends. For reports, a fresh instance of the same subclass builds the
 * same nodes with interaction switched off.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.editors.report.ClcOutputGraphicsIF;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.TextDrawingContext;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * An editor that shows a plot: a frame with axes, the data series drawn inside it and an overlay
 * with reference lines, with side panels for the plot's and the series' settings. The subclasses
 * choose the plot kind, the axes and how the series are drawn. The same nodes, built without
 * interaction, are handed to reports through {@link #getInactiveGraphics(ClcObject[], WorkbenchManager)}.
 */
public abstract class AbstractPlotEditor extends AbstractGraphicsEditor implements ClcOutputGraphicsIF, TextDrawingContext {

    /** The settings of the plot and of its data series. */
    public static class SidePanelModels {
        public DefaultPlotSidePanelModel plotSidePanelModel;
        public DefaultMultiSeriesSidePanelModel dataSeriesSidePanelModels;
    }

    /**
     * Keys under which getState stores each model and setState reads it back, so renaming one
     * makes settings saved under the old key be ignored.
     */
    private static final String UKEY_PLOT = "plot";
    private static final String UKEY_SERIES = "series";
    private static final String UKEY_TEXT = "text";

    /** Initial size of the plot area in pixels. */
    protected static final double DEFAULT_WIDTH = 500;
    protected static final double DEFAULT_HEIGHT = 350;

    /**
     * Null until buildNodes runs; getState, setState, setEditorStateToDefault and cleanupInner all
     * check for that.
     */
    protected SidePanelModels sidePanelModels;
    protected ClcCanvas panel;
    /**
     * Stays null when the editor was opened on a Plot directly rather than on a Plotable.
     */
    private Plotable doc;
    private Plot plot;
    private TextLayoutModel textLayoutModel;
    /**
     * Set to false only on the separate instances made by getInactiveGraphics.
     */
    private boolean interactive = true;
    private AbstractPlotFrameNode frameNode;
    private AbstractPlotContentNode contentNode;
    private DefaultPlotOverlayNode overlayNode;

    /**
     * Used by canEdit to accept plot objects of this kind, and named in the error when a Plotable
     * holds no such plot.
     */
    protected abstract Class<? extends Plot> getPlotType();

    /** The plot of this editor's kind that the object holds. */
    protected abstract Plot getPlot(Plotable doc);

    protected abstract DefaultPlotSidePanelModel createPlotSidePanelModel(Plotable doc, Plot plot);

    protected abstract AbstractPlotSidePanelView createPlotSidePanelView(DefaultPlotSidePanelModel plotSidePanelModel);

    protected abstract DefaultSingleSeriesSidePanelModel createDataSeriesSidePanelModel(DataSeries series, int colorSetIndex, Plotable doc, Plot plot);

    protected abstract AbstractPlotFrameNode createFrameNode();

    protected abstract AbstractPlotContentNode createContentNode(AbstractPlotFrameNode frameNode);

    /**
     * Builds one series model per series, in plot order, and passes the index as the colour set
     * index. A series without a name is listed by its 1-based position, so the third unnamed
     * series appears as "3".
     */
    protected DefaultMultiSeriesSidePanelModel createMultiSeriesSidePanelModel(Plotable doc, Plot plot) {
        int count = plot.getSeriesCount();
        String[] names = new String[count];
        DefaultSingleSeriesSidePanelModel[] models = new DefaultSingleSeriesSidePanelModel[count];
        for (int i = 0; i < count; i++) {
            DataSeries series = plot.getSeries(i);
            names[i] = series.getName() == null ? String.valueOf(i + 1) : series.getName();
            models[i] = createDataSeriesSidePanelModel(series, i, doc, plot);
        }
        return new DefaultMultiSeriesSidePanelModel("Data series", names, models, doc, plot);
    }

    protected DefaultMultiSeriesSidePanelView createMultiSeriesSidePanelView(DefaultMultiSeriesSidePanelModel model) {
        return new DefaultMultiSeriesSidePanelView(model);
    }

    /** The widest the plot area may be stretched, given its smallest and its initial width. */
    protected double getMaxScaleX(double realMinX, double realMaxX) {
        // Twenty times the larger of the two widths; subclasses may override the limit for their
        // plot kind.
        return Math.max(realMinX, realMaxX) * 20;
    }

    protected double getMaxScaleY(double realMinY, double realMaxY) {
        return Math.max(realMinY, realMaxY) * 20;
    }

    /**
     * Accepts exactly one input class: either a plot of this editor's kind or any Plotable. A
     * Plotable that holds no plot of this kind is only rejected later, in buildNodes.
     */
    public boolean canEdit(Class<?>[] classes) {
        if (classes == null || classes.length != 1) {
            return false;
        }
        return getPlotType().isAssignableFrom(classes[0]) || Plotable.class.isAssignableFrom(classes[0]);
    }

    public boolean canDoMode(MouseMode mode) {
        return mode == MouseMode.PAN_MODE || mode == MouseMode.SELECT_MODE || mode == MouseMode.ZOOM_IN_MODE
                || mode == MouseMode.ZOOM_OUT_MODE;
    }

    /**
     * Before buildNodes has set the plot, the tooltip falls back to the superclass's.
     */
    public String getTabToolTip() {
        return plot == null ? super.getTabToolTip() : plot.getTitle();
    }

    /**
     * Only input[0] is shown; any further input objects are ignored.
     */
    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] input, Workspace workspace) {
        super.initGraphicsEditorInstance(manager, input, workspace);
        panel = getCanvas();
        panel.setStretchMode(ClcCanvas.STRETCH_XY);
        buildNodes(input[0]);
        panel.addChild(frameNode);
        panel.addChild(contentNode);
        panel.addChild(overlayNode);
        contentNode.addStretchFriend(frameNode);
        contentNode.addStretchFriend(overlayNode);
        frameNode.addStretchFriend(contentNode);
        frameNode.addStretchFriend(overlayNode);

        // All three panels start expanded, and their views are added in the order plot, series,
        // text.
        textLayoutModel.setExpanded(true);
        sidePanelModels.plotSidePanelModel.setExpanded(true);
        sidePanelModels.dataSeriesSidePanelModels.setExpanded(true);
        addSidePanelView(createPlotSidePanelView(sidePanelModels.plotSidePanelModel));
        addSidePanelView(createMultiSeriesSidePanelView(sidePanelModels.dataSeriesSidePanelModels));
        // The text panel offers a font choice but no bold toggle.
        TextLayoutView textLayoutView = new TextLayoutView(textLayoutModel);
        textLayoutView.setIncludeBold(false);
        textLayoutView.setIncludeFont(true);
        addSidePanelView(textLayoutView);

        // One listener serves all three models. It redraws only while the editor is valid and
        // outside a model update block, so the batch of loads in setState leads to a single redraw
        // from modelUpdateBlockEnded.
        SidePanelListener redrawer = new SidePanelListener() {
            public void modelChanged(SidePanelModel model, SidePanelEvent event) {
                if (isValid() && !isInModelUpdateBlock()) {
                    redrawAll();
                }
            }
        };
        sidePanelModels.plotSidePanelModel.addSidePanelListener(redrawer, true);
        sidePanelModels.dataSeriesSidePanelModels.addSidePanelListener(redrawer, true);
        textLayoutModel.addSidePanelListener(redrawer, true);
    }

    /** Creates the settings and the nodes that draw the plot of the object. */
    private void buildNodes(ClcObject object) {
        // A Plotable is kept as doc and asked for its plot. Any other object is cast to Plot, so
        // an input that is neither throws ClassCastException.
        if (object instanceof Plotable) {
            doc = (Plotable) object;
            plot = getPlot(doc);
        } else {
            plot = (Plot) object;
        }
        // getPlot returns null when the Plotable lacks this kind of plot; failing here keeps the
        // node constructors from receiving a null plot.
        if (plot == null) {
            throw new IllegalArgumentException("The object has no plot of kind " + getPlotType().getName());
        }
        // The text and side panel models must exist before the nodes, because the frame
        // constructor reads the text layout model through the editor and the overlay takes the
        // plot model.
        textLayoutModel = new TextLayoutModel();
        sidePanelModels = new SidePanelModels();
        sidePanelModels.plotSidePanelModel = createPlotSidePanelModel(doc, plot);
        sidePanelModels.dataSeriesSidePanelModels = createMultiSeriesSidePanelModel(doc, plot);
        // Runs after the models are in place, so its null check passes and both models are reset
        // to factory values.
        setEditorStateToDefault();
        frameNode = createFrameNode();
        contentNode = createContentNode(frameNode);
        overlayNode = new DefaultPlotOverlayNode(frameNode, sidePanelModels.plotSidePanelModel);
        // With the defaults, each node gets scale 500 by 350, an X limit of getMaxScaleX(125, 500)
        // = 10000 and a Y limit of getMaxScaleY(87.5, 350) = 7000.
        for (RootDrawingNode node : new RootDrawingNode[] { frameNode, contentNode, overlayNode }) {
            node.setMaxScaleX(getMaxScaleX(DEFAULT_WIDTH / 4, DEFAULT_WIDTH));
            node.setMaxScaleY(getMaxScaleY(DEFAULT_HEIGHT / 4, DEFAULT_HEIGHT));
            node.setScale(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
        redrawAll();
    }

    /** Lays the frame, the series and the overlay out again after a change of the settings. */
    protected void redrawAll() {
        // Each node rebuilds its own layout, and repaint then asks for the result to be painted.
        frameNode.redraw();
        contentNode.redraw();
        overlayNode.redraw();
        repaint();
    }

    /**
     * Before buildNodes the models do not exist yet, so only the superclass state is reset.
     */
    protected void setEditorStateToDefault() {
        super.setEditorStateToDefault();
        if (sidePanelModels != null) {
            sidePanelModels.plotSidePanelModel.setToFactory();
            sidePanelModels.dataSeriesSidePanelModels.setToFactory();
        }
    }

    /**
     * Creates a second, non-interactive editor of the same runtime class through its no-argument
     * constructor, so it has no canvas, side panel views or listeners. It receives the manager
     * directly because initGraphicsEditorInstance never runs for it. The returned nodes belong to
     * that instance, not to this editor, and any reflection failure is wrapped in
     * IllegalStateException.
     */
    public RootDrawingNode[] getInactiveGraphics(ClcObject[] input, WorkbenchManager manager) {
        AbstractPlotEditor editor;
        try {
            editor = getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + getClass().getName(), e);
        }
        editor.manager = manager;
        editor.interactive = false;
        editor.buildNodes(input[0]);
        return new RootDrawingNode[] { editor.frameNode, editor.contentNode, editor.overlayNode };
    }

    /** Whether the nodes answer the mouse; false for the passive copies shown in reports. */
    public boolean isInteractive() {
        return interactive;
    }

    public SidePanelModels getSidePanelModels() {
        return sidePanelModels;
    }

    public Plot getPlot() {
        return plot;
    }

    public Plotable getPlotable() {
        return doc;
    }

    public TextLayoutModel getTextLayoutModel() {
        return textLayoutModel;
    }

    /**
     * Before buildNodes, only the superclass state is saved.
     */
    public State getState() {
        State state = super.getState();
        if (sidePanelModels != null) {
            state.put(UKEY_PLOT, sidePanelModels.plotSidePanelModel.saveModel());
            state.put(UKEY_SERIES, sidePanelModels.dataSeriesSidePanelModels.saveModel());
            state.put(UKEY_TEXT, textLayoutModel.saveModel());
        }
        return state;
    }

    /**
     * Keys that are missing leave their model unchanged, so a state holding only some keys changes
     * only those models.
     */
    public void setState(State state) {
        super.setState(state);
        if (state == null || sidePanelModels == null) {
            return;
        }
        // The block keeps the redraw listener quiet during the loads. Because endModelUpdateBlock
        // sits in finally, the block also ends when a load throws.
        startModelUpdateBlock();
        try {
            if (state.containsKey(UKEY_PLOT)) {
                sidePanelModels.plotSidePanelModel.loadModel(state.getChild(UKEY_PLOT));
            }
            if (state.containsKey(UKEY_SERIES)) {
                sidePanelModels.dataSeriesSidePanelModels.loadModel(state.getChild(UKEY_SERIES));
            }
            if (state.containsKey(UKEY_TEXT)) {
                textLayoutModel.loadModel(state.getChild(UKEY_TEXT));
            }
        } finally {
            endModelUpdateBlock();
        }
    }

    /**
     * Redraws once for all the changes made during the block, then lets the superclass finish.
     */
    protected void modelUpdateBlockEnded() {
        if (isValid()) {
            redrawAll();
        }
        super.modelUpdateBlockEnded();
    }

    /**
     * Before buildNodes there are no side panel models to clean; otherwise both are cleaned before
     * the superclass cleanup.
     */
    protected void cleanupInner() {
        if (sidePanelModels != null) {
            sidePanelModels.plotSidePanelModel.cleanup();
            sidePanelModels.dataSeriesSidePanelModels.cleanup();
        }
        super.cleanupInner();
    }
}
