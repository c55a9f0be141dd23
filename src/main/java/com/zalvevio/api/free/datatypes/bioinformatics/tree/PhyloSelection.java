/*
 * Keeps per-node selection flags for a PhyloTree in two arrays indexed by node id: the current
 * selection and the last selection. A node counts as selected when either flag is set. clear, both
 * setSelection and both setLastSelection overloads always notify listeners, and forceNodeSelected
 * notifies only when the combined state changes. setActivePosition and rearrangeNodes fire
 * nothing. getMostRecentCommonAncestor walks the tree from the root using these flags.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import com.zalvevio.api.base.math.permutation.Permutation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PhyloSelection {
	private List<PhyloListener> listeners;
	private PhyloTree tree;
	private int activeNode;
	private boolean[] isSelected;
	private boolean[] lastIsSelected;

	/** Creates a model for holding the selection of a {@link PhyloTree}.
	 * @param tree a tree structure for which selections can be depicted */
	public PhyloSelection(PhyloTree tree) {
		this.tree = tree;
		// Both arrays are sized from the tree at construction, so a row argument outside
		// 0..getNodeCount()-1 throws ArrayIndexOutOfBoundsException.
		isSelected = new boolean[tree.getNodeCount()];
		lastIsSelected = new boolean[tree.getNodeCount()];
		listeners = new ArrayList<PhyloListener>();
	}

	public void addListener(PhyloListener l) {
		listeners.add(l);
	}

	public void removeListener(PhyloListener l) {
		listeners.remove(l);
	}

	public void fireSelectionChanged() {
		for (PhyloListener l: listeners) {
			// A new event object is built for each listener.
			l.eventOccurred(new PhyloSelectionEvent(), false);
		}
	}

	public void clear() {
		Arrays.fill(lastIsSelected, false);
		Arrays.fill(isSelected, false);
		fireSelectionChanged();
	}

	/** True if this node is selected or last selected. */
	public boolean isNodeSelected(int row) {
		return isSelected[row] | lastIsSelected[row];
	}

	/** Sets both the selection and the last selection of this node. */
	public void forceNodeSelected(int row, boolean selected) {
		// The combined state is compared before writing. For example, a node set only in
		// lastIsSelected that is forced to true is already shown as selected, so nothing fires.
		boolean shouldFire = isNodeSelected(row) != selected;
		isSelected[row] = selected;
		lastIsSelected[row] = selected;
		if (shouldFire) fireSelectionChanged();
	}

	public void setSelection(boolean[] seqSelected) {
		// The caller's array is kept, not copied, so later writes to that array change this
		// selection without any event.
		this.isSelected = seqSelected;
		fireSelectionChanged();
	}

	public void setSelection(int row) {
		Arrays.fill(lastIsSelected, false);
		Arrays.fill(isSelected, false);
		// Both arrays are cleared first, so afterwards only this row counts as selected.
		isSelected[row] = true;
		fireSelectionChanged();
	}

	public void setLastSelection(boolean[] seqSelected) {
		this.lastIsSelected = seqSelected;
		fireSelectionChanged();
	}

	public void setLastSelection(int row) {
		Arrays.fill(lastIsSelected, false);
		// Only the last selection is reset; isSelected keeps its flags, so earlier selected rows
		// still count as selected.
		lastIsSelected[row] = true;
		fireSelectionChanged();
	}

	public void setActivePosition(int row) {
		activeNode = row;
	}

	public int getActiveNode() {
		return activeNode;
	}

	public void rearrangeNodes(Permutation perm) {
		// Both arrays are permuted with the same permutation, which keeps the pair in step. No
		// event is fired.
		isSelected = perm.getPermuted(isSelected);
		lastIsSelected = perm.getPermuted(lastIsSelected);
	}

	/** Returns the most recent common ancestor of the selected nodes. */
	public PhyloNode getMostRecentCommonAncestor() {
		return getMrca(tree.getRoot());
	}

	/**
	 * Returns a selected node itself without descending into it, and null when nothing in this
	 * subtree is selected. When only one child subtree holds a selection it returns that child's
	 * result, and it returns this node as soon as a second child subtree yields one. Example: a
	 * root with children A and B and a selected leaf under each gives the root; with a selected
	 * leaf only under A, it gives that leaf.
	 */
	private PhyloNode getMrca(PhyloNode node) {
		if (isNodeSelected(node.getId())) return node;

		PhyloNode firstSelectedChild = null;
		for (Iterator<PhyloNode> it = node.getChildIterator(); it.hasNext();) {
			PhyloNode child = it.next();
			PhyloNode mrca = getMrca(child);

			if (mrca==null) continue;
			if (firstSelectedChild==null) firstSelectedChild = mrca;
			else return node;
		}
		return firstSelectedChild;
	}
}
