/*
 * Shows actions and action groups in a Swing tree whose hidden root is a group built in initTree,
 * which the constructor calls, from the action list and group collection held at that moment.
 * initTree also wires selection, tooltips, focus repaints and drops, and getSelectedAction
 * resolves the selected row to its action for subclasses and listeners. getUserState and
 * setUserState save and restore which rows are expanded, as a list of flags in row order.
 */
package com.zalvevio.framework;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.datatransfer.ClcObjectTransferHandler;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Generic tree widget component used to display Actions and ActionGroups.
 * <p>
 * The user state holds the expanded flag of each tree row.
 */
public class ActionTree extends JTree {
  private static final long serialVersionUID = 6195537718784854903L;
	DefaultTreeModel treeModel;
	private ActionTreeCellRenderer cellRenderer;
	private WorkbenchManager workbench;
	private ActionGroupTreeNode root;
	private List<ClcAction> actions = null;
	private Collection<ActionGroup> actionGroups = null;
	/**
	 * Tooltip dismiss delay that was in effect when the mouse entered the tree, put back when the
	 * mouse leaves.
	 */
	int savedDismissDelay;
	/**
	 * Restored once when the class loads; entries 0 and 1 are passed to the root group and entry 2
	 * is the key for the expanded-row list in the saved state.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	/**
	 * Constructor
	 * @param workbench
	 */
	public ActionTree(WorkbenchManager workbench ) {
		this.workbench = workbench;
		// initTree can be overridden and runs here, before any subclass constructor body, so
		// subclasses must prepare their actions and groups inside their override.
		initTree();
	}

	// Restores a string constant that is stored in masked form
	private static String decode(String encoded) {
		// XORs each character with one of five masks picked by its index modulo 5, then interns
		// the result.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 60;
					break;
				default:
					mask = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}


	public Serializable getUserState() {
		State state = new State();
		List<Boolean> list = new ArrayList<Boolean>();
		// Walks the visible rows top to bottom, so the flag at index n describes row n as laid out
		// now; children of collapsed rows add no entries.
		for(int a = 0;a < getRowCount();a++)
		{
			list.add(isExpanded(a));
		}
		state.put(STRINGS[2],list);
		return state.asSerializable();
	}

	public void setUserState(Serializable savedState) {
		State state = State.fromSerializable(savedState);
		// A missing entry falls back to an empty list, which leaves every row collapsed.
		List<Boolean> list = state.get(STRINGS[2],List.class,new ArrayList<Boolean>());
		// Expanding in ascending index order keeps later indices in line with the saved layout:
		// for rows A, A's child, B saved as [true, false, true], expandRow(0) first brings A's
		// child back as row 1, so B is row 2 when its flag is read.
		for(int a = 0;a < list.size();a++)
		{
			if(list.get(a))
			{
				expandRow(a);
			}
		}
	}

	/**
	 * Only stored here; the tree reads the list when initTree runs.
	 */
	public void setActions(List<ClcAction> actions) {
		this.actions = actions;
	}

	public void setActionGroups(Collection<ActionGroup> groups) {
		this.actionGroups = groups;
	}

	protected void initTree() {

		ActionGroup rootGroup = new ActionGroup(workbench, STRINGS[1], STRINGS[0], ActionGroup.SUBMENUTYPE, null);

		// Only actions reporting isInActionTree go directly under the root, while each group is
		// added whole.
		if(actions != null) {
			for (ClcAction action : actions) {
				boolean isInActionTree = action.isInActionTree();
				if(isInActionTree)	{
					rootGroup.addAction(action);
				}
			}
		}

		if(actionGroups != null) {
			for (Iterator<ActionGroup> I = actionGroups.iterator();I.hasNext();) {
				rootGroup.addActionGroup( I.next() );
			}
		}

		// nodeChanged is overridden so a change reloads that node's subtree in the model and
		// repaints the tree.
		root =
			new ActionGroupTreeNode(workbench,rootGroup) {
				private static final long serialVersionUID = -3272471594914841722L;
				@Override
				public void nodeChanged(TreeNode node) {
					treeModel.nodeStructureChanged(node);
					repaint();
				}
			};

		treeModel = new DefaultTreeModel(root);
		setModel(treeModel);

		setEditable(true);
		// The root stays hidden, so its actions and groups appear as top-level rows with expand
		// handles.
		setRootVisible(false);
		setShowsRootHandles(true);
		cellRenderer = new ActionTreeCellRenderer();
		setCellRenderer(cellRenderer);



		setCellEditor(new ActionTreeCellEditor(this,cellRenderer));
		// JTree shows per-row tooltips only once it is registered with the shared ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(this);
		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				Object selectedNode = getSelectionPath();
				// Clearing the selection fires with a null path, which is ignored.
				if(selectedNode == null) return;
				selectedNode = ((TreePath)selectedNode).getLastPathComponent();
				onSelectionChanged(selectedNode);
			}
		});

		this.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
	            super.mouseEntered(e);
				// Keep the tooltip open longer while the mouse is over the tree
				savedDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
				// 15000 ms keeps tooltips up for 15 seconds while the mouse is over the tree.
				ToolTipManager.sharedInstance().setDismissDelay(15000);
			}
	        public void mouseExited(MouseEvent e) {
	            super.mouseExited(e);
                ToolTipManager.sharedInstance().setDismissDelay(savedDismissDelay);
            }
		});

		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				// Repaints on both focus changes so every row is redrawn with the current focus
				// state.
				repaint();
			}
			public void focusLost(FocusEvent e) {
				repaint();
			}
		});

		setTransferHandler(new ClcObjectTransferHandler() {
			 private static final long serialVersionUID = 1935055900787489426L;

			 public void cleanup(JComponent c, boolean remove) {

			 }
			 // Nothing is ever exported from the tree.
			 protected ClcObject[] exportCLCObjects(JComponent c) {
				 return new ClcObject[0];
			 }

			@Override
			protected void importCLCObjects(JComponent c, ClcObject[] clcObjects, boolean isSignalReceived) {
				// Dropped objects are not used; the drop runs the selected action instead, and
				// does nothing when no action row is selected.
				ClcAction action = getSelectedAction();
				if(action == null)	return;
				action.actionPerformed(new ActionEvent(c,0,""));
			}

			// Dropped file lists are ignored.
			@Override
			protected void importFileList(JComponent c, List<File> files) {
			}
		});
	}

	protected void onSelectionChanged(Object lastPathComponent) {
	}

	public ClcAction getSelectedAction() {
		Object selectedNode = getSelectionPath();
		if(selectedNode == null) {
			return null;
		}
		selectedNode = ((TreePath)selectedNode).getLastPathComponent();
		// Group rows and other non-action nodes give null, as does an empty selection.
		if(!(selectedNode instanceof ActionTreeNode)) {
			return null;
		}
		ClcAction selectedAction = ((ActionTreeNode)selectedNode).getAction();
		return selectedAction;
	}

	public void selectAction(ClcAction toolAction) {
		// Breadth-first, so the shallowest match wins; actions are matched by class key rather
		// than identity, and no match leaves the selection unchanged.
		for (Enumeration<?> I = root.breadthFirstEnumeration();I.hasMoreElements();) {
			Object element = I.nextElement();
			if(!( element instanceof ActionTreeNode)){
				continue;
			}
			ActionTreeNode aan = (ActionTreeNode)element;
			if(aan.getAction().getClassKey().equals(toolAction.getClassKey())) {
				TreePath path = new TreePath(aan.getPath());
				getSelectionModel().setSelectionPath(path);
				return;
			}
		}
	}


    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        // cellRenderer is null until initTree creates it, so earlier calls only set the tree's own
        // background.
        if(cellRenderer == null) return;
        cellRenderer.setBackgroundNonSelectionColor(bg);
    }


	public WorkbenchManager getWorkbench() {
		return workbench;
	}

}
