/*
 * Shows a phylogenetic tree and keeps the settings that decide how it is drawn.
 * initGraphicsEditorInstance builds the drawing root node and three side panel models (labels,
 * tree layout, font). It registers redrawListener on all three models and a listener on the tree.
 * Those changes, and collapsing a subtree with a double click, end in refresh, which resizes the
 * root node and repaints. The horizontal scale is fitted to the viewport width once, and the fit
 * is redone after any change to the tree layout settings. getState and setState save and restore
 * the label and layout choices and the root node's scale.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloListener;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * The view of a phylogenetic tree. Branches can be dragged to change their lengths or to re-root
 * the tree; a double click collapses or expands a subtree. Side panels choose the labels, the
 * layout and the font.
 */
public class TreeEditor extends AbstractGraphicsEditor implements TreeEditorIF {

    public static final String CLASS_KEY = "tree_editor";

    /**
     * These strings are the items offered in the label side panel. getNodeLabel and getBranchLabel
     * also compare the current selection against them, so the two uses must stay identical.
     */
    static final String NAMES = "Names";
    static final String NONE = "None";
    static final String BRANCH_LENGTHS = "Branch lengths";

    /** How the tree is drawn: colours, layout, node shapes and internal labels. */
    public static class TreeSettings extends SidePanelModel {
        private Color branchColor = Color.BLACK;
        private Color nodeShapeColor = Color.DARK_GRAY;
        private Color nodeLabelColor = Color.BLACK;
        private Color branchLabelColor = Color.GRAY;
        /**
         * The index matches the order of the layout combo box in TreeSettingsView, where 0 is
         * Phylogram.
         */
        private int layoutMode = 0;
        /**
         * The default 1 matches the Squares entry of the shape combo box in TreeSettingsView.
         */
        private int nodeShape = 1;
        private boolean labelInternalNodes = false;

        public TreeSettings() {
            super("Tree layout");
        }

        public String getId() {
            return "tree_layout";
        }

        public Color getBranchColor() {
            return branchColor;
        }

        public Color getNodeShapeColor() {
            return nodeShapeColor;
        }

        public Color getNodeLabelColor() {
            return nodeLabelColor;
        }

        public Color getBranchLabelColor() {
            return branchLabelColor;
        }

        /** 0 draws branch lengths to scale, 1 lines the leaves up (cladogram). */
        public int getLayoutMode() {
            return layoutMode;
        }

        public void setLayoutMode(int layoutMode) {
            if (this.layoutMode != layoutMode) {
                this.layoutMode = layoutMode;
                fireModelChanged();
            }
        }

        /** 0 none, 1 square, 2 dot, 3 circle. */
        public int getNodeShape() {
            return nodeShape;
        }

        public void setNodeShape(int nodeShape) {
            if (this.nodeShape != nodeShape) {
                this.nodeShape = nodeShape;
                fireModelChanged();
            }
        }

        public boolean isLabelInternalNodes() {
            return labelInternalNodes;
        }

        public void setLabelInternalNodes(boolean b) {
            if (labelInternalNodes != b) {
                labelInternalNodes = b;
                fireModelChanged();
            }
        }

        /**
         * Only the three choices are stored. The colours are not saved and always start from their
         * defaults.
         */
        protected State saveModel() {
            State s = new State();
            s.put("layoutMode", layoutMode);
            s.put("nodeShape", nodeShape);
            s.put("labelInternalNodes", labelInternalNodes);
            return s;
        }

        /**
         * A missing key falls back to the field's default (0, 1, false). The model fires once at
         * the end, even if nothing changed.
         */
        protected void loadModel(State s) {
            Integer mode = (Integer) s.get("layoutMode", Integer.class);
            layoutMode = mode == null ? 0 : mode.intValue();
            Integer shape = (Integer) s.get("nodeShape", Integer.class);
            nodeShape = shape == null ? 1 : shape.intValue();
            Boolean internal = (Boolean) s.get("labelInternalNodes", Boolean.class);
            labelInternalNodes = internal != null && internal.booleanValue();
            fireModelChanged();
        }
    }

    private PhyloTree tree;
    private TreeEditorRootNode rootNode;
    private TextLayoutModel fontSettings;
    private TreeSidePanelModel labelSettings;
    private TreeSettings treeSettings;
    /**
     * Ids of the internal nodes whose subtrees are drawn collapsed. This set is not saved in
     * getState and is emptied by setEditorStateToDefault.
     */
    private final Set<Integer> collapsed = new HashSet<Integer>();
    private final DecimalFormat branchFormat = new DecimalFormat("0.####");
    private PhyloListener treeListener;
    /**
     * True once a fit has been tried. fitToWidth does nothing while it is set, and only a tree
     * layout change clears it again.
     */
    private boolean fitted;

    private final SidePanelListener redrawListener = new SidePanelListener() {
        public void modelChanged(SidePanelModel model, SidePanelEvent e) {
            // Switching between phylogram and cladogram changes how wide the tree is. So a layout
            // change clears the fitted flag and fits again, which also refreshes. The other models
            // only refresh, and only while isValid() holds.
            if (model == treeSettings) {
                // a cladogram spreads the levels, a phylogram the branch lengths: fit the view again
                fitted = false;
                fitToWidth();
            } else if (isValid()) {
                refresh();
            }
        }
    };

    private final PhyloNodeMouseListener nodeMouseListener = new PhyloNodeMouseListener() {
        public void nodePressed(PhyloNode node, MouseEvent event) {
        }

        public void nodeReleased(PhyloNode node, MouseEvent event) {
            // Only the release of a double click acts, and leaves are ignored because they have no
            // subtree to collapse.
            if (event.getClickCount() == 2 && !node.isLeaf()) {
                toggleCollapsed(node);
            }
        }
    };

    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] input, Workspace workspace) {
        super.initGraphicsEditorInstance(manager, input, workspace);
        // Precondition: the first input is a PhyloTree, as canEdit only accepts a single PhyloTree
        // class.
        tree = (PhyloTree) input[0];
        fontSettings = new TextLayoutModel();
        treeSettings = new TreeSettings();
        // the labels carry no values to colour, so there is no gradient
        labelSettings = new TreeSidePanelModel("tree_labels", "Labels", new String[] { NAMES, NONE },
                new String[] { NONE, BRANCH_LENGTHS }, null);
        labelSettings.setExpanded(true);
        rootNode = new TreeEditorRootNode(this, tree);
        getCanvas().addChild(rootNode);
        addSidePanelView(new TreeSidePanelView(labelSettings));
        addSidePanelView(new TreeSettingsView(treeSettings));
        addSidePanelView(new TextLayoutView(fontSettings));
        labelSettings.addSidePanelListener(redrawListener, true);
        fontSettings.addSidePanelListener(redrawListener, true);
        treeSettings.addSidePanelListener(redrawListener, true);
        treeListener = new PhyloListener() {
            public void eventOccurred(PhyloEvent event, boolean isCompoundSubEvent) {
                // Sub-events of a compound event are skipped, so a compound change repaints once
                // instead of once per step.
                if (!isCompoundSubEvent && isValid()) {
                    refresh();
                }
            }
        };
        tree.addListener(treeListener);
        getScrollPane().addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Each resize calls fitToWidth, but after the first successful fit this returns at
                // once.
                fitToWidth();
            }
        });
        refresh();
    }

    /** The first time the view has a width, the branch lengths are scaled so the tree and its labels fill it. */
    private void fitToWidth() {
        int width = getScrollPane().getViewPortWidth();
        // A viewport width of zero or less means the view is not laid out yet. The flag stays
        // false so that a later resize can fit it.
        if (fitted || rootNode == null || width <= 0) {
            return;
        }
        // The flag is set before the scale is checked. If the computed scale is zero, negative or
        // infinite, the view keeps its old scale and no retry happens until the layout settings
        // change.
        fitted = true;
        double scale = rootNode.branchLengthAt(width);
        if (scale > 0 && !Double.isInfinite(scale)) {
            // Only the horizontal scale is replaced; the vertical scale is passed back unchanged.
            rootNode.setScale(scale, rootNode.getScaleY());
        }
        refresh();
    }

    private void refresh() {
        // The root node recomputes its size before revalidate, so the scroll pane sees the new
        // extent before the repaint.
        rootNode.setSize();
        revalidate();
        repaint();
    }

    protected void cleanupInner() {
        // The tree listener is removed before the fields are cleared, so later tree events no
        // longer reach this view.
        if (tree != null && treeListener != null) {
            tree.removeListener(treeListener);
        }
        if (rootNode != null) {
            rootNode.cleanup();
        }
        tree = null;
        rootNode = null;
    }

    void toggleCollapsed(PhyloNode node) {
        Integer id = Integer.valueOf(node.getId());
        // remove returns false when the id was absent, and the id is then added, so each call
        // flips the state. For id 7: the first call collapses it, the second expands it.
        if (!collapsed.remove(id)) {
            collapsed.add(id);
        }
        refresh();
    }

    public PhyloTree getTree() {
        return tree;
    }

    public PhyloNodeMouseListener getNodeMouseListener() {
        return nodeMouseListener;
    }

    public boolean isCollapsed(PhyloNode node) {
        return collapsed.contains(Integer.valueOf(node.getId()));
    }

    public TreeSettings getTreeSettings() {
        return treeSettings;
    }

    public TextLayoutModel getFontSettings() {
        return fontSettings;
    }

    public TextLayoutModel getTextLayoutModel() {
        return fontSettings;
    }

    public TreeSidePanelModel getColorSettings() {
        return labelSettings;
    }

    public String getNodeLabel(int nodeId) {
        // When names are switched off, this returns an empty string, not null. It returns null
        // only when the id has no node.
        if (!NAMES.equals(labelSettings.getPrimarySelection())) {
            return "";
        }
        PhyloNode node = tree.getNode(nodeId);
        return node == null ? null : node.getSeqName();
    }

    public String getBranchLabel(int nodeId) {
        if (!BRANCH_LENGTHS.equals(labelSettings.getSecondarySelection())) {
            return null;
        }
        PhyloNode node = tree.getNode(nodeId);
        // The root has no parent and so no branch above it, and gets no label.
        if (node == null || node.getParent() == null) {
            return null;
        }
        // At most four decimals are shown. A length of 0.123456 prints as 0.1235, and 0.5 prints
        // as 0.5.
        return branchFormat.format(node.getBranchLength());
    }

    /**
     * rootNode must still exist, so this is only valid before cleanupInner.
     */
    public State getState() {
        State state = super.getState();
        state.put("labels", labelSettings.saveModel());
        state.put("layout", treeSettings.saveModel());
        state.put("scale", rootNode.saveState());
        return state;
    }

    public void setState(State state) {
        super.setState(state);
        // Each part is optional. A missing child state leaves the current labels, layout or scale
        // as they are.
        State labels = state.getChild("labels");
        if (labels != null) {
            labelSettings.loadModel(labels);
        }
        State layout = state.getChild("layout");
        if (layout != null) {
            treeSettings.loadModel(layout);
        }
        State scale = state.getChild("scale");
        if (scale != null) {
            rootNode.restoreState(scale);
        }
    }

    protected void setEditorStateToDefault() {
        super.setEditorStateToDefault();
        // The scale is not reset here. Only the side panel models and the collapsed set return to
        // their starting state.
        labelSettings.setToFactory();
        treeSettings.setToFactory();
        fontSettings.setToFactory();
        // Clearing the set expands every collapsed subtree.
        collapsed.clear();
    }

    public boolean canDoMode(MouseMode mode) {
        return true;
    }

    public boolean canEdit(Class<?>[] classes) {
        return classes != null && classes.length == 1 && PhyloTree.class.isAssignableFrom(classes[0]);
    }

    public boolean isDefaultEditor() {
        return true;
    }

    public String getName() {
        return "Tree view";
    }

    public String getSideTitle() {
        return "Tree settings";
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("tree");
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    public double getVersion() {
        return 1.0;
    }

    public int getPreferredLocation() {
        return 1;
    }

    public boolean hasSelection() {
        if (tree == null) {
            return false;
        }
        // Checks node indices 0 to getNodeCount() - 1 and stops at the first selected node. A tree
        // with no nodes reports no selection.
        for (int i = 0; i < tree.getNodeCount(); i++) {
            if (tree.getSelection().isNodeSelected(i)) {
                return true;
            }
        }
        return false;
    }

    protected void setScales(boolean status) {
    }
}
