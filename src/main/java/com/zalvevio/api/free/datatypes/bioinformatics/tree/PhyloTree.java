package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.OldDirtySettableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.tree.PhyloTreeValue;
import com.zalvevio.data.bioinformatics.tree.PhyloTreeWithNodesValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Represents a phylogenetic tree structure, with root node phyloNode.
 */
public final class PhyloTree extends AbstractClcObject implements Replaceable {
	static final long serialVersionUID = 7160296782135285091L;
	/**
	 * @serial
	 */
	private PhyloNode root = null;
	private transient int numberOfNodes = -1;
	private transient List<PhyloListener> listeners = new ArrayList<>();
	private transient PhyloNode[] nodes = new PhyloNode[0];
	private transient int draggingLevel = 0;
	private transient int attendEventLevel = 0;
	private transient int undoDisabledLevel = 0;
	private transient SpecialCompoundEdit compoundEdit = null;
	private transient PhyloCompoundEvent compoundEvent = null;	
	private transient String editName;
	private transient PhyloSelection selection;

	/**
	 * Create a new PhyloTree object.
	 */
	public PhyloTree() {
		super();
		startNoUndoBlock();
		this.addAnnotation(FIRST_ANNOTATION_KEY, new ArrayAnnotationData(this, 0));
		this.addAnnotation(SECOND_ANNOTATION_KEY, new ArrayAnnotationData(this, 0));
		endNoUndoBlock();
		setDirty(false);
	}
	/**
	 * Get the root node.
	 * @return the root node.
	 */
	public PhyloNode getRoot() {
		return root;
	}
	/**
	 * Sets the root node of this tree.
	 *
	 * @param root The new root node of this tree.
	 */
	public void setRoot(PhyloNode root) {
		setRootLocal(root);
		setDirty(true);
		root.setParent(null);
		root.setTree(this);
		invalidateIds();
	}
	private void setRootLocal(PhyloNode root) {
		postEdit(new SetRootUndo(this.root));
		this.root = root;
	}
	/**
	 * Invalidates all node ids in the tree structure.
	 * This means that the validity of all internal ids is considered unknown.
	 */
	public void invalidateIds() {
		numberOfNodes = -1;
	}
	/**
	 * Validates all node ids in the tree structure.
	 * This updates all internal administrative data regarding the repesentation of the tree structure to match the actual
	 * tree structural layout (node indices and total number of nodes are updated).
	 * When the ids are recalculated, a PhyloChangedEvent is fired to notify listeners
	 * that the tree representation has changed.
	 */
	public void validateIds() {
		if (numberOfNodes != -1) {
			return;
		}
		PhyloNode[] oldNodes = nodes;
		numberOfNodes = 0;
		numberOfNodes = setAllIds(root, numberOfNodes);
		nodes = new PhyloNode[numberOfNodes];
		validateDown(root);
		int[] indices = new int[oldNodes.length];
		for (int i = 0; i < oldNodes.length; i++) {
			int id = oldNodes[i].getId();
			if (id != -1 && nodes[id] == oldNodes[i]) {
				indices[i] = id;
			} else {
				indices[i] = -1;
			}
		}
		Permutation permutation = PermutationTools.getPermutation(indices, numberOfNodes);
		Iterator<?> annotationValues = getAnnotationValueIterator();
		while (annotationValues.hasNext()) {
			Object obj = annotationValues.next();
			if (obj instanceof ArrayAnnotationData) {
				((ArrayAnnotationData)obj).permute(permutation);
			}
		}
		if (selection != null) {
			selection.rearrangeNodes(permutation);
		}
		firePhyloEvent(new PhyloChangedEvent(permutation));
	}
	private int setAllIds(PhyloNode node, int id) {
		if (node == null) {
			return 0;
		}
		node.setId(id);
		id++;
		Iterator<?> children = node.getChildIterator();
		while (children.hasNext()) {
			id = setAllIds((PhyloNode)children.next(), id);
		}
		return id;
	}
	private void validateDown(PhyloNode phyloNode) {
		if (phyloNode == null) {
			return;
		}
		nodes[phyloNode.getId()] = phyloNode;
		Iterator<?> children = phyloNode.getChildIterator();
		while (children.hasNext()) {
			validateDown((PhyloNode)children.next());
		}
	}

	/**
	 * Get a phylo node with a specific id.
	 * @param id an id of the node in the range 0..nodeCount-1
	 * @return the PhyloNode with this id.
	 */
	public PhyloNode getNode(int id) {
		validateIds();
		return nodes[id];
	}
	/**
	 * Get the number of nodes in the tree.
	 * @return the number of nodes in the tree.
	 */
	public int getNodeCount() {
		validateIds();
		return numberOfNodes;
	}
	/**
	 * Add a PhyloListener to this PhyloTree.
	 * @param listener the listener to add.
	 */
	public void addListener(PhyloListener listener) {
		listeners.add(listener);
		getSelection().addListener(listener);
	}
	/**
	 * Remove a specific listener.
	 * @param listener the listener to remove.
	 */
	public void removeListener(PhyloListener listener) {
		listeners.remove(listener);
		getSelection().removeListener(listener);
	}
	private boolean isUndoDisabled() {
		return undoDisabledLevel > 0;
	}
	public void undoDisabledStart() {
		undoDisabledLevel++;
	}
	public void undoDisabledEnd() {
		undoDisabledLevel--;
	}
	/**
	 * Check if a dragging operation is in progress.
	 * @return true if a dragging operation is in progress.
	 */
	public boolean isDragging() {
		return draggingLevel > 0;
	}
	public void draggingStart(String editName) {
		startUndoAndEventBlock(editName);
		setEditNameIfApplicable(editName);
		if (!isDragging()) {
			firePhyloEvent(new PhyloDragStartedEvent());
		}
		draggingLevel++;
	}
	public void draggingEnd() {
		draggingLevel--;
		postCompoundEditIfApplicable();
		if (!isDragging()) {
			firePhyloEvent(new PhyloDragFinishedEvent());
		}
		endUndoAndEventBlock();
	}
	private void postCompoundEditIfApplicable() {
		if (isDragging() || isAttending()) {  //delayed edit-posting in progress.
			return;
		}
		if (compoundEdit != null) {
			compoundEdit.end();
			super.postEdit(compoundEdit);
			compoundEdit = null;
		}
		editName = null;
	}
	private boolean isAttending() {
		return attendEventLevel > 0;
	}
	public void attendEventStart(String editName) {
		setEditNameIfApplicable(editName);
		attendEventLevel++;
	}
	public void attendEventEnd() {
		if (attendEventLevel == 1) { //first level!
			validateIds();
		}
		attendEventLevel--;
		postCompoundEditIfApplicable();
		if (isAttending()) { //delayed edit-posting in progress.
			return;
		}
		if (compoundEvent == null) {
			return;
		}
		firePhyloEvent(compoundEvent, true);
		compoundEvent = null;
	}
	private void setEditNameIfApplicable(String editName) {
		if (this.editName != null) {
			return;
		}
		this.editName = editName;
	}
	@Override
	public void postEdit(UndoableEdit edit) {
		if (isUndoDisabled()) {
			return;
		}
		if (isAttending() || isDragging()) { //delayed edit-posting in progress.
			if (compoundEdit == null) {
				compoundEdit = new SpecialCompoundEdit(editName);
			}
			compoundEdit.addEdit(edit);
			return;
		}
		super.postEdit(edit);
	}
	/**
	 * Fires a tree event directly.
	 * @param evt the event to fire.
	 */
	public void firePhyloEvent(PhyloEvent evt) {
		firePhyloEvent(evt, false);
	}
	private void firePhyloEvent(PhyloEvent evt, boolean isCompoundSubEvent) {
		if (isAttending()) { //attending mode
			if (compoundEvent == null) {
				compoundEvent = new PhyloCompoundEvent();
			}
			compoundEvent.addEvent(evt);
			return;
		}
		if (evt instanceof PhyloCompoundEvent) {
			boolean changeFinished = false;
			PhyloCompoundEvent compoundEvent = (PhyloCompoundEvent)evt;
			for (Object obj : compoundEvent.getEventList()) {
				PhyloEvent e = (PhyloEvent)obj;
				firePhyloEvent(e, true);
				if (e instanceof PhyloChangedEvent) {
					changeFinished = true;
				}
			}
			if (changeFinished) {
				firePhyloEvent(new PhyloChangeFinishedEvent());
			}
			return;
		}
		for (PhyloListener listener : listeners) {
			listener.eventOccurred(evt, isCompoundSubEvent);
		}
	}
	/**
	 * get the PhyloSelection.
	 * @return the PhyloSelection
	 */
	public PhyloSelection getSelection() {
		if (selection == null) {
			selection = new PhyloSelection(this);
		}
		return selection;
	}
	/**
	 * Generates a Newick formatted string of this tree.
	 * @return string representing the tree in Newick format.
	 */
	@Override
	public String toString() {
		return PhyloTools.getNewickString(this);
	}
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		recalculateStateFromOldPersistedForm();
	}
	private void recalculateStateFromOldPersistedForm() {
		root.setTree(this);
		root.setParents(null);
		listeners = new ArrayList<>();
		numberOfNodes = setAllIds(root, 0);
		nodes = new PhyloNode[numberOfNodes];
		validateDown(root);
	}
	public String getClassKey() {
		return CLASS_KEY;
	}
	@Override
	protected ClcObject createObjectInner() {
		PhyloTree result = new PhyloTree();
		super.copyFields(result);
		result.root = new PhyloNode(root, result, null);
		result.numberOfNodes = numberOfNodes;
		result.nodes = new PhyloNode[numberOfNodes];
		result.validateDown(result.root);
		return result;
	}
	@Deprecated()
	public Object writeReplace() throws ObjectStreamException {
		PhyloTreeWithNodesValue result = new PhyloTreeWithNodesValue();
		super.writeReplaceClcObject(result);
		result.seqNames = new String[nodes.length];
		result.branchLengths = new double[nodes.length];
		result.parentNodeIndex = new int[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			result.seqNames[i] = nodes[i].getSeqName();
			result.branchLengths[i] = nodes[i].getBranchLength();
			if (i > 0) { //don't do this with the root node!
				result.parentNodeIndex[i] = nodes[i].getParent().getId();
			}
		}
		return result;
	}
	@Deprecated()
	public void restoreState(Object obj2) {
		if (obj2 instanceof PhyloTreeValue) {
			PhyloTreeValue state = (PhyloTreeValue)obj2;
			super.restoreStateClcObject(state);
			root = new PhyloNode((OldPhyloNode)state.root);
			root.setTree(this);
			root.setParents(null);
			numberOfNodes = setAllIds(root, 0);
			nodes = new PhyloNode[numberOfNodes];
			validateDown(root);
		} else if (obj2 instanceof PhyloTreeWithNodesValue) {
			PhyloTreeWithNodesValue state = (PhyloTreeWithNodesValue)obj2;
			super.restoreStateClcObject(state);
			numberOfNodes = state.seqNames.length;
			nodes = new PhyloNode[numberOfNodes];
			for (int i = 0; i < nodes.length; i++) {
				nodes[i] = new PhyloNode(this, i, state.seqNames[i], state.branchLengths[i], nodes[state.parentNodeIndex[i]]);
			}
			root = nodes[0];
		}
		listeners = new ArrayList<>();
	}

	/**
	 * The purpose of this compound edit is to keep track of dirty flag so that the dirty flag
	 * is set together with undo/redo operations.
	 */
	public class SpecialCompoundEdit extends CompoundEdit implements OldDirtySettableEdit {
		private static final long serialVersionUID = -4409016519578559109L;
		private String name;
		private boolean oldDirty;

		/**
		 * Create a new SpecialCompoundEdit object.
		 * @param name the name of the compound edit. This is displayed as Undo or Redo description.
		 */
		public SpecialCompoundEdit(String name) {
			super();
			this.name = name;
			this.oldDirty = isDirty();
		}
		/**
		 * Set old dirty
		 * @param oldDirty the old dirty
		 */
		public void setOldDirty(boolean oldDirty) {
			this.oldDirty = oldDirty;
		}
		@Override
		public String getUndoPresentationName() {
			return COMPOUND_UNDO_PREFIX + name; 
		}
		@Override
		public String getRedoPresentationName() {
			return COMPOUND_REDO_PREFIX + name;
		}
		@Override
		public boolean addEdit(UndoableEdit anEdit) {
			Iterator<?> e = edits.iterator();
			while (e.hasNext()) {
				if (((UndoableEdit)e.next()).addEdit(anEdit)) {
					return true;
				}
			}
			return super.addEdit(anEdit);
		}
		@Override
		public void undo() {
			boolean oldDirtyBackup = isDirty();
			attendEventStart(null);
			super.undo();
			attendEventEnd();
			if (oldDirtyBackup) {
				setDirty(oldDirty);
			} else {
				setDirty(true);
			}
			this.oldDirty = oldDirtyBackup;
		}
		@Override
		public void redo() {
			boolean oldDirtyBackup = isDirty();
			attendEventStart(null);
			super.redo();
			attendEventEnd();
			if (oldDirtyBackup) {
				setDirty(oldDirty);
			} else {
				setDirty(true);
			}
			this.oldDirty = oldDirtyBackup;
		}
	}
	private class SetRootUndo extends ClcUndoableEdit {
		private static final long serialVersionUID = -8146893286740626261L;
		private PhyloNode oldRoot;

		public SetRootUndo(PhyloNode oldRoot) {
			super(PhyloTree.this);
			this.oldRoot = oldRoot;
		}
		@Override
		public String getUndoPresentationName() {
			return SET_ROOT_UNDO_NAME; 
		}
		@Override
		public String getRedoPresentationName() {
			return SET_ROOT_REDO_NAME; 
		}
		@Override
		protected void performUndo() {
			PhyloNode node = getRoot();
			undoDisabledStart();
			setRootLocal(oldRoot); //note: validateIds is not called!
			undoDisabledEnd();
			oldRoot = node;
		}
		@Override
		protected void performRedo() {
			undo();
		}
		@Override
		protected Permissions getPermissionsForRedo() {
			return Permissions.TREE_CHANGE_TOPOLOGY;
		}
		@Override
		protected Permissions getPermissionsForUndo() {
			return Permissions.TREE_CHANGE_TOPOLOGY;
		}
	}

	private static final String FIRST_ANNOTATION_KEY = unscramble("", 16, 95, 116, 19, 109);
	private static final String SECOND_ANNOTATION_KEY = unscramble("", 16, 95, 116, 19, 109);
	private static final String CLASS_KEY = unscramble("", 16, 95, 116, 19, 109);
	private static final String SET_ROOT_UNDO_NAME = unscramble("", 18, 58, 61, 70, 72);
	private static final String SET_ROOT_REDO_NAME = unscramble("", 18, 58, 61, 70, 72);
	private static final String COMPOUND_UNDO_PREFIX = unscramble("", 8, 13, 48, 97, 47);
	private static final String COMPOUND_REDO_PREFIX = unscramble("", 8, 13, 48, 97, 47);

	/**
	 * Reverses the XOR scrambling of a stored string, using a repeating five-value key.
	 */
	private static String unscramble(String s, int k0, int k1, int k2, int k3, int k4) {
		int[] key = { k0, k1, k2, k3, k4 };
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			cs[i] = (char) (cs[i] ^ key[i % 5]);
		}
		return new String(cs).intern();
	}
}
