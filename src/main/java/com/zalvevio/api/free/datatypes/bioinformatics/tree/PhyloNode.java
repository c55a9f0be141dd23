package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a {@link PhyloTree}: a leaf names a sequence; every node has the length of the branch
 * to its parent. Ids are given by the tree (see {@link PhyloTree#validateIds()}).
 */
public class PhyloNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient PhyloTree tree;
    /**
     * tree, parent and id are not serialized. After reading, they are null, null and 0 (not -1),
     * because field initializers do not run; setTree and setParents must restore them.
     */
    private transient PhyloNode parent;
    private final List<PhyloNode> children = new ArrayList<PhyloNode>();
    private String seqName;
    private double branchLength;
    private transient int id = -1;

    public PhyloNode(PhyloTree tree) {
        this.tree = tree;
    }

    /** Restores a node of the old stored form, with its subtree. */
    public PhyloNode(OldPhyloNode old) {
        // A restored subtree has no tree and an id of -1, and changes to it mark nothing dirty
        // until setTree is called.
        seqName = old.seqName;
        branchLength = old.branchLength;
        if (old.children != null)
            for (OldPhyloNode c : old.children) {
                PhyloNode child = new PhyloNode(c);
                child.parent = this;
                children.add(child);
            }
    }

    /** Deep copy of the subtree of the original into the tree. */
    public PhyloNode(PhyloNode original, PhyloTree tree, PhyloNode parent) {
        this.tree = tree;
        this.parent = parent;
        seqName = original.seqName;
        branchLength = original.branchLength;
        // The copy keeps the original's ids until the new tree assigns its own.
        id = original.id;
        for (PhyloNode c : original.children)
            children.add(new PhyloNode(c, tree, this));
    }

    /** A node restored from the stored node table, added to its parent. */
    public PhyloNode(PhyloTree tree, int id, String seqName, double branchLength, PhyloNode parent) {
        this.tree = tree;
        this.id = id;
        this.seqName = seqName;
        this.branchLength = branchLength;
        this.parent = parent;
        // The node is added to the parent's list directly, so a restore neither invalidates ids
        // nor marks the tree dirty.
        if (parent != null)
            parent.children.add(this);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PhyloTree getTree() {
        return tree;
    }

    /** Sets the tree of this node and its subtree. */
    public void setTree(PhyloTree tree) {
        this.tree = tree;
        for (PhyloNode c : children)
            c.setTree(tree);
    }

    public PhyloNode getParent() {
        return parent;
    }

    public void setParent(PhyloNode parent) {
        // Only this link is set; the parent's children list is left as it is.
        this.parent = parent;
    }

    /** Sets the parent of this node and repairs the parent links of its subtree. */
    public void setParents(PhyloNode parent) {
        this.parent = parent;
        for (PhyloNode c : children)
            c.setParents(this);
    }

    public String getSeqName() {
        return seqName;
    }

    public void setSeqName(String seqName) {
        this.seqName = seqName;
        changed();
    }

    public double getBranchLength() {
        return branchLength;
    }

    public void setBranchLength(double branchLength) {
        this.branchLength = branchLength;
        changed();
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public int getChildCount() {
        return children.size();
    }

    public PhyloNode getChildAt(int i) {
        return children.get(i);
    }

    public int getIndexOfChild(PhyloNode child) {
        return children.indexOf(child);
    }

    public Iterator<PhyloNode> getChildIterator() {
        // The list is read-only, so structure changes go through the methods that invalidate ids.
        return Collections.unmodifiableList(children).iterator();
    }

    public void addChild(PhyloNode child) {
        children.add(child);
        // The child is not taken out of a former parent's list; callers remove it there first.
        child.parent = this;
        child.setTree(tree);
        structureChanged();
    }

    public void addChild(PhyloNode child, int index) {
        children.add(index, child);
        child.parent = this;
        child.setTree(tree);
        structureChanged();
    }

    public boolean removeChild(PhyloNode child) {
        // Removal is by identity, as nodes do not override equals. The removed child keeps its
        // tree reference.
        boolean removed = children.remove(child);
        if (removed) {
            child.parent = null;
            structureChanged();
        }
        return removed;
    }

    /** Moves the child to the index among the children. */
    public void moveChild(PhyloNode child, int index) {
        if (!children.remove(child))
            throw new IllegalArgumentException("Not a child of this node");
        // The index is clamped after removal. For example, index 10 among 3 other children puts
        // the child last, and -1 puts it first.
        children.add(Math.min(Math.max(index, 0), children.size()), child);
        structureChanged();
    }

    /** The number of leaves in the subtree of this node. */
    public int getLeafCountBelow() {
        // A leaf counts itself, so a tree of one node has one leaf.
        if (children.isEmpty())
            return 1;
        int count = 0;
        for (PhyloNode c : children)
            count += c.getLeafCountBelow();
        return count;
    }

    /**
     * Nodes outside a tree change without marking anything.
     */
    private void changed() {
        if (tree != null)
            tree.setDirty(true);
    }

    private void structureChanged() {
        if (tree != null) {
            // Changes to structure invalidate the ids; name and length changes only mark the tree
            // dirty.
            tree.invalidateIds();
            tree.setDirty(true);
        }
    }

    public String toString() {
        return seqName == null ? "node " + id : seqName;
    }
}
