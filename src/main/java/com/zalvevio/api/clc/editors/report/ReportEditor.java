/*
 * Shows a Report as a vertical stack of drawing nodes on a stretched canvas and rebuilds that
 * stack whenever the report, the font side panel or the scroll pane size changes. Each rebuild
 * clears the canvas and reportNodes, resets offsetY, then walks the element tree and places a node
 * per element, recursing into composites and adding their numbered captions to the
 * table-of-contents view. Graphs and one kind of text element get a mouse listener that offers to
 * open their source object in its own editor. A press in select mode gives keyboard and clipboard
 * focus to whichever Focusable node lies under the pointer.
 */
package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.datatypes.report.ReportLinkElement;
import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.datatypes.report.ReportTextElement;
import com.zalvevio.api.clc.editors.dotplot.DotPlotRootNode;
import com.zalvevio.api.clc.editors.graph.AbstractPlotContentNode;
import com.zalvevio.api.clc.editors.graph.AbstractPlotEditor;
import com.zalvevio.api.clc.editors.graph.AbstractPlotFrameNode;
import com.zalvevio.api.clc.editors.graph.DefaultPlotOverlayNode;
import com.zalvevio.api.clc.editors.graph.FunctionPlotEditor;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.editors.report.toc.ReportTOCModel;
import com.zalvevio.api.clc.editors.report.toc.ReportTOCView;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.components.Focusable;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.print.PrintDialog;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.clc.print.fo.AbstractPrinter;
import com.zalvevio.api.clc.print.fo.ReportPrinter;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.datatypes.report.ReportEvent;
import com.zalvevio.api.free.datatypes.report.ReportSource;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputAdapter;

/**
 * Editor for Report objects, or for ReportSource objects through the report they return. Node
 * placement depends on offsetY, which addReportElements advances and shares across its recursive
 * calls, so a layout must always start from layoutReport.
 */
public class ReportEditor extends AbstractGraphicsEditor {

//************************************************************
//************************************************************
// inner classes
    final class RightClickGraphAction extends MouseInputAdapter {
        /**
         * Mouse listener attached to a report node: while the pointer is over the node it keeps a
         * context-menu action that opens input in a fresh instance of editor's class, and a double
         * click in hyperlink mode does the same.
         */
        private final ClcObject[] input;
        private final Editor editor;

        private RightClickGraphAction(Editor editor, ClcObject[] input) {
            this.editor = editor;
            this.input = input;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // Passing this as the owner lets mouseClicked test for hyperlink mode, so a double
            // click opens the graph only while the pointer is over this node.
            setMouseMode(this, MouseMode.HYPERLINK_MODE);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // Taking the action out on exit keeps the graph entry from appearing in context menus
            // opened over other parts of the report.
            if (graphRightClickAction != null) {
                getContextGroup().removeAction(graphRightClickAction);
            }
            setMouseMode(this, null);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // The popup trigger is tested on both press and release because Swing platforms report
            // it on either one.
            doRightClickGraph(e);
            super.mousePressed(e);
        }

        private void doRightClickGraph(MouseEvent e) {
            if (e.isPopupTrigger()) {
                // Removing the previous action before adding a new one keeps at most one graph
                // action in the context group.
                if (graphRightClickAction != null) {
                    getContextGroup().removeAction(graphRightClickAction);
                }
                //add an action to pop out the graph and its sidepanel
                graphRightClickAction = new DefaultClcAction() {
                    private static final long serialVersionUID = 1L;

                    public String getClassKey() {
                        return null;
                    }

                    public String getName() {
                        return unscramble("", 116, 74, 116, 86, 60);
                    }

                    @Override
                    protected void execute(ActionEvent e) throws Exception {
                        showGraphInNewWindow(input, editor);
                    }
                };
                getContextGroup().addAction(graphRightClickAction);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Same handling as doRightClickGraph, run on release for platforms where the popup
            // trigger arrives then.
            if (e.isPopupTrigger()) {
                if (graphRightClickAction != null) {
                    getContextGroup().removeAction(graphRightClickAction);
                }
                //add an action to pop out the graph and its sidepanel
                graphRightClickAction = new DefaultClcAction() {
                    private static final long serialVersionUID = 1L;

                    public String getClassKey() {
                        return null;
                    }

                    public String getName() {
                        return unscramble("", 69, 102, 24, 11, 51);
                    }

                    @Override
                    protected void execute(ActionEvent e) throws Exception {
                        showGraphInNewWindow(input, editor);
                    }
                };
                getContextGroup().addAction(graphRightClickAction);
            }
            super.mouseReleased(e);
        }

        @Override
        public void mouseClicked(MouseEvent event) {
            if (getMouseMode() == MouseMode.HYPERLINK_MODE && event.getClickCount() == 2) {
                showGraphInNewWindow(input, editor);
            }

        }

        /**
         * Creates the new editor through its no-argument constructor and opens input with it in
         * the current workspace; a constructor that cannot be called only prints a stack trace and
         * nothing opens.
         */
        private void showGraphInNewWindow(ClcObject[] input, Editor editor) {
            try {
                Editor defaultEditor = (Editor) editor.getClass().newInstance();
                manager.getWorkspaceManager().getCurrentWorkspace().edit(input, defaultEditor);
                // For function plots, resetting the side panels is queued with invokeLater so that
                // it runs after the new editor has finished opening, not during edit().
                if (editor instanceof FunctionPlotEditor) {
                    AbstractPlotEditor.SidePanelModels sidePanelModels = ((FunctionPlotEditor) defaultEditor).getSidePanelModels();
                    SwingUtilities.invokeLater(new PlotDefaultsRestorer(this, sidePanelModels, input));
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

//************************************************************
//************************************************************
// Members

    /** The underlying datastructure */
    private Report report;

    /** Listener to update the view if changes occur in the datastructure */
    private ObjectListener reportListener;

    /** Panel used to show the report */
    private ClcCanvas panel;

    /** Key to save model in state */
    private static final String UKEY_PROTEINREPORT_SIDEPANELMODEL = unscramble("", 27, 50, 18, 28, 43);


    /**
     * Top-level elements of the report, fetched again each time the report fires a ReportEvent.
     */
    private List<ReportElement> reportElements;          // The report elements to be displayed

    /**
     * Every root node placed in the current layout; used for the focus hit test and for cleanup,
     * and cleared at the start of each layout.
     */
    private List<RootDrawingNode> reportNodes = new ArrayList<RootDrawingNode>(); //List of drawing nodes in the text

    /**
     * Is also cast to RootDrawingNode for hit testing, so only nodes that are both can become
     * focus owner.
     */
    private Focusable keyboardFocusOwner = null;    //Drawingnode that most recently grabforcus on mousepress

    //The next first offset to be used
    private double offsetY = 0;
    /**
     * Padding placed above and below string, link and text nodes: each takes its own height plus 2
     * * 10 = 20 units of vertical space.
     */
    private int verticalSpacing = 10;
    /**
     * Model for side panel
     */
    private TextLayoutModel textLayoutModel;

    private ReportTOCView tocView;

    /**
     * The single graph action currently in the context group, or null; shared by all
     * RightClickGraphAction instances so each one replaces the previous one.
     */
    private DefaultClcAction graphRightClickAction;

//************************************************************
//************************************************************
// Methods

    public Report getReport() {
        // Returns the report that this editor lays out and listens to.
        return report;
    }

    /**
     *{@inheritDoc}
     */
    public boolean isDefaultEditor() {
        return true;
    }
    public boolean isDefaultEditor(Class<?>[] classes) {
        // Unlike canEdit, this makes the editor the default only for Report itself, not for
        // ReportSource.
        return classes != null && classes.length == 1 && Report.class.isAssignableFrom(classes[0]);
    }

    protected void cleanupInner() {
        super.cleanupInner();
        // The listener must come off the report, or a later ReportEvent would still call into this
        // editor.
        if (report != null) {
            report.removeListener(reportListener);
        }
        if (reportNodes == null) {
            return;
        }
        // Each placed node is cleaned up before the list is emptied; the canvas children are not
        // touched here.
        for (RootDrawingNode rdn : reportNodes) {
            rdn.cleanup();
        }
        reportNodes.clear();
    }

    /**
     *{@inheritDoc}
     */
    protected void initGraphicsEditorInstance(final WorkbenchManager manager, ClcObject[] input, Workspace workspace) {
        super.initGraphicsEditorInstance(manager, input, workspace);
        this.panel = getCanvas();
        panel.setStretchMode(ClcCanvas.STRETCH_XY);
        // canEdit admits exactly one class, so only input[0] is read; it must be a ReportSource or
        // a Report, otherwise the cast fails.
        ClcObject inputObject = input[0];
        if (inputObject instanceof ReportSource) {
            this.report = ((ReportSource) inputObject).getReport();
        } else {
            this.report = (Report) inputObject;
        }
        reportListener = new ObjectListener() {
            public void eventOccurred(ObjectEvent e) {
                // The isValid check skips rebuilds once the editor is no longer valid.
                if (isValid() && e instanceof ReportEvent) {
                    reportElements = report.getReportElements();
                    layoutReport();
                    revalidate();
                }
            }
        };
        report.addListener(reportListener);
        // Elements are read once here for the first layout; later reads happen in the listener.
        reportElements = report.getReportElements();

        // Side panel for font
        textLayoutModel = new TextLayoutModel();
        textLayoutModel.setExpanded(true);
        TextLayoutView textLayoutView = new TextLayoutView(textLayoutModel);
        textLayoutView.setIncludeBold(false);
        textLayoutView.setIncludeFont(true);

        //Side panel for table of contents
        ReportTOCModel tocModel = new ReportTOCModel();
        tocModel.setExpanded(true);
        tocView = new ReportTOCView(tocModel, this);

        // layoutReport below depends on this order: addReportElements calls tocView.addEntry and
        // reads the font and text size from textLayoutModel, so both must exist before the first
        // layout.
        addSidePanelView(tocView);
        addSidePanelView(textLayoutView);

        // Zoom is set before the first layout because addReportElements divides the viewport width
        // by the canvas zoom factor.
        adjustCanvasZoomFactor();
        layoutReport();

        textLayoutModel.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel model, SidePanelEvent e) {
                // A font or size change needs a new zoom and a full rebuild, since every node's
                // size and offset come from the font and the zoom.
                if (isValid()) {
                    adjustCanvasZoomFactor();
                    layoutReport();
                    revalidate();
                }
            }
        }, true);


        getScrollPane().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Resizing changes the viewport width that sets text wrap width and graph scale,
                // so the report is rebuilt.
                if (isValid()) {
                    layoutReport();
                    revalidate();
                }
            }
        });

        //Listener for keyboard focus on drawingnodes
        getCanvas().addCanvasMouseInputListener(new MouseInputAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Focus only changes in select mode; pan and hyperlink presses leave the current
                // owner alone.
                if (getMouseMode() != MouseMode.SELECT_MODE)
                    return;
                ClcMouseEvent cm = (ClcMouseEvent) e;  //cast as ClcMouseEvent
                //if there is already a focuseable with focus owner only check that one
                if (keyboardFocusOwner != null) {
                    // A press inside the current owner keeps focus where it is and skips the
                    // search.
                    if (isInsideNode(cm, (RootDrawingNode) keyboardFocusOwner)) {
                        return;
                    }
                    //Remove bindings on keyboardFocusOwner
                    keyboardFocusOwner.focusLost(getScrollPane().getInputMap(), getScrollPane().getActionMap());
                    getScrollPane().setTransferHandler(null); //Remove transfer handler
                    keyboardFocusOwner = null;
                }
                //loop over all drawing nodes that implement focusable interface
                for (int i = 0, n = reportNodes.size(); i < n; i++) {
                    RootDrawingNode tmp = reportNodes.get(i);
                    if (tmp instanceof Focusable) {
                        if (isInsideNode(cm, tmp)) {
                            //Bind the keys for the undelying focusable;
                            TransferHandler handler = ((Focusable) tmp).focusGained(getScrollPane().getInputMap(), getScrollPane().getActionMap());
                            // The scroll pane carries the focused node's transfer handler, which
                            // getTransferHandler then returns to the clipboard actions.
                            getScrollPane().setTransferHandler(handler); //Make sure that transferhandler is only active when
                            // the focusable has keyboard focus
                            keyboardFocusOwner = (Focusable) tmp;
                        }
                    }
                }
                // Refreshing the clipboard actions lets them pick up the new hasSelection result
                // and transfer handler.
                manager.getActionManager().updateClipBoardActions();
            }
        });


        // Help file of the report, if it has one
        String helpSetName = report.getHelpSetName();
        // Only reports that name a help set get plugin help; it is found through the plugin class
        // loader, and any failure is printed and the editor opens without it.
        if (helpSetName != null) {
            ClassLoader loader = PluginManager.getClassLoader();
            try {
                URL hsurl = HelpSet.findHelpSet(loader, helpSetName);
                HelpSet previousHelpSet = new HelpSet(null, hsurl);
                HelpBroker broker = previousHelpSet.createHelpBroker();
                setPluginHelp(broker, report.getHelpSetId());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void adjustCanvasZoomFactor() {

        double textSize = textLayoutModel.getTextSize();
        // Zoom grows by a factor of 2.857142857142857 for every 4 steps of text size: size 0 gives
        // 0.7, size 4 gives 0.7 * 2.857142857142857 = 2.0, size 8 gives about 5.71.
        double zoomFactor = 0.7 * Math.pow(2.857142857142857, textSize / 4.0);
        getScrollPane().setZoomFactor(zoomFactor);
    }

    private void layoutReport() {
        // Inside a model update block the rebuild is skipped; the listeners still call revalidate.
        if (isInModelUpdateBlock())
            return;
        //remove all children from the panel and reset the report strings list.
        panel.removeAllChildren();
        reportNodes.clear();
        // The first element starts 10 units below the top; addReportElements then moves offsetY
        // down by each element's height.
        offsetY = 10;

        //iterate through the elements and add create new nodes for each of the elements
        addReportElements(reportElements, 0, "", textLayoutModel.getFont());
    }

    //Returns true if mouse event inside the given node
    private boolean isInsideNode(ClcMouseEvent cm, RootDrawingNode tmp) {
        // Converts canvas coordinates to node-local ones before asking the node: a press at (100,
        // 300) on a node with full offset (5, 250) is tested at (95, 50).
        double dx = cm.getDoubleX() - tmp.getFullOffsetX();
        double dy = cm.getDoubleY() - tmp.getFullOffsetY();
        return tmp.isInside(dx, dy);
    }

    //Adds all the report elements to the view
    private void addReportElements(List<ReportElement> ret, int headerLevel, String enumeration, Font defaultFont) {
        // Walks the list in order, places one node per visible element at offsetY, and recurses
        // into composites one header level deeper with their caption prefix.
        List<ReportElement> reportElements = new ArrayList<ReportElement>(ret);
        // The available width is the viewport width minus 50, in view units, but never below 200:
        // an 800 wide viewport at zoom 2 gives 375, and a 100 wide one at zoom 1 gives 200.
        double viewSize = getScrollPane().getViewPortWidth();
        //viewsize/zoom = width of report in view coordinates
        viewSize = Math.max(200, (viewSize - 50d) / getScrollPane().getCanvas().getZoomFactor());

        // Graphs get two thirds of that width, capped at 500: a width of 375 scales graphs to 250
        // by about 166.7.
        double width = Math.min(viewSize * 2 / 3, 500);
        // Caption numbers restart at 1 in each call, so each nesting level numbers its own
        // captions.
        int captionNo = 1;  //Use to enumerate captions for figures and tables
        double height = 0;
        double maxWidth = 0;
        for (int i = 0, n = reportElements.size(); i < n; i++) {
            // height holds the vertical space of the element just placed; it stays 0 for hidden or
            // unhandled elements, so they take no room.
            height = 0;
            ReportElement re = reportElements.get(i);
            if (re instanceof ReportLinkElement) {
                if (((ReportLinkElement) re).getonScreenVisibility()) {
                    ReportLinkElement rle = (ReportLinkElement) re;
                    ReportLinkNode ls = new ReportLinkNode(rle, this);
                    ls.setLinkURL(rle.getURL());
                    ls.setFont(defaultFont);
                    ls.setOffset(5, offsetY + verticalSpacing);
                    //save the vertical dimension for next element
                    height = ls.getHeight() + 2 * verticalSpacing;
                    //Add element to the current component
                    panel.addChild(ls);
                    //keep track of all nodes added
                    reportNodes.add(ls);
                }
            } else if (re instanceof ReportStringElement) {
                if (((ReportStringElement) re).getonScreenVisibility()) {
                    ReportStringElement reprotResult = (ReportStringElement) re;
                    ReportStringNode rs = new ReportStringNode(reprotResult);
                    rs.setFont(defaultFont);
                    rs.setOffset(5, offsetY + verticalSpacing);
                    height = rs.getHeight() + 2 * verticalSpacing;
                    panel.addChild(rs);
                    reportNodes.add(rs);
                }
            }
            if (re instanceof ReportTextElement) {
                ReportTextElement rte = (ReportTextElement) re;
                //No width limit for the text element with this id
                boolean isBlast = strings[0].equals(rte.getID());
                ReportTextNode ts;
                if (isBlast) {
                    // Without the wrap width the text keeps its full line length; this node also
                    // gets a listener that opens its origin object in the default editor for
                    // BlastOutput.
                    ts = new ReportTextNode(rte, rte.getFont());
                } else {
                    // Other text wraps at the view width computed above.
                    ts = new ReportTextNode(rte, (float) viewSize, rte.getFont());
                }
                ts.setFont(defaultFont);
                ts.setOffset(5, offsetY + verticalSpacing);
                panel.addChild(ts);
                reportNodes.add(ts);
                height = ts.getHeight() + 2 * verticalSpacing;
                if (isBlast) {
                    Editor blastEditor = manager.getEditorManager().getDefaultEditor(new Class<?>[]{BlastOutput.class});
                    addMouseInputListener(ts, new ClcObject[]{re.getOriginLink()}, blastEditor);
                }
            }
            if (re instanceof ReportTableElement) {
                ReportTableNode ts = new ReportTableNode(re, this, manager, viewSize);
                ts.setFont(defaultFont);
                // Tables are placed at offsetY with no top padding, but still take their height
                // plus 20.
                ts.setOffset(5.5, offsetY);
                height = ts.getHeight() + 2 * verticalSpacing;
                maxWidth = Math.max(maxWidth, ts.getWidth());
                reportNodes.add(ts);
                panel.addChild(ts);
            }
            if (re instanceof ReportGraphicsElement) {
                ReportGraphicsElement rge = (ReportGraphicsElement) re;
                ClcOutputGraphicsIF editor = ReportGraphicsEngine.getEditor(manager, rge);
                ClcObject[] input = new ClcObject[]{re.getOriginLink()};
                // One graphics element can yield several root nodes; all are scaled to the same
                // box and kept in reportNodes.
                RootDrawingNode[] nodes = editor.getInactiveGraphics(input, getManager());
                double maxGraphHeight = 0;
                double minX = 0;
                double minY = 0;

                for (int j = 0; j < nodes.length; j++) {
                    nodes[j].setMaxScaleX(width);
                    nodes[j].setMaxScaleY(width * 2 / 3);
                    nodes[j].setScale(width, width * 2 / 3);
                    reportNodes.add(nodes[j]);
                    if (j == 0) {
                        // Only the first node of a graph gets the open-in-editor listener.
                        addMouseInputListener(nodes[j], input, (Editor) editor);
                    }
                    if (nodes[j] instanceof AbstractPlotFrameNode) {
                        AbstractPlotFrameNode temp = (AbstractPlotFrameNode) nodes[j];
                        temp.setFontName(defaultFont.getName());
                        temp.redraw();
                    } else if (nodes[j] instanceof AbstractPlotContentNode) {
                        AbstractPlotContentNode temp = (AbstractPlotContentNode) nodes[j];
                        temp.setFontName(defaultFont.getName());
                        temp.redraw();
                    } else if (nodes[j] instanceof DotPlotRootNode) {
                        ((DotPlotRootNode) nodes[j]).setFontName(defaultFont.getName());
                    } else if (nodes[j] instanceof DefaultPlotOverlayNode) {
                        ((DefaultPlotOverlayNode) nodes[j]).redraw();
                    }

                    // minX and minY start at 0, so only negative extents shift the nodes; the
                    // graph takes the height of its tallest node.
                    maxGraphHeight = Math.max(maxGraphHeight, nodes[j].getMaxY() - nodes[j].getMinY());
                    minX = Math.min(minX, nodes[j].getMinX());
                    minY = Math.min(minY, nodes[j].getMinY());
                }
                for (int j = 0; j < nodes.length; j++) {
                    // All nodes of the graph share one offset so they stay aligned: a node with
                    // minX of -20 is placed at x = 25.
                    nodes[j].setOffset(5 - minX, offsetY - minY);
                    panel.addChild(nodes[j]);
                }
                height = maxGraphHeight;
            }
            //Composite elements are laid out recursively
            if (re instanceof ReportCompositeElement) {
                ReportCompositeElement re2 = (ReportCompositeElement) re;
                // A hidden composite adds only the current height, which is still 0 unless the
                // element also matched one of the types above, and lays out none of its children.
                if (!re2.getOnScreenVisibility()) {
                    offsetY += height;
                    continue;
                }
                re2.setFontName(defaultFont.getName());
                List<ReportElement> compositeReports = new ArrayList<ReportElement>(re2.getReportElementList());
                String tableOrFigureID = enumeration;
                // A non-empty caption becomes a header string put first in the child list and a
                // table-of-contents entry at this element's position. At the top level the first
                // caption is numbered "1"; a caption inside it gets "11", since the prefix and
                // number are joined with no separator.
                if (re2.getCaption() != null && 0 < re2.getCaption().length()) {
                    tableOrFigureID += captionNo++;
                    String captionText = tableOrFigureID + " " + re2.getCaption();
                    tableOrFigureID += "";
                    // headerLevel indexes HEADER_TYPES, so nesting deeper than that array would
                    // throw.
                    ReportElement newCaption = new ReportStringElement(captionText, ReportStringElement.HEADER_TYPES[headerLevel]);
                    compositeReports.add(0, newCaption);
                    tocView.addEntry(tableOrFigureID, captionText, offsetY + verticalSpacing, headerLevel);
                }
                // The recursive call moves offsetY past all child nodes itself; the line after it
                // then adds this element's own height.
                addReportElements(compositeReports, headerLevel + 1, tableOrFigureID, defaultFont);
            }
            offsetY += height;
        }
        // Add empty node to allow scrolling to the end of the report
        RootDrawingNode emptyNode = new RootDrawingNode() {
            protected void setSize() {
                super.setSize(0, 0, 0, 0);
            }
        };
        emptyNode.setOffset(0, offsetY);
        panel.addChild(emptyNode);
    }

    @Override
    public ActionGroup getContextGroup() {
        return super.getContextGroup();
    }

    //Add a mouse listener that lets the node's content be opened in its own editor
    private void addMouseInputListener(AbstractDrawingNode node, final ClcObject[] input, final Editor editor) {
        // Each call attaches a new listener, so a node laid out again gets a fresh one.
        node.addMouseInputListener(new RightClickGraphAction(editor, input));

    }

    /**
     *{@inheritDoc}
     */
    public boolean canDoMode(MouseMode mode) {
        // These three modes are the ones the focus listener and RightClickGraphAction check for.
        return mode == MouseMode.PAN_MODE ||
                mode == MouseMode.SELECT_MODE ||
                mode == MouseMode.HYPERLINK_MODE;
    }

    /**
     *{@inheritDoc}
     */
    public boolean canEdit(Class<?>[] classes) {
        if (classes == null) return false;
        if (classes.length != 1) return false;
        // Accepts exactly one class, either a Report or something that supplies one.
        return Report.class.isAssignableFrom(classes[0]) || ReportSource.class.isAssignableFrom(classes[0]);
    }

    /**
     *{@inheritDoc}
     */
    public String getSideTitle() {
        return getName();
    }

    /**
     *{@inheritDoc}
     */
    public String getName() {
        return strings[1];
    }

    /**
     *{@inheritDoc}
     */
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(strings[2]);
    }

    /**
     *{@inheritDoc}
     */
    public State getState() {
        State state = super.getState();
        // The text layout model is stored as a child state under its own key and read back from
        // that key in setState.
        State sub = textLayoutModel.saveModel();
        state.put(UKEY_PROTEINREPORT_SIDEPANELMODEL, sub);
        return state;
    }

    /**
     *{@inheritDoc}
     */
    public void setState(State state) {
        super.setState(state);
        State sub = state.getChild(UKEY_PROTEINREPORT_SIDEPANELMODEL);
        // Loading the text layout model restores the font and text size used for zoom and layout.
        textLayoutModel.loadModel(sub);
    }

    public TextLayoutModel getTextLayoutModel() {
        return textLayoutModel;
    }

    /**
     *{@inheritDoc}
     */
    protected void setScales(boolean status) {
    }

    @Override
    public boolean enableSVG() {
        // SVG export is turned off for this editor.
        return false;
    }

    @Override
    public void doPrint() {
        // The dialog offers printing of the visible view or the whole canvas.
        PrintSetting[] printSettings = new PrintSetting[]{
                PrintSetting.VIEW,
                PrintSetting.CANVAS,
        };
        PrintDialog pd = new PrintDialog(getManager().getMainFrame(), printSettings, getManager(), strings[4], strings[3], 1) {
            private static final long serialVersionUID = 1L;

            // A new ReportPrinter is created on each call, so print and preview each work from the
            // report as it is when the button is pressed.
            private AbstractPrinter getPrinter() {
                return new ReportPrinter(report);
            }

            protected void confirmPressed() {
                super.confirmPressed();
                getPrinter().print();
            }

            public void previewPressed() {
                super.previewPressed();
                getPrinter().preview();
            }
        };
        pd.setVisible(true);
    }

    public double getVersion() {
        // This editor reports version 1.
        return 1;
    }

    /**
     *{@inheritDoc}
     */
    public String getClassKey() {
        return strings[5];
    }

    public String getClcHelpId() {
        // Returns the report's help id, the same id used for the plugin help broker.
        return this.report.getHelpSetId();
    }

    protected void setEditorStateToDefault() {
        super.setEditorStateToDefault();
        // Besides the inherited defaults, the font and text size go back to their factory values.
        textLayoutModel.setToFactory();
    }

    /**
     *{@inheritDoc}
     */
    public int getPreferredLocation() {
        return 18;
    }

    @Override
    public boolean hasSelection() {
        // With no focused node there is nothing to copy; otherwise the focus owner decides.
        if (keyboardFocusOwner == null)
            return false;
        return keyboardFocusOwner.hasSelection();

    }

    @Override
    protected boolean canDoClipOperation(String operation) {
        // Operations rejected by this ClipBoardSupport check are refused before the inherited
        // checks run.
        if (!ClipBoardSupport.getCanDoOperation(true, false, false, false, operation)) {
            return false;
        }
        return super.canDoClipOperation(operation);
    }

    @Override
    protected final TransferHandler getTransferHandler() {

        // Returns whatever the scroll pane holds, which is the focused node's handler or null
        // after focus is lost.
        return getScrollPane() != null ? getScrollPane().getTransferHandler() : null;
    }

    // Restores a string stored XOR-scrambled with a repeating five-value key
    private static String unscramble(String scrambled, int key0, int key1, int key2, int key3, int key4) {
        // Each character is XORed with a key picked by its index modulo 5: index 0 uses key0 and
        // index 7 uses key2. The result is interned.
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Run after a graph of a report is opened in its own editor: sets the new editor's plot and series
     * settings to the defaults, so the graph looks as it does in the report.
     */
    static class PlotDefaultsRestorer implements Runnable {
        /**
         * Holds the two side panel models of the newly opened plot editor until the queued run
         * resets them.
         */
        final ReportEditor.RightClickGraphAction action;
        final AbstractPlotEditor.SidePanelModels sidePanelModels;
        final ClcObject[] input;

        PlotDefaultsRestorer(ReportEditor.RightClickGraphAction action, AbstractPlotEditor.SidePanelModels sidePanelModels, ClcObject[] input) {
            this.action = action;
            this.sidePanelModels = sidePanelModels;
            this.input = input;
        }

        public void run() {
            // When the new editor has no side panel models there is nothing to reset.
            if (sidePanelModels == null) {
                return;
            }
            sidePanelModels.plotSidePanelModel.setToFactory();
            sidePanelModels.dataSeriesSidePanelModels.setToFactory();
        }
    }

//************************************************************
//************************************************************
// Class variables
public static int stateFlag=0;

/**
 * Fixed strings read by index elsewhere in this class: 0 is compared with text element ids, 1 to 5
 * are the editor name, menu icon, print dialog arguments and class key.
 */
private static final String[] strings = new String[]{
        /* 0 */unscramble("", 27, 50, 18, 28, 43),
/* 1 */unscramble("", 27, 50, 18, 28, 43),
/* 2 */unscramble("", 27, 50, 18, 28, 43),
/* 3 */unscramble("", 27, 50, 18, 28, 43),
/* 4 */unscramble("", 27, 50, 18, 28, 43),
/* 5 */unscramble("", 27, 50, 18, 28, 43),
};}
