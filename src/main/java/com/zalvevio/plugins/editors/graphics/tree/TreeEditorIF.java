package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

/**
 * What the tree drawing needs from the tree view.
 */
public interface TreeEditorIF extends GraphicsEditor {

    PhyloTree getTree();

    PhyloNodeMouseListener getNodeMouseListener();

    /** True if the node's subtree is drawn collapsed. */
    boolean isCollapsed(PhyloNode node);

    /**
     * The layout mode, node shape and internal node labelling that the side panel edits.
     */
    TreeEditor.TreeSettings getTreeSettings();

    TextLayoutModel getFontSettings();

    /**
     * Gives the two chosen items and the optional gradient that colours their values.
     */
    TreeSidePanelModel getColorSettings();

    /** The label shown at the node with the id, or null. */
    String getNodeLabel(int nodeId);

    /** The label shown on the branch above the node with the id, or null. */
    String getBranchLabel(int nodeId);
}
