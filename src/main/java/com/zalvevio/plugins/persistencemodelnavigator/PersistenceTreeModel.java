/*
 * Adapts a lazily built tree of ModelTreeNode objects over the persistence model to Swing's
 * TreeModel. The root is created on the first getRoot call from the shared
 * PersistenceModelManager. Child queries are answered from each node's loaded children, so a
 * container shows no children until it is loaded. Alongside the tree it keeps per-key lists of
 * transaction entries, a listener list fed through notifyListeners, and helpers that turn nodes
 * into paths; cleanup clears the listeners and entries and cleans up the root.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class PersistenceTreeModel implements TreeModel, Cleanupable {

	/**
	 * Created lazily by getRoot; getRootChildren and cleanup use it directly, so getRoot must have
	 * run before they are called.
	 */
	private ModelTreeNode root = null;

	private List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

	private PersistenceModelNavigator navigator;
	
	/**
	 * Maps a key to its transaction entries in insertion order; a key is absent until its first
	 * addEntry.
	 */
	private Map<String,List<TransactionEntry>> entries = new HashMap<String,List<TransactionEntry>>();
	
	private WorkbenchManager manager;

	public PersistenceTreeModel(WorkbenchManager manager, PersistenceModelNavigator navigator) {
		this.navigator = navigator;
		this.manager = manager;
	}

	public Object getRoot() {
		if (root == null) {
			PersistenceModelManager modelManager = PersistenceModelManager.getInstance();
			root = new ModelTreeNode(manager,null,modelManager,this,navigator);
		}
		return root;
	}

	public void addEntry(String key, PersistenceStructure node, PersistenceTransaction t) {
		// A null node yields an entry with a null id.
		TransactionEntry entry = new TransactionEntry(node == null ? null : node.getId(), t);
		List<TransactionEntry> list = entries.get(key);
		if (list == null) {
			list = new ArrayList<TransactionEntry>();
		}
		list.add(entry);
		// Needed when the list was just created; for an existing list it stores the same list
		// again.
		entries.put(key, list);
	}

	public void removeEntry(String key, PersistenceTransaction t) {
		// Compares by identity, so every entry holding this exact transaction object is removed,
		// duplicates included.
		for (Iterator<TransactionEntry> iter = entries.get(key).iterator(); iter.hasNext(); ) {
			TransactionEntry entry = iter.next();
			if (entry.transaction == t) {
				iter.remove();
			}
		}
	}

	public List<TransactionEntry> getEntries(String key) {
		List<TransactionEntry> list = entries.get(key);
		if (list != null) {
			// Callers get a read-only view that still reflects later addEntry and removeEntry
			// calls for this key.
			return Collections.unmodifiableList(list);
		} else {
			return Collections.emptyList();
		}
		
	}

	public List<ModelTreeNode> getRootChildren() {
		return root.getChildren();
	}

	public void reloadRoot() {
		ModelTreeNode root = (ModelTreeNode)getRoot();
		root.reload();
	}

	public void expandRoot() {
		ModelTreeNode root = (ModelTreeNode)getRoot();
		root.expand();
	}

	public void cleanup() {
		root.cleanup();
		listeners.clear();
		entries.clear();
	}

	public Object getChild(Object parent, int index) {
		ModelTreeNode node = (ModelTreeNode)parent;
		// Only containers have children; unlike getChildCount this does not check isLoaded, so it
		// relies on a positive count having been reported first.
		if (!(node.getStructure() instanceof PersistenceContainer)) {
			return null;
		}
		return node.getChildren().get(index);
	}

	public int getChildCount(Object parent) {
		ModelTreeNode node = (ModelTreeNode)parent;
		if (!(node.getStructure() instanceof PersistenceContainer)) {
			return 0;
		}
		// An unloaded container reports zero children, matching isLeaf, which treats it as a leaf
		// until it is loaded.
		if (!node.isLoaded()) {
			return 0;
		}
		return node.getChildren().size();
	}

	public boolean isLeaf(Object node) {
		PersistenceStructure peristenceNode = ((ModelTreeNode)node).getStructure();
		// Unloaded containers, null structures and elements count as leaves; loaded containers and
		// any other structure type do not.
		if (peristenceNode instanceof PersistenceContainer) {
			if (!((ModelTreeNode)node).isLoaded()) {
				return true;
			}
		}
		if (peristenceNode == null) {
			return true;
		}
		if (peristenceNode instanceof PersistenceElement) {
			return true;
		}
		return false;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		// not implemented
	}

	public int getIndexOfChild(Object parent, Object child) {
		ModelTreeNode parentNode = (ModelTreeNode)parent;
		if (!(parentNode.getStructure() instanceof PersistenceContainer)) {
			return -1;
		}
		return parentNode.getChildren().indexOf(child);
	}
	
	/**
	 * The sender decides which listener callback receives the event, so this one loop serves any
	 * kind of tree event.
	 */
	void notifyListeners(TreeModelEvent event, TreeEventSender sender) {
		for (TreeModelListener listener : listeners) {
			sender.send(listener, event);
		}
	}

	/**
	 * Follows parent links up to the root and then reverses them, giving root-first order: root →
	 * A → B yields [root, A, B], and a null node gives an empty array.
	 */
	Object[] getPathToNode(ModelTreeNode node) {
		if (node == null) return new Object[0];
		List<ModelTreeNode> path = new ArrayList<ModelTreeNode>();
		while (node != null) {
			path.add(node);
			node = node.getParent();
		}
		Collections.reverse(path);
		int i = 0;
		Object[] result = new Object[path.size()];
		for (Iterator<ModelTreeNode> iter = path.iterator(); iter.hasNext(); ++i) {
			result[i] = iter.next();
		}
		return result;
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(l);
	}


	/**
	 * Returns the deepest expanded descendants. A node with no expanded child is returned itself;
	 * otherwise each expanded child is searched. For example, a root with an expanded A (which has
	 * no expanded children) and a collapsed B yields [A].
	 */
	private List<ModelTreeNode> collectLeaves(ModelTreeNode node) {
		List<ModelTreeNode> sans = node.getChildren();
		List<ModelTreeNode> avec = new ArrayList<ModelTreeNode>();
		for (ModelTreeNode child : sans) {
			if (child.isExpanded()) avec.add(child);
		}
		List<ModelTreeNode> result = new ArrayList<ModelTreeNode>();
		if (avec.size() == 0) result.add(node);
		for (ModelTreeNode child : avec) {
			result.addAll(collectLeaves(child));
		}
		return result;
	}

	/**
	 * For each node from collectLeaves, builds the structure ids from the root down to that node,
	 * so each list describes one expanded branch.
	 */
	List<List<String>> getIdPaths() {
		List<ModelTreeNode> leaves = collectLeaves(root);
		List<List<String>> pathIdList = new ArrayList<List<String>>();
		for (ModelTreeNode leave : leaves) {
			List<String> path = new ArrayList<String>();
			ModelTreeNode current = leave;
			while (current != null) {
				path.add(current.getStructure().getId());
				current = current.getParent();
			}
			Collections.reverse(path);
			pathIdList.add(path);
		}
		return pathIdList;
	}



	/**
	 * Pairs a structure id with a transaction; removeEntry matches on the transaction alone.
	 */
	public static final class TransactionEntry {
		
		public String id;
		
		public PersistenceTransaction transaction;
		
		public TransactionEntry(String id, PersistenceTransaction t) {
			this.id = id;
			this.transaction = t;
		}
	}

}
