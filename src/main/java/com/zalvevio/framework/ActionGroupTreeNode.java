package com.zalvevio.framework;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/** A node of the action tree for an action group: its sub groups, then its actions. */
public class ActionGroupTreeNode extends DefaultMutableTreeNode {
    private static final long serialVersionUID = 1L;

    private final WorkbenchManager workbench;

    public ActionGroupTreeNode(WorkbenchManager workbench, ActionGroup group) {
        // true: a group node may take children.
        super(group, true);
        this.workbench = workbench;
        // Sub groups are added before actions, so they come first under the node.
        for (ActionGroup child : group.getChildGroups()) {
            // Groups with no action anywhere below them are left out, so the tree shows no empty
            // branches.
            if (!child.getContainedActionsDeep().isEmpty()) {
                add(new ActionGroupTreeNode(workbench, child));
            }
        }
        for (ClcAction action : group.getContainedActions()) {
            add(new ActionTreeNode(action));
        }
    }

    public ActionGroup getActionGroup() {
        return (ActionGroup) getUserObject();
    }

    public WorkbenchManager getWorkbench() {
        return workbench;
    }

    /** Called when the node's children change; the tree owning the node refreshes. */
    public void nodeChanged(TreeNode node) {
    }

    @Override
    public String toString() {
        // The tree's label for the node.
        return getActionGroup().getName();
    }
}
