/*
 * Wraps one action as a tree node that cannot take children; its text in the tree is the action's
 * name.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.actions.framework.ClcAction;

import javax.swing.tree.DefaultMutableTreeNode;

/** A leaf of the action tree: one action. */
public class ActionTreeNode extends DefaultMutableTreeNode {
    private static final long serialVersionUID = 1L;

    public ActionTreeNode(ClcAction action) {
        super(action, false);
    }

    public ClcAction getAction() {
        return (ClcAction) getUserObject();
    }

    @Override
    public String toString() {
        return getAction().getName();
    }
}
