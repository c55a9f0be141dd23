/*
 * Draws a phylogenetic tree as a rectangular diagram and turns mouse input on it into selection,
 * hover highlighting and reordering of children. Each draw first runs updateLayout, which fills
 * the per-node coordinate arrays nodeX and nodeY, indexed by node id. The drawing, hit-testing and
 * fitting methods then read those arrays, so a layout pass must come before them. The label passes
 * measure text and store a width per node. fitScaleToWidth and pixelToBranchLength combine those
 * widths with the unscaled x positions to choose a horizontal scale. The mouse listener tracks the
 * node under the pointer and the current mouse mode, while BranchDragger and NodePosition move the
 * selection's common ancestor among its siblings during an up-down drag.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.graphics.util.PositionMouseDragger;
import com.zalvevio.api.clc.graphics.util.ScalablePosition;
import com.zalvevio.api.clc.graphics.util.ScalableVerticalPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.plugins.editors.graphics.sequence.GlyphLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * scaleX and scaleY, used throughout but not declared here, act as the horizontal and vertical
 * multipliers of the layout.
 */
public class PhyloTreeDrawer extends ChildDrawingNode {
    /**
     * Supplies tree settings, collapse state, labels, fonts, colors and mouse modes; cleared by
     * cleanup.
     */
    private TreeEditorIF editor;
    /**
     * The tree being drawn; its node ids index every per-node array below.
     */
    PhyloTree tree;
    /**
     * Width of each node's drawn node label in unscaled font units, indexed by node id, or 0 when
     * no label is drawn; filled by drawInternalLabels and read by fitScaleToWidth and
     * pixelToBranchLength.
     */
    private double[] internalLabelWidths;
    /**
     * Width of each node's branch label before the 0.7 drawing scale, indexed by node id; filled
     * by drawLeafLabels and read by fitScaleToWidth.
     */
    private double[] nodeLabelWidths;
    /**
     * Layout x of each node by id, already multiplied by scaleX; dividing by scaleX gives the
     * unscaled depth used when fitting.
     */
    private float[] nodeX;
    /**
     * Layout y of each node by id; rows are 15 units apart, times scaleY.
     */
    private float[] nodeY;
    /**
     * Right edge of the furthest node label (or collapse marker), reset to 0 at the start of each
     * layoutInternalLabels pass.
     */
    private double maxLabelX = 0.0D;
    /**
     * Leftmost start of a branch label, reset to 0 on each pass, so it is never above 0.
     */
    private double minLabelX = 0.0D;
    /**
     * Largest y among the nodes whose node label was measured in the last layoutInternalLabels
     * pass.
     */
    private double maxY = 0.0D;
    /**
     * True between a press and a release seen by the selection listener.
     */
    boolean mouseDown = false;
    /** Shared switch of the tree view classes; 0 means normal operation. */
    static int drawCount = 0;
    /**
     * Node nearest the pointer within hit distance, or null; drawNodeShape and drawSelection use
     * it to pick what to highlight.
     */
    private PhyloNode hoveredNode = null;
    /**
     * Marker inside a node label; the text from two characters past its start is read as a
     * percentage for a gradient color.
     */
    private static final String LABEL_SEPARATOR;

    // the separator is stored XOR-encoded
    static {
        char[] chars = "".toCharArray();
        for(int i = 0; i < chars.length; ++i) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Computed once at class load and interned, so every instance shares the same fixed value.
        LABEL_SEPARATOR = new String(chars).intern();
    }
    
    @Override
	public void cleanup() {
    	// Base cleanup runs first, then the references are dropped; every draw and mouse path
    	// dereferences tree, so the drawer must not be drawn or receive events afterwards.
    	super.cleanup();
    	
    	editor = null;
    	tree = null;
    	hoveredNode = null;
	}

	/**
	 * Registers the reorder dragger, the branch-length and root drag listeners and the selection
	 * listener on this node, and puts the key listener on the editor's scroll pane rather than on
	 * this node.
	 */
	public PhyloTreeDrawer(TreeEditorIF editor) {
            this.editor = editor;
            this.tree = editor.getTree();
            this.addMouseInputListener((new BranchDragger(editor, this, false)));
            
            editor.getScrollPane().addKeyListener(new TreeKeyListener(this, editor));
            this.addMouseInputListener((new BranchLengthDragListener(this, editor)));
            this.addMouseInputListener((new RootDragListener(this, editor)));
            this.addMouseInputListener((new MouseInputAdapter() {
                // Set by any drag since the last press, so a click event that follows a drag
                // leaves the selection alone.
                boolean dragged = false;
                // Whether the pointer was over a selected node at the last hover check; lets
                // updateHover reset the mouse mode once when the pointer leaves such a node.
                boolean pressedOnNode = false;

                @Override
                public void mouseMoved(MouseEvent e) {
                    this.updateHover(e);
                    // Hit test uses a 4 unit reach; a repaint is requested only when the nearest
                    // node changes, so movement over empty space does not redraw.
                    PhyloNode node = this.findNodeNear(PhyloTreeDrawer.this.tree.getRoot(), ((ClcMouseEvent)e).getDoubleX(), ((ClcMouseEvent)e).getDoubleY(), 4.0D, true);
                    if(node != PhyloTreeDrawer.this.hoveredNode) {
                        PhyloTreeDrawer.this.hoveredNode = node;
                        editor.repaint();
                    }

                }

                private void updateHover(MouseEvent e) {
                    // Near a selected node the mode follows the modifier keys through
                    // updateMouseMode; on the first check after leaving, the mode is cleared once,
                    // and later checks change nothing until the pointer returns.
                    boolean hovered = this.hasSelectedNodeNear(PhyloTreeDrawer.this.tree.getRoot(), ((ClcMouseEvent)e).getDoubleX(), ((ClcMouseEvent)e).getDoubleY());
                    if(hovered) {
                        PhyloTreeDrawer.this.updateMouseMode(e);
                        this.pressedOnNode = hovered;
                    } else if(this.pressedOnNode) {
                        editor.setMouseMode(PhyloTreeDrawer.this, (MouseMode)null);
                        this.pressedOnNode = hovered;
                    } else {
                        this.pressedOnNode = hovered;
                    }

                }

                @Override
                public void mousePressed(MouseEvent e) {
                    PhyloTreeDrawer.this.mouseDown = true;
                    this.dragged = false;
                    // Whether press or release reports the popup trigger depends on the platform,
                    // so both handlers test it and forward to the same method.
                    if(e.isPopupTrigger()) {
                        this.handleRelease(e);
                    }

                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    PhyloTreeDrawer.this.mouseDown = false;
                    this.updateHover(e);
                    if(e.isPopupTrigger()) {
                        this.handleRelease(e);
                    }

                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    this.dragged = true;
                }

                private void handleRelease(MouseEvent e) {
                    // A popup request over a node goes to the editor's node listener as
                    // nodePressed and the event is consumed; over empty space the event is left
                    // untouched.
                    PhyloNode node = this.findNodeNear(PhyloTreeDrawer.this.tree.getRoot(), ((ClcMouseEvent)e).getDoubleX(), ((ClcMouseEvent)e).getDoubleY(), 4.0D, true);
                    if(node != null) {
                        editor.getNodeMouseListener().nodePressed(node, e);
                        e.consume();
                    }
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    // Clicks that end a drag are ignored.
                    if(!this.dragged) {
                        this.dragged = false;
                        PhyloNode node = this.findNodeNear(PhyloTreeDrawer.this.tree.getRoot(), ((ClcMouseEvent)e).getDoubleX(), ((ClcMouseEvent)e).getDoubleY(), 4.0D, true);
                        if(node != null) {
                            // The node listener hears about the click before the selection is
                            // changed.
                            editor.getNodeMouseListener().nodeReleased(node, e);
                        }

                        // The selection changes only in select mode and only for button 1.
                        if(MouseMode.getCurrentPanMode() == MouseMode.SELECT_MODE && e.getButton() == 1) {
                            if(node == null) {
                                // A plain click on empty space clears the selection; with control
                                // or command held the selection is kept.
                                if(!Platform.isControlOrCommandDown(e)) {
                                    PhyloTreeDrawer.this.tree.getSelection().clear();
                                }

                            } else {
                                int nodeId = node.getId();
                                if(!Platform.isControlOrCommandDown(e)) {
                                    // A plain click makes this node the only selected node.
                                    PhyloTreeDrawer.this.tree.getSelection().setSelection(nodeId);
                                } else {
                                    // control/command click toggles the node
                                    PhyloSelection selection = PhyloTreeDrawer.this.tree.getSelection();
                                    selection.forceNodeSelected(nodeId, !PhyloTreeDrawer.this.tree.getSelection().isNodeSelected(nodeId));
                                }
                            }

                            // After the repaint, updateHover runs again so the mouse mode matches
                            // the new selection under the pointer.
                            PhyloTreeDrawer.this.repaint();
                            this.updateHover(e);
                        }

                    }
                }

                // finds the node closest to (x, y) within the given distance
                private PhyloNode findNodeNear(PhyloNode node, double x, double y, double dist, boolean includeLeaves) {
                    // Leaves are skipped only when includeLeaves is false; every call in this
                    // listener passes true.
                    if(!includeLeaves && node.getChildCount() == 0) {
                        return null;
                    }

                    PhyloNode res = null;
                    // The node itself is tested first and dist then shrinks to each closer hit, so
                    // a child must beat the best distance so far; strict comparison keeps the
                    // earlier node on ties, parents before children and earlier children before
                    // later ones.
                    double resw = this.distanceToNode(node, x, y);
                    if(resw < dist) {
                        dist = resw;
                        res = node;
                    }

                    // Nodes inside a collapsed subtree are not drawn, so they are not hit-tested
                    // either.
                    if(!editor.isCollapsed(node)) {
                        Iterator children = node.getChildIterator();

                        while(children.hasNext()) {
                            PhyloNode child = (PhyloNode)children.next();
                            PhyloNode tmp = this.findNodeNear(child, x, y, dist, includeLeaves);
                            if(tmp != null) {
                                // The child's winner is measured again because the recursive call
                                // returns only the node, not its distance.
                                double tmprw = this.distanceToNode(tmp, x, y);
                                if(tmprw < dist) {
                                    dist = tmprw;
                                    res = tmp;
                                }
                            }
                        }
                    }

                    return res;
                }

                // True when any selected node in this subtree lies within 4 units of the point;
                // children are checked before the node itself and the search stops at the first
                // hit.
                private boolean hasSelectedNodeNear(PhyloNode node, double x, double y) {
                    Iterator children = node.getChildIterator();

                    while(children.hasNext()) {
                        PhyloNode child = (PhyloNode)children.next();
                        if(this.hasSelectedNodeNear(child, x, y)) {
                            return true;
                        }
                    }

                    boolean res = PhyloTreeDrawer.this.tree.getSelection().isNodeSelected(node.getId());
                    return res?this.distanceToNode(node, x, y) < 4.0D:false;
                }

                private double distanceToNode(PhyloNode node, double x, double y) {
                    int nodeId = node.getId();
                    // Distance is the larger of the horizontal and vertical offsets, so within 4
                    // means inside the 8 by 8 square that drawSelection paints; a node at (100,
                    // 50) and a pointer at (103, 48) give max(3, 2) = 3, a hit.
                    double dx = Math.abs((double)PhyloTreeDrawer.this.nodeX[nodeId] - x);
                    double dy = Math.abs((double)PhyloTreeDrawer.this.nodeY[nodeId] - y);
                    return dy > dx?dy:dx;
                }
            }));
    }

    public PhyloNode getSelectedAncestor() {
        // Delegates to the selection; BranchDragger moves the returned node when reordering.
        return this.tree.getSelection().getMostRecentCommonAncestor();
    }

    public double getMinLabelX() {
        // Runs a fresh layout and a measuring pass with no Graphics, so the value reflects the
        // current tree and settings without drawing.
        this.updateLayout();
        this.layoutLeafLabels((Graphics2D)null);
        return this.minLabelX;
    }

    public double getMaxLabelX() {
        // Measures with the positions from the last layout, as updateLayout is not called here;
        // this pass also resets maxY.
        this.layoutInternalLabels((Graphics2D)null);
        return this.maxLabelX;
    }

    public double getMaxY() {
        // Valid only after a layoutInternalLabels pass, which recomputes it.
        return this.maxY;
    }

    public double fitScaleToWidth(int width) {
        // Layout and both label passes run without a Graphics so the position and width arrays are
        // current before fitting.
        this.updateLayout();
        this.layoutInternalLabels((Graphics2D)null);
        this.layoutLeafLabels((Graphics2D)null);
        // Target width in layout units, with the canvas zoom taken out.
        double normWidth = (double)width / this.editor.getCanvas().getZoomFactor();
        double maxX = 0.0D;

        // Since nodeX already includes scaleX, dividing by it gives the deepest node in
        // branch-length units.
        for(int node = 0; node < this.nodeX.length; ++node) {
            if(this.nodeX[node] / this.scaleX > maxX) {
                maxX = this.nodeX[node] / this.scaleX;
            }
        }

        // Guards the division below when every node sits at x 0.
        if(maxX < 1.0E-6D) {
            maxX = 1.0E-6D;
        }

        // The starting scale puts the deepest node at 100 units; it is also the floor below which
        // the result never goes.
        double scale = 100.0D / maxX;
        double low;
        double high;

        // Each round measures the drawing's horizontal extent at the current scale and rescales
        // toward the target; label widths do not scale, so one step does not land exactly and up
        // to 20 rounds refine it.
        for(int i = 0; i < 20; ++i) {
            // Extent starts at -5 to 5, so even a layout with no labels spans at least 10 units.
            low = -5.0D;
            high = 5.0D;

            for(int node = 0; node < this.nodeX.length; ++node) {
                // Right extent: the scaled node x plus its node label, the 5 unit gap before the
                // label and a 5 unit margin.
                double tmp = scale * (this.nodeX[node] / this.scaleX) + this.internalLabelWidths[node] + 5.0D + 5.0D;
                if(tmp > high) {
                    high = tmp;
                }

                // Left extent: the branch label ends at the node and is drawn at 0.7 scale, so its
                // width plus 5 is scaled by 0.7, then a 5 unit margin is added.
                tmp = scale * (this.nodeX[node] / this.scaleX) - (this.nodeLabelWidths[node] + 5.0D) * 0.7D - 5.0D;
                if(tmp < low) {
                    low = tmp;
                }
            }

            // Example: with maxX 2 the start scale is 50; if the extent is -20 to 150 and the
            // target width is 340, the scale becomes 50 * 340 / 170 = 100.
            scale *= normWidth / (high - low);
            // When the labels alone need more room than the target, the scale would fall below the
            // floor; it is clamped there and the loop ends.
            if(scale < 100.0D / maxX) {
                scale = 100.0D / maxX;
                break;
            }
        }

        return scale;
    }

    public double pixelToBranchLength(int pixelWidth) {
        // Layout and node label widths are refreshed so the arrays read below are current.
        this.updateLayout();
        this.layoutInternalLabels((Graphics2D)null);
        double zoomFactor = this.editor.getCanvas().getZoomFactor();
        double min = Double.MAX_VALUE;

        for(int i = 0; i < this.nodeX.length; ++i) {
            // For each node, the branch-length scale that puts its label's right edge exactly at
            // pixelWidth; the smallest over all nodes fits every one. Example: pixelWidth 500 at
            // zoom 1, a label 35 wide and an unscaled x of 2 give (500 - 35 - 5 - 10) / 2 = 225.
            double branchLength = ((double)pixelWidth / zoomFactor - this.internalLabelWidths[i] - 5.0D - 10.0D) / (this.nodeX[i] / this.scaleX);
            if(branchLength < min) {
                min = branchLength;
            }
        }

        return min;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean realDraw, DrawingLayer layer, double firstX, double lastX, double firstY, double lastY) {
        // Items are drawn in a fixed order so later ones overlap earlier ones: branches, node
        // shapes, collapse triangles, node labels, branch labels, then selection boxes on top.
        PhyloNode root = this.tree.getRoot();
        // Layout is recomputed on every draw, so tree edits and setting changes appear without
        // further bookkeeping.
        this.updateLayout();
        g.setColor(editor.getTreeSettings().getBranchColor());
        this.drawBranches(g, root);
        g.setColor(editor.getTreeSettings().getNodeShapeColor());
        this.drawNodeShapes(g, root);
        g.setColor(Color.BLACK);
        this.drawTriangleMarkers(g, root);
        // Node labels use the node label color and branch labels the branch label color, each set
        // just before its pass.
        g.setColor(editor.getTreeSettings().getNodeLabelColor());
        this.layoutInternalLabels(g);
        g.setColor(editor.getTreeSettings().getBranchLabelColor());
        this.layoutLeafLabels(g);
        // Selection boxes are left out of PDF output.
        if(!this.editor.isPdf()) {
            this.drawSelection(g, root);
        }

        return DrawingResult.NORMAL;
    }

    protected void updateLayout() {
        int nodeCount = this.tree.getNodeCount();
        // Arrays are reallocated only when the node count changes; node ids are taken to run from
        // 0 to count - 1.
        if(this.nodeX == null || this.nodeX.length != nodeCount) {
            this.nodeX = new float[this.tree.getNodeCount()];
            this.nodeY = new float[this.tree.getNodeCount()];
        }

        // Layout mode 1 places nodes by subtree height; any other mode places them by accumulated
        // branch length.
        if(this.editor.getTreeSettings().getLayoutMode() == 1) {
            this.assignXByHeight(this.tree.getRoot(), 0, this.computeHeight(this.tree.getRoot()));
        } else {
            this.assignXPositions(this.tree.getRoot(), 0);
        }

        this.assignYPositions(this.tree.getRoot(), 0);
    }

    /**
     * Counts the nodes on the longest downward path, so a leaf has height 1 and a node with only
     * leaf children has 2; collapse state is ignored.
     */
    protected int computeHeight(PhyloNode node) {
        int maxSubtreeHeight = 0;

        int curHeight;
        for(Iterator children = node.getChildIterator(); children.hasNext(); maxSubtreeHeight = curHeight > maxSubtreeHeight?curHeight:maxSubtreeHeight) {
            PhyloNode child = (PhyloNode)children.next();
            curHeight = this.computeHeight(child);
        }

        return maxSubtreeHeight + 1;
    }

    protected int assignXPositions(PhyloNode node, int tmp) {
        int nodeId = node.getId();
        // The root starts from 0, so its own branch length still shifts it. Each node is placed at
        // its parent's x plus scaleX times its branch length, and parents are placed before their
        // children, which this relies on. Example: scaleX 100, root branch 0, child branch 0.5
        // puts the child at 50, and a grandchild with branch 0.2 at 70.
        float prevX = node.getParent() == null?0.0F:this.nodeX[node.getParent().getId()];
        this.nodeX[nodeId] = prevX + (float)((double)this.scaleX * node.getBranchLength());

        Iterator children = node.getChildIterator();
        while(children.hasNext()) {
            PhyloNode child = (PhyloNode)children.next();
            // tmp passes through unchanged.
            tmp = this.assignXPositions(child, tmp);
        }

        return tmp;
    }

    protected int assignXByHeight(PhyloNode node, int tmp, int maxHeight) {
        int nodeId = node.getId();
        int maxSubtreeHeight = 0;

        int curHeight;
        for(Iterator children = node.getChildIterator(); children.hasNext(); maxSubtreeHeight = curHeight > maxSubtreeHeight?curHeight:maxSubtreeHeight) {
            PhyloNode child = (PhyloNode)children.next();
            // Children are placed first because a node's x depends on the height returned from its
            // subtree.
            curHeight = this.assignXByHeight(child, tmp, maxHeight);
        }

        maxSubtreeHeight = maxSubtreeHeight + 1;
        // Every leaf has height 1 and so gets the same x, lining leaves up on the right. Example
        // with maxHeight 3: the root lands at 0.5 * scaleX, an inner child of height 2 at 1.5 *
        // scaleX, and every leaf at 2.5 * scaleX.
        this.nodeX[nodeId] = (float)this.scaleX * (maxHeight - maxSubtreeHeight + 0.5F);
        return maxSubtreeHeight;
    }

    /**
     * Returns the next free row number. Children of collapsed nodes are skipped, so a collapsed
     * subtree takes a single row.
     */
    protected int assignYPositions(PhyloNode node, int tmp) {
        int nodeId = node.getId();
        // NaN marks that no child has been visited yet.
        float minY = Float.NaN;
        float maxY = 0.0F;
        if(!this.editor.isCollapsed(node)) {
            Iterator children = node.getChildIterator();

            while(children.hasNext()) {
                PhyloNode child = (PhyloNode)children.next();
                tmp = this.assignYPositions(child, tmp);
                // Records the first child's y.
                if(Float.isNaN(minY)) {
                    minY = this.nodeY[child.getId()];
                }

                // Records the last child's y.
                if(!children.hasNext()) {
                    maxY = this.nodeY[child.getId()];
                }
            }
        }

        // leaves and collapsed nodes take the next row, inner nodes are centered between their first and last child
        if(Float.isNaN(minY)) {
            // Example with scaleY 1: two leaves in rows 0 and 1 get y 0 and 15, and their parent
            // gets 7.5.
            this.nodeY[nodeId] = (float)this.scaleY * tmp * 15.0F;
            ++tmp;
        } else {
            this.nodeY[nodeId] = (minY + maxY) / 2.0F;
        }

        return tmp;
    }

    /**
     * With a null Graphics the pass only measures; otherwise it measures and draws.
     */
    protected void layoutInternalLabels(Graphics2D g) {
        int nodeCount = this.tree.getNodeCount();
        if(this.internalLabelWidths == null || this.internalLabelWidths.length != nodeCount) {
            this.internalLabelWidths = new double[nodeCount];
        }

        this.maxLabelX = 0.0D;
        this.maxY = 0.0D;
        this.drawInternalLabels(g, this.tree.getRoot(), this.editor.getTreeSettings().isLabelInternalNodes());
    }

    protected void drawInternalLabels(Graphics2D g, PhyloNode node, boolean snapL) {
        if(!this.editor.isCollapsed(node)) {
            Iterator children = node.getChildIterator();

            while(children.hasNext()) {
                this.drawInternalLabels(g, (PhyloNode)children.next(), snapL);
            }
        }

        int nodeId = node.getId();
        String label = this.editor.getNodeLabel(nodeId);
        // A label is handled for collapsed nodes and leaves, and also for every non-collapsed
        // inner node when internal labels are enabled.
        if(label != null && (this.editor.isCollapsed(node) || node.getChildCount() <= 0 || snapL && !this.editor.isCollapsed(node))) {
            // With internal labels off, a collapsed node only reserves room for its triangle
            // marker, 2.5 units right of the node, and draws no text.
            if(this.editor.isCollapsed(node) && !snapL) {
                this.maxLabelX = Math.max(this.maxLabelX, this.nodeX[nodeId] + 2.5F);
                return;
            }

            FontRenderContext context;
            if(g == null) {
                // Without a Graphics, measuring uses a context with identity transform,
                // antialiasing and fractional metrics.
                context = new FontRenderContext((AffineTransform)null, true, true);
            } else {
                context = g.getFontRenderContext();
            }

            Font font = this.editor.getFontSettings().getFont();
            // The label is split into glyph runs; its width is the sum of each run's logical right
            // edge, matching how runs are advanced when drawn.
            List glyphs = GlyphLayout.createGlyphVectors(font, context, label);
            double labelWidth = 0.0D;
            GlyphVector glyph;
            for(Iterator it = glyphs.iterator(); it.hasNext(); labelWidth += glyph.getLogicalBounds().getMaxX()) {
                glyph = (GlyphVector)it.next();
            }

            if(g != null) {
                ColorGradientModel gradient = this.editor.getColorSettings().getGradientModel();
                Color previousColor = g.getColor();
                if(gradient != null) {
                    // the text after the separator picks the label color from the gradient
                    int separatorIndex = label.indexOf(LABEL_SEPARATOR);
                    if(separatorIndex >= 0) {
                        glyphs = GlyphLayout.createGlyphVectors(font, context, label.substring(0, separatorIndex));
                        // Only the text before the separator is drawn; the number read here is
                        // divided by 100, so 50 becomes 0.5 for the gradient. Text that is not an
                        // integer makes Integer.parseInt throw NumberFormatException. The width
                        // recorded below still comes from the full label.
                        int percent = Integer.parseInt(label.substring(separatorIndex + 2));
                        previousColor = g.getColor();
                        g.setColor(gradient.getColor(percent / 100.0F));
                    }
                }

                AffineTransform trans = g.getTransform();
                // The vertical center of a reference glyph vector is used to center text on the
                // node's y.
                GlyphVector reference = font.createGlyphVector(context, "");
                // Text starts 5 units right of the node.
                g.translate(this.nodeX[nodeId] + 5.0D, (double)this.nodeY[nodeId] - reference.getLogicalBounds().getCenterY());
                Iterator it = glyphs.iterator();

                while(it.hasNext()) {
                    GlyphVector part = (GlyphVector)it.next();
                    g.drawGlyphVector(part, 0.0F, 0.0F);
                    // Each run advances by its logical width so the next run follows it.
                    g.translate(part.getLogicalBounds().getMaxX(), 0.0D);
                }

                // Transform and color are restored so the following passes start unaffected.
                g.setTransform(trans);
                if(previousColor != null) {
                    g.setColor(previousColor);
                }
            }

            this.internalLabelWidths[nodeId] = labelWidth;
            // Label end is 5 units of gap plus the text width past the node's x.
            double labelEnd = 5.0D + labelWidth + this.nodeX[nodeId];
            if(labelEnd > this.maxLabelX) {
                this.maxLabelX = labelEnd;
            }

            double labelY = (double)this.nodeY[nodeId];
            if(labelY > this.maxY) {
                this.maxY = labelY;
            }
        } else {
            this.internalLabelWidths[nodeId] = 0.0D;
        }

    }

    /**
     * Each node draws the branches to its children rather than its own, so a child's horizontal
     * line comes from its parent; only the root draws its own stub, from x 0 to its position.
     */
    protected void drawBranches(Graphics2D g, PhyloNode node) {
        if(!this.editor.isCollapsed(node)) {
            Iterator children = node.getChildIterator();

            while(children.hasNext()) {
                this.drawBranches(g, (PhyloNode)children.next());
            }
        }

        int nodeId = node.getId();
        GeneralPath path = new GeneralPath();
        PhyloNode parent = node.getParent();
        if(parent == null) {
            path.moveTo(0.0F, this.nodeY[nodeId]);
            path.lineTo(this.nodeX[nodeId], this.nodeY[nodeId]);
        }

        int childCount = node.getChildCount();
        // A collapsed node is treated as a leaf, so its hidden subtree gets no lines.
        if(this.editor.isCollapsed(node)) {
            childCount = 0;
        }

        // A node without visible children draws nothing, unless it is the root, which then draws
        // only its stub.
        if(childCount == 0) {
            if(node.getParent() == null) {
                g.draw(path);
            }

        } else if(childCount == 1) {
            int childId = node.getChildAt(0).getId();
            // For the root the path continues from the end of its stub, so no moveTo is needed.
            if(node.getParent() != null) {
                path.moveTo(this.nodeX[nodeId], this.nodeY[nodeId]);
            }

            // A single child sits at its parent's y, so its branch is one horizontal line.
            path.lineTo(this.nodeX[childId], this.nodeY[nodeId]);
            g.draw(path);
        } else {
            int firstId = node.getChildAt(0).getId();
            int lastId = node.getChildAt(childCount - 1).getId();
            // The outer children form a bracket: across to the parent's x at the first child's y,
            // down to the last child's y, then out to the last child.
            path.moveTo(this.nodeX[firstId], this.nodeY[firstId]);
            path.lineTo(this.nodeX[nodeId], this.nodeY[firstId]);
            path.lineTo(this.nodeX[nodeId], this.nodeY[lastId]);
            path.lineTo(this.nodeX[lastId], this.nodeY[lastId]);

            // Middle children each get a separate horizontal line from the vertical bar.
            for(int i = 1; i < childCount - 1; ++i) {
                int childId = node.getChildAt(i).getId();
                path.moveTo(this.nodeX[nodeId], this.nodeY[childId]);
                path.lineTo(this.nodeX[childId], this.nodeY[childId]);
            }

            g.draw(path);
        }
    }

    protected void drawTriangleMarkers(Graphics2D g, PhyloNode node) {
    	
        // Only collapsed nodes get a marker, and the recursion stops at them.
        if(!this.editor.isCollapsed(node)) {
            Iterator children = node.getChildIterator();

            while(children.hasNext()) {
                PhyloNode child = (PhyloNode)children.next();
                this.drawTriangleMarkers(g, child);
            }

        } else {
            int nodeId = node.getId();
            GeneralPath triangle = new GeneralPath();
            // The triangle is equilateral: its vertical side spans 10/sqrt(3), about 5.77, and the
            // apex lies 5 units to the left, which gives the same length for the slanted sides.
            float halfHeight = 5.0F / (float)Math.sqrt(3.0D);
            triangle.moveTo(this.nodeX[nodeId] - 2.5F, this.nodeY[nodeId]);
            triangle.lineTo(this.nodeX[nodeId] + 2.5F, this.nodeY[nodeId] - halfHeight);
            triangle.lineTo(this.nodeX[nodeId] + 2.5F, this.nodeY[nodeId] + halfHeight);
            triangle.closePath();
            // Sets its own colors and leaves the Graphics black.
            g.setColor(Color.RED);
            g.fill(triangle);
            g.setColor(Color.BLACK);
            g.draw(triangle);
        }
    }

    protected void drawSelection(Graphics2D g, PhyloNode node) {
        // Children are handled first, so a parent's box is painted over its children's.
        if(!this.editor.isCollapsed(node)) {
            Iterator children = node.getChildIterator();

            while(children.hasNext()) {
                this.drawSelection(g, (PhyloNode)children.next());
            }
        }

        int nodeId = node.getId();
        // An 8 by 8 box centered on the node, matching the 4 unit reach of the hit test.
        if(this.tree.getSelection().isNodeSelected(nodeId)) {
            GeneralPath box = new GeneralPath();
            box.moveTo(this.nodeX[nodeId] - 4.0F, this.nodeY[nodeId] - 4.0F);
            box.lineTo(this.nodeX[nodeId] + 4.0F, this.nodeY[nodeId] - 4.0F);
            box.lineTo(this.nodeX[nodeId] + 4.0F, this.nodeY[nodeId] + 4.0F);
            box.lineTo(this.nodeX[nodeId] - 4.0F, this.nodeY[nodeId] + 4.0F);
            box.closePath();
            // When the hovered node is selected, every selected box is highlighted, not only the
            // hovered one.
            if(this.hoveredNode != null && this.tree.getSelection().isNodeSelected(this.hoveredNode.getId())) {
                HighlightTools.highlight(g, box);
            }

            g.setColor(SelectionTools.getSelectionColor(this.editor, true));
            g.fill(box);
            g.setColor(SelectionTools.getSelectionFrameColor(this.editor));
            g.draw(box);
        }
    }

    protected void drawNodeShapes(Graphics2D g, PhyloNode node) {
        // Collapsed nodes and their subtrees get no shape; a collapsed node shows its triangle
        // instead.
        if(!this.editor.isCollapsed(node)) {
            Iterator children = node.getChildIterator();

            while(children.hasNext()) {
                PhyloNode child = (PhyloNode)children.next();
                this.drawNodeShapes(g, child);
            }

            this.drawNodeShape(g, node);
        }
    }

    protected void layoutLeafLabels(Graphics2D g) {
        int nodeCount = this.tree.getNodeCount();
        if(this.nodeLabelWidths == null || this.nodeLabelWidths.length != nodeCount) {
            this.nodeLabelWidths = new double[nodeCount];
        }

        // Reset to 0 so labels that start to the right of 0 leave it at 0.
        this.minLabelX = 0.0D;
        this.drawLeafLabels(g, this.tree.getRoot());
    }

    protected void drawLeafLabels(Graphics2D g, PhyloNode node) {
        if(!this.editor.isCollapsed(node)) {
            Iterator children = node.getChildIterator();

            while(children.hasNext()) {
                this.drawLeafLabels(g, (PhyloNode)children.next());
            }
        }

        int nodeId = node.getId();
        // Every visited node with a branch label gets one, not only leaves.
        String label = this.editor.getBranchLabel(nodeId);
        if(label != null) {
            FontRenderContext context;
            if(g == null) {
                context = new FontRenderContext((AffineTransform)null, true, true);
            } else {
                context = g.getFontRenderContext();
            }

            Font font = this.editor.getFontSettings().getFont();
            List glyphs = GlyphLayout.createGlyphVectors(font, context, label);
            double labelWidth = 0.0D;

            GlyphVector glyph;
            for(Iterator it = glyphs.iterator(); it.hasNext(); labelWidth += glyph.getLogicalBounds().getMaxX()) {
                glyph = (GlyphVector)it.next();
            }

            if(g != null) {
                AffineTransform trans = g.getTransform();
                GlyphVector reference = font.createGlyphVector(context, "");
                g.translate((double)this.nodeX[nodeId], (double)this.nodeY[nodeId]);
                // Drawn at 0.7 scale and ending 3 units, before scaling, left of the node.
                g.scale(0.7D, 0.7D);
                g.translate(-3.0D, -reference.getLogicalBounds().getCenterY());
                // the label ends at the node
                Iterator widths = glyphs.iterator();

                // Shifting left by the full width before drawing makes the text end at the node.
                while(widths.hasNext()) {
                    GlyphVector part = (GlyphVector)widths.next();
                    g.translate(-part.getLogicalBounds().getMaxX(), 0.0D);
                }

                PhyloNode parent = node.getParent();
                if(parent == null) {
                    // The root's label sits 6.5 units, in the scaled space, above its line.
                    g.translate(0.0D, -6.5D);
                } else {
                    PhyloNode lastSibling = parent.getChildAt(parent.getChildCount() - 1);
                    // a label on the last child that is wider than its branch is placed below the branch
                    if(lastSibling == node && (labelWidth + 6.0D) * 0.7D > node.getBranchLength() * this.scaleX) {
                        g.translate(0.0D, 6.5D);
                    } else {
                        g.translate(0.0D, -6.5D);
                    }
                }

                Iterator parts = glyphs.iterator();

                while(parts.hasNext()) {
                    GlyphVector part = (GlyphVector)parts.next();
                    g.drawGlyphVector(part, 0.0F, 0.0F);
                    g.translate(part.getLogicalBounds().getMaxX(), 0.0D);
                }

                g.setTransform(trans);
            }

            this.nodeLabelWidths[nodeId] = labelWidth;
            // Start of the label in layout units, which feeds getMinLabelX and fitting.
            double labelStart = this.nodeX[nodeId] - (3.0D + labelWidth) * 0.7D;
            if(labelStart < this.minLabelX) {
                this.minLabelX = labelStart;
            }
        } else {
            this.nodeLabelWidths[nodeId] = 0.0D;
        }

    }

    protected void drawNodeShape(Graphics2D g, PhyloNode node) {
        // Shape 1 is a square outline 6 wide, 2 a filled dot 4 wide, 3 a circle outline 6 wide;
        // other values draw nothing. Only a hovered node that is not selected is highlighted here,
        // as drawSelection covers selected ones.
        AffineTransform trans = g.getTransform();
        int nodeId = node.getId();
        g.translate((double)this.nodeX[nodeId], (double)this.nodeY[nodeId]);
        int shape = editor.getTreeSettings().getNodeShape();
        if(shape == 1) {
            GeneralPath square = new GeneralPath();
            square.moveTo(-3.0F, -3.0F);
            square.lineTo(-3.0F, 3.0F);
            square.lineTo(3.0F, 3.0F);
            square.lineTo(3.0F, -3.0F);
            square.closePath();
            if(node == this.hoveredNode && !this.tree.getSelection().isNodeSelected(nodeId)) {
                HighlightTools.highlight(g, square);
            }

            g.draw(square);
        } else if(shape == 2) {
            Ellipse2D.Float dot = new Ellipse2D.Float(-2.0F, -2.0F, 4.0F, 4.0F);
            if(node == this.hoveredNode && !this.tree.getSelection().isNodeSelected(nodeId)) {
                HighlightTools.highlight(g, dot);
            }

            g.fill(dot);
        } else if(shape == 3) {
            Ellipse2D.Float circle = new Ellipse2D.Float(-3.0F, -3.0F, 6.0F, 6.0F);
            if(node == this.hoveredNode && !this.tree.getSelection().isNodeSelected(nodeId)) {
                HighlightTools.highlight(g, circle);
            }

            g.draw(circle);
        }

        g.setTransform(trans);
    }

    /**
     * Counts the visible rows of the sibling just before the node; a first child climbs to its
     * parent's previous sibling, and reaching the root gives Integer.MAX_VALUE.
     */
    private int getPreviousSubtreeSize(PhyloNode node) {
        PhyloNode parent = node.getParent();
        if(parent == null) {
        	return Integer.MAX_VALUE;
        } else {
            int nodeIndex = parent.getIndexOfChild(node);
            if(nodeIndex != 0) {
                return this.countLeaves(parent.getChildAt(nodeIndex - 1));
            } else {
                return this.getPreviousSubtreeSize(parent);
            }
        }
    }

    /**
     * Mirror of getPreviousSubtreeSize using the next sibling; a last child climbs, and the root
     * gives Integer.MAX_VALUE.
     */
    private int getNextSubtreeSize(PhyloNode node) {
        PhyloNode parent = node.getParent();
        if(parent == null) {
        	return Integer.MAX_VALUE;
        } else {
            int nodeIndex = parent.getIndexOfChild(node);
            if(nodeIndex != parent.getChildCount() - 1) {
                return this.countLeaves(parent.getChildAt(nodeIndex + 1));
            } else {
                return this.getNextSubtreeSize(parent);
            }
        }
    }

    /**
     * Moves the node one place later among its siblings; a last child moves its parent instead,
     * climbing until a move is possible, and the root does nothing.
     */
    public static void moveNodeDown(PhyloNode node) {
        PhyloNode parent = node.getParent();
        if(parent != null) {
            int nodeIndex = parent.getIndexOfChild(node);
            if(nodeIndex == parent.getChildCount() - 1) {
                moveNodeDown(parent);
            } else {
                parent.moveChild(node, nodeIndex + 1);
            }

        }
    }

    /**
     * Moves the node one place earlier among its siblings; a first child moves its parent instead,
     * and the root does nothing.
     */
    public static void moveNodeUp(PhyloNode node) {
        PhyloNode parent = node.getParent();
        if(parent != null) {
            int nodeIndex = parent.getIndexOfChild(node);
            if(nodeIndex == 0) {
                moveNodeUp(parent);
            } else {
                parent.moveChild(node, nodeIndex - 1);
            }

        }
    }

    private int countLeaves(PhyloNode node) {
        // Counts visible rows: a collapsed node counts as 1 whatever it hides. Example: a node
        // with one leaf child and one collapsed child gives 2.
        if(this.editor.isCollapsed(node)) {
            return 1;
        } else {
            int count = node.isLeaf()?1:0;

            PhyloNode child;
            for(Iterator children = node.getChildIterator(); children.hasNext(); count += this.countLeaves(child)) {
                child = (PhyloNode)children.next();
            }

            return count;
        }
    }

    /**
     * Package-level static entry to the private mode update below.
     */
    static void updateMouseMode(PhyloTreeDrawer drawer, InputEvent e) {
        drawer.updateMouseMode(e);
    }

    private void updateMouseMode(InputEvent e) {
            // Control or command takes precedence over shift; each mode needs its own permission,
            // and without it the mode is cleared.
            boolean controlOrCommandDown = Platform.isControlOrCommandDown(e);
            if(controlOrCommandDown) {
                if(PermissionToolsBasic.isAllowedIfWillNotify(this.tree, Permissions.TREE_CHANGE_BRANCH_LENGTH, this.tree)) {
                    this.editor.setMouseMode(this, MouseMode.DRAG_LEFT_RIGHT_MODE);
                } else {
                    this.editor.setMouseMode(this, (MouseMode)null);
                }
            } else {
                controlOrCommandDown = e.isShiftDown();
                if(controlOrCommandDown) {
                    if(PermissionToolsBasic.isAllowedIfWillNotify(this.tree, Permissions.TREE_MOVE_ROOT, this.tree)) {
                        this.editor.setMouseMode(this, MouseMode.DRAG_LEFT_RIGHT_MODE2);
                    } else {
                        this.editor.setMouseMode(this, (MouseMode)null);
                    }
                } else if(PermissionToolsBasic.isAllowedIfWillNotify(this.tree, Permissions.TREE_CHANGE_CHILD_ORDER, this.tree)) {
                    this.editor.setMouseMode(this, MouseMode.DRAG_UP_DOWN_MODE);
                } else {
                    this.editor.setMouseMode(this, (MouseMode)null);
                }
            }
    }

    /**
     * Moves the selection's common ancestor among its siblings as the pointer crosses row
     * boundaries in up-down mode.
     */
    public class BranchDragger extends PositionMouseDragger {
        /**
         * True from positionStart until the first positionChanged; positionEnd adds a history
         * entry only after it has been cleared.
         */
        private boolean dragStarted = false;
        private static final String[] eventNames;

        static {
            // Both names are built by decodeName when the class loads; index 1 names the drag and
            // index 0 the history entry.
            String[] names = new String[2];
            names[0] = decodeName("");
            names[1] = decodeName("");
            eventNames = names;
        }

        // the names are stored XOR-encoded
        private static String decodeName(String encoded) {
            char[] chars = encoded.toCharArray();
            for(int i = 0; i < chars.length; ++i) {
                int key;
                switch(i % 5) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 28;
                        break;
                    default:
                        key = 22;
                        break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public BranchDragger(GraphicsEditor editor, ChildDrawingNode child, boolean deselectAllByDefault) {
            super(editor, child, deselectAllByDefault);
        }

        public void objectHighLighted(GraphicsEditor editor, Object toTest, Object preferredSelect) {
        }

        @Override
        protected boolean isActive(MouseEvent evt) {
                // Active only in the up-down mode set by updateMouseMode, and only for button 1.
                boolean upDownMode = PhyloTreeDrawer.this.editor.getMouseMode() == MouseMode.DRAG_UP_DOWN_MODE;
                if(upDownMode) {
                    return evt.getButton() == 1;
                } else {
                    return false;
                }
        }

        @Override
        protected boolean positionStart(double startX, double startY) {
            // Opens a drag on the tree; positionEnd closes it.
            PhyloTreeDrawer.this.tree.draggingStart(eventNames[1]);
            // Positions are built around 0, relative to where the drag began.
            this.createPositions(0.0D);
            this.dragStarted = true;
            return true;
        }

        @Override
        protected void positionEnd() {
            // The history entry is added only when positionChanged ran at least once.
            if(!this.dragStarted) {
                HistoryEntry h = new HistoryEntry(eventNames[0]);
                PhyloTreeDrawer.this.tree.addHistory(h);
            }

            // draggingEnd runs on every end, closing what positionStart opened.
            this.outer().tree.draggingEnd();
        }

        // positions above and below lie one subtree height away from the current one
        private void createPositions(double currentPosY) {
            this.positions = new ScalablePosition[3];
            // Example: a previous sibling with 3 visible rows puts this target 45 units above.
            // Integer.MAX_VALUE is converted to float before the multiply, so nothing overflows
            // and the target lies out of reach.
            this.positions[0] = PhyloTreeDrawer.this.new NodePosition(0.0D, currentPosY - 15.0F * PhyloTreeDrawer.this.getPreviousSubtreeSize(PhyloTreeDrawer.this.getSelectedAncestor()), 0.0D, 0.0D, false);
            this.positions[1] = new ScalableVerticalPosition(0.0D, currentPosY, 0.0D, 0.0D);
            this.positions[2] = PhyloTreeDrawer.this.new NodePosition(0.0D, currentPosY + 15.0F * PhyloTreeDrawer.this.getNextSubtreeSize(PhyloTreeDrawer.this.getSelectedAncestor()), 0.0D, 0.0D, true);
            // Index 1 marks the current row as the starting position.
            this.setPosition(1);
        }

        @Override
        protected void positionChanged(MouseEvent evt, int pos, int level) {
                // Level 0 is the target above and level 2 the one below; both move the ancestor,
                // rebuild the targets around the reached y and replay the drag so a fast move can
                // step several rows.
                if(level == 0) {
                    if(this.dragStarted) {
                        PhyloTreeDrawer.moveNodeUp(PhyloTreeDrawer.this.getSelectedAncestor());
                        this.createPositions(this.positions[level].getFixedY());
                        this.mouseDragged(evt);
                        this.dragStarted = false;
                        return;
                    }
                    PhyloTreeDrawer.moveNodeUp(this.outer().getSelectedAncestor());
                    this.createPositions(this.positions[level].getFixedY());
                    this.mouseDragged(evt);
                    this.dragStarted = false;
                    return;
                }
                // Level 1, the current row, only rebuilds the targets without moving anything.
                if(level != 2) {
                    this.createPositions(this.positions[level].getFixedY());
                    this.mouseDragged(evt);
                    this.dragStarted = false;
                } else if(this.dragStarted) {
                    PhyloTreeDrawer.moveNodeDown(PhyloTreeDrawer.this.getSelectedAncestor());
                    this.createPositions(this.positions[level].getFixedY());
                    this.mouseDragged(evt);
                    this.dragStarted = false;
                } else {
                    PhyloTreeDrawer.moveNodeDown(this.outer().getSelectedAncestor());
                    this.createPositions(this.positions[level].getFixedY());
                    this.mouseDragged(evt);
                    this.dragStarted = false;
                }
        }
        
        private PhyloTreeDrawer outer() {
            return PhyloTreeDrawer.this;
        }
    }

    /**
     * Target row above or below the current one, used by BranchDragger.
     */
    private class NodePosition extends ScalablePosition {
        /**
         * False for the target above the current row, true for the one below.
         */
        private boolean upward;

        public NodePosition(double x, double y, double width, double height, boolean upward) {
            super(x, y, width, height);
            this.upward = upward;
        }

        @Override
        public double getDistance(double pixelX, double pixelY, double resolution, double issScaleY) {
            // Example: the target above at -45 ignores a pointer at -30, which is 15 below it and
            // more than half a row, but reports 5 for a pointer at -40; the target below mirrors
            // this.
            double diff = pixelY - this.getFullY(issScaleY);
            if(!this.upward && diff > 7.5D) {
                return Double.MAX_VALUE;
            } else if(this.upward && diff < -7.5D) {
                return Double.MAX_VALUE;
            } else {
                return Math.abs(diff);
            }
        }
    }

}
